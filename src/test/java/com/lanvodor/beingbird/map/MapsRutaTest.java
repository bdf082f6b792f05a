/*
 * Robolectric tests of the two route maps, reached the way the app reaches them: MenuRutaActivity
 * for route 2, then a list row (through fila from MenuRutaActivityTest) to RutaDescripInfo or
 * MapsRutaView. They check the markers on each screen's map, the directions intents that the
 * access map starts, and the info-window click that opens RutaPuntoInteresInfo. The es qualifier
 * selects Spanish resources, and TestSupport.standIns runs once for the class.
 */
package com.lanvodor.beingbird.map;

import static com.lanvodor.beingbird.busqueda.MenuRutaActivityTest.fila;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.ListaRutasActivityTest;
import com.lanvodor.beingbird.busqueda.MenuRutaActivity;
import com.lanvodor.beingbird.ruta.RutaDescripInfo;
import com.lanvodor.beingbird.ruta.RutaPuntoInteresInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class MapsRutaTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	private static MenuRutaActivity menuRuta2() {
		return Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(2)).setup().get();
	}

	private static GoogleMap mapa(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void accessMapMarksTheStartAndOpensDirections() {
		RutaDescripInfo descrip = Robolectric.buildActivity(RutaDescripInfo.class, fila(menuRuta2(), 2)).setup().get();
		descrip.findViewById(R.id.comollegar).performClick();
		// The access map is built from the intent that the comollegar tap started, so the route
		// data travel to it as they do in the app.
		MapsRutaLLegarView llegar = Robolectric.buildActivity(MapsRutaLLegarView.class,
				shadowOf(descrip).getNextStartedActivity()).setup().get();

		assertEquals(1, mapa(llegar).getMarkers().size());
		Marker inicio = mapa(llegar).getMarkers().get(0);
		assertEquals("Ría de Mundaka", inicio.getTitle());
		assertEquals("En tren hasta Mundaka; la ruta sale de la estación.", inicio.getSnippet());
		// The 1e-9 tolerance requires the start to come through as exactly 43.405 and -2.696.
		assertEquals(43.405, inicio.getPosition().latitude, 1e-9);
		assertEquals(-2.696, inicio.getPosition().longitude, 1e-9);

		// Walking maps to dirflg=w and driving to dirflg=d; each tap starts an ACTION_VIEW whose
		// daddr is the start marker's latitude and longitude, here 43.405,-2.696.
		int[] botones = { R.id.andar, R.id.coche };
		String[] modos = { "w", "d" };
		for (int i = 0; i < botones.length; i++) {
			llegar.findViewById(botones[i]).performClick();
			Intent ir = shadowOf(llegar).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, ir.getAction());
			assertEquals("http://maps.google.com/maps?daddr=43.405,-2.696&dirflg=" + modos[i], ir.getDataString());
		}
	}

	@Test
	public void routeMapMarksEachPointAndAnInfoWindowOpensThePointOfInterest() {
		MapsRutaView vista = Robolectric.buildActivity(MapsRutaView.class, fila(menuRuta2(), 3)).setup().get();
		GoogleMap gm = mapa(vista);
		// Two points give four markers, each name in Spanish and then in English, so index 2 is
		// the second point's Spanish name at latitude 43.409.
		String[] nombres = { "Estación de Mundaka", "Mundaka station", "Mirador de Santa Catalina", "Santa Catalina viewpoint" };
		assertEquals(nombres.length, gm.getMarkers().size());
		for (int i = 0; i < nombres.length; i++) {
			assertEquals(nombres[i], gm.getMarkers().get(i).getTitle());
		}
		assertEquals(43.409, gm.getMarkers().get(2).getPosition().latitude, 1e-9);

		// The listener is called directly with marker 2, yet numRuta is 2 because it carries the
		// route, not the marker index; a missing extra would read as the default 0.
		gm.getOnInfoWindowClickListener().onInfoWindowClick(gm.getMarkers().get(2));
		Intent punto = shadowOf(vista).getNextStartedActivity();
		assertEquals(RutaPuntoInteresInfo.class.getName(), punto.getComponent().getClassName());
		assertEquals(2, punto.getIntExtra("numRuta", 0));
	}
}
