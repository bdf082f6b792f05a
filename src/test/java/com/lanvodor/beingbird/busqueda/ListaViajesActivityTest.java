/*
 * Checks ListaViajesActivity. With the service up, it lists two trip titles, and a tap opens
 * ViajeInfo with that trip's ViajeDAO bundle. With no network, it sets no adapter and shows no
 * toast. Only the first test fixes the Spanish qualifier, because the offline test compares no
 * localized text.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListaViajesActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	@Test
	@Config(qualifiers = "es")
	public void listsTheTripTitlesAndATapOpensTheTrip() {
		ListaViajesActivity lista = Robolectric.buildActivity(ListaViajesActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		assertEquals(2, filas.getAdapter().getCount());
		assertEquals("Migración de otoño de 2015", filas.getAdapter().getItem(1));

		// Row 1 is the second trip, so its bundle carries number 2, the bird's scientific name and
		// the same title the row shows.
		shadowOf(filas).performItemClick(1);
		Intent abierto = shadowOf(lista).getNextStartedActivity();
		assertEquals(ViajeInfo.class.getName(), abierto.getComponent().getClassName());
		ViajeDAO viaje = ViajeDAO.fromBundle(abierto.getExtras());
		assertEquals(2, viaje.viajeNum);
		assertEquals("Pandion haliaetus", viaje.aveNombreCientifico);
		assertEquals("Migración de otoño de 2015", viaje.viajeTitulo);
	}

	@Test
	public void offlineLoadsNothingAndSaysNothing() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		ListaViajesActivity lista = Robolectric.buildActivity(ListaViajesActivity.class).setup().get();
		// When nothing should happen there is no state to poll for. So the test sleeps a fixed
		// second to let any background work run, then idles the main looper to deliver what it
		// posted before asserting that nothing appeared.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) lista.findViewById(R.id.lstClientes)).getAdapter());
		assertNull(ShadowToast.getLatestToast());
	}
}
