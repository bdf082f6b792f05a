/*
 * Checks ViajeInfo opened with trip 1 from viaje1(). It shows the title and text, loads an image,
 * and its map and note buttons open MapsAveView with the trip and RazaInfo with species 1. Another
 * test opens the screen without waiting for the service and checks that leaving it closes the
 * spinner. The last test covers no extras and the stopped service, where the error shows and the
 * note opens nothing, and then the offline toast.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;
import com.lanvodor.beingbird.map.MapsAveView;
import com.lanvodor.beingbird.standin.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ViajeInfoTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** As ListaViajesActivity fills the trip from the service's Spanish row. */
	static Intent viaje1() {
		ViajeDAO viaje = new ViajeDAO(1, 1, "Pandion haliaetus", "Migración de otoño de 2014", "Viaje de una hembra", "es");
		return new Intent(RuntimeEnvironment.getApplication(), ViajeInfo.class).putExtras(viaje.toBundle());
	}

	@Test
	public void showsTheTripAndOpensItsMapAndSpecies() {
		ViajeInfo info = Robolectric.buildActivity(ViajeInfo.class, viaje1()).setup().get();
		assertEquals("Migración de otoño de 2014", ((TextView) info.findViewById(R.id.name_ave)).getText().toString());
		assertEquals("Viaje de una hembra", ((TextView) info.findViewById(R.id.textoviaje)).getText().toString());
		final ImageView imagen = (ImageView) info.findViewById(R.id.review_image);
		TestSupport.waitUntil(() -> imagen.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) imagen.getDrawable()).getBitmap());

		info.findViewById(R.id.ic_menu_mapmode).performClick();
		Intent mapa = shadowOf(info).getNextStartedActivity();
		assertEquals(MapsAveView.class.getName(), mapa.getComponent().getClassName());
		// The map intent carries the trip bundle with trip number 1.
		assertEquals(1, ViajeDAO.fromBundle(mapa.getExtras()).viajeNum);

		info.findViewById(R.id.note).performClick();
		Intent raza = shadowOf(info).getNextStartedActivity();
		assertEquals(RazaInfo.class.getName(), raza.getComponent().getClassName());
		RazaDAO especie = RazaDAO.fromBundle(raza.getExtras());
		// The note button passes a RazaDAO for the trip's bird, with id 1 and the Spanish name.
		assertEquals(1, especie.razaId);
		assertEquals("Águila pescadora", especie.razaNombre);
	}

	@Test
	public void opensBeforeTheServiceAnswersAndLeavingClosesTheSpinner() {
		// The screen is built before the service answers, so the title must already come from the
		// extras alone.
		ViajeInfo info = TestSupport.opensWithoutWaiting(ViajeInfo.class, viaje1());
		assertEquals("Migración de otoño de 2014", ((TextView) info.findViewById(R.id.name_ave)).getText().toString());
		final ImageView imagen = (ImageView) info.findViewById(R.id.review_image);
		TestSupport.waitUntil(() -> imagen.getDrawable() instanceof BitmapDrawable);

		// A separate new screen is used to check the spinner, apart from the one above.
		TestSupport.assertLeavingClosesTheSpinner(ViajeInfo.class, viaje1());
	}

	@Test
	public void offlineToastsAndServiceDownShowsTheError() {
		ViajeInfo sinExtras = Robolectric.buildActivity(ViajeInfo.class).setup().get();
		assertEquals("No se ha podido recoger la información",
				((TextView) sinExtras.findViewById(R.id.name_ave)).getText().toString());

		// While the service is stopped, the screen ends on the error in name_ave and the note
		// button starts nothing. The finally block brings the service back.
		StandIns.stop();
		try {
			ViajeInfo info = Robolectric.buildActivity(ViajeInfo.class, viaje1()).setup().get();
			TestSupport.waitUntil(() -> "No se ha podido recoger la información"
					.equals(((TextView) info.findViewById(R.id.name_ave)).getText().toString()));
			info.findViewById(R.id.note).performClick();
			assertNull(shadowOf(info).getNextStartedActivity());
		} finally {
			StandIns.start();
		}

		// The network is removed only after the service is back, so this part checks the offline
		// toast on its own.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ViajeInfo.class, viaje1()).setup();
		assertEquals("No hay conexión a Internet", ShadowToast.getTextOfLatestToast());
	}
}
