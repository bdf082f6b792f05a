/*
 * Robolectric tests of route 2's detail screens, each opened from the intent that a
 * MenuRutaActivity row or the route map's info window starts. They check the text and drawables
 * each screen shows, the bird list and its tap to RazaInfo, and the point-of-interest text and its
 * pinch resize. They also check the error text a screen shows without extras or while StandIns is
 * stopped. abre asserts the intent's target before building, so a wrong row number fails at once.
 */
package com.lanvodor.beingbird.ruta;

import static com.lanvodor.beingbird.busqueda.MenuRutaActivityTest.fila;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.ListaRutasActivityTest;
import com.lanvodor.beingbird.busqueda.MenuRutaActivity;
import com.lanvodor.beingbird.busqueda.RazaInfo;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.map.MapsRutaLLegarView;
import com.lanvodor.beingbird.map.MapsRutaView;
import com.lanvodor.beingbird.standin.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class RutaScreensTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	private static MenuRutaActivity menuRuta2() {
		return Robolectric.buildActivity(MenuRutaActivity.class, ListaRutasActivityTest.ruta(2)).setup().get();
	}

	private static <T extends Activity> T abre(Class<T> pantalla, Intent intent) {
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int imagen(Activity a, int id) {
		// getCreatedFromResId gives the drawable resource the ImageView's image was made from, so
		// images are compared as R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The point-of-interest screen as the route map's info window opens it. */
	private static Intent puntoDeInteres(MenuRutaActivity menu) {
		// Row 3 opens the route map; clicking marker 0 still yields numRuta 2, the route, as it
		// does for marker 2 in MapsRutaTest.
		MapsRutaView mapa = abre(MapsRutaView.class, fila(menu, 3));
		GoogleMap gm = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		gm.getOnInfoWindowClickListener().onInfoWindowClick(gm.getMarkers().get(0));
		return shadowOf(mapa).getNextStartedActivity();
	}

	@Test
	public void featuresEquipmentAndAccessShowTheRoutesFields() {
		MenuRutaActivity menu = menuRuta2();
		// Rows 0 to 4 of the route menu open, in order, the features, equipment, access, route map
		// and birds screens.
		RutaCaractInfo caract = abre(RutaCaractInfo.class, fila(menu, 0));
		assertEquals("Ría de Mundaka", texto(caract, R.id.titulo_txt));
		assertEquals("6 km", texto(caract, R.id.textViewDist));
		assertEquals("Baja", texto(caract, R.id.textViewDif));
		assertEquals("2 h", texto(caract, R.id.textViewDur));
		assertEquals("Otoño e invierno", texto(caract, R.id.textViewEpoca));
		assertEquals("Recorrido por la orilla izquierda de la ría hasta la desembocadura.", texto(caract, R.id.textViewDescrip));
		// The three screens' images, caract2, equipamiento2 and llegar2, all end in the route
		// number 2.
		assertEquals(R.drawable.caract2, imagen(caract, R.id.review_image));

		RutaEquipInfo equip = abre(RutaEquipInfo.class, fila(menu, 1));
		assertEquals("Ría de Mundaka", texto(equip, R.id.titulo_txt));
		assertEquals("Mirador y fuente.", texto(equip, R.id.textView1));
		assertEquals(R.drawable.equipamiento2, imagen(equip, R.id.review_image));

		RutaDescripInfo descrip = abre(RutaDescripInfo.class, fila(menu, 2));
		assertEquals("En tren hasta Mundaka; la ruta sale de la estación.", texto(descrip, R.id.textView1));
		assertEquals(R.drawable.llegar2, imagen(descrip, R.id.review_image));
		descrip.findViewById(R.id.comollegar).performClick();
		Intent mapa = shadowOf(descrip).getNextStartedActivity();
		assertEquals(MapsRutaLLegarView.class.getName(), mapa.getComponent().getClassName());
		// The access map receives the route as a RutaDatosDAO bundle, so rutaNum 2 shows the right
		// route travelled with it.
		assertEquals(2, RutaDatosDAO.fromBundle(mapa.getExtras()).rutaNum);
	}

	@Test
	public void pointOfInterestListsTheRoutesBirdsAndAPinchResizesThem() {
		Intent intent = puntoDeInteres(menuRuta2());
		assertEquals(2, intent.getIntExtra("numRuta", 0));
		RutaPuntoInteresInfo punto = abre(RutaPuntoInteresInfo.class, intent);
		final TextView aves = (TextView) punto.findViewById(R.id.textView1);
		// The bird text arrives after the service answers, so the test polls for a non-empty
		// TextView.
		TestSupport.waitUntil(() -> aves.length() > 0);
		// ListadoRutaAve is asked without a language: each bird comes in es and en
		assertEquals("Águila pescadora, Osprey, Garza real, Grey heron", aves.getText().toString());

		TestSupport.pinchApart(punto);
		// the ratio doubles: 13 + 2
		assertEquals(TestSupport.sp(punto, 15), aves.getTextSize(), 0.01f);
	}

	@Test
	public void routeBirdsListInTheDeviceLanguageAndATapOpensTheSpecies() {
		RutaAveInfo aves = abre(RutaAveInfo.class, fila(menuRuta2(), 4));
		final ListView lista = (ListView) aves.findViewById(R.id.lstClientes);
		// The click listener is set once loading ends, whether it succeeds or not, as
		// serviceDownShowsErrorRecogerInfo shows, so it is a safe signal to wait on.
		TestSupport.waitUntil(() -> lista.getOnItemClickListener() != null);
		assertEquals("Ría de Mundaka", texto(aves, R.id.titulo_txt));
		assertEquals(R.drawable.ave5, imagen(aves, R.id.test_image2));
		// name_ave stays empty on success; it holds error_recoger_info only when the load fails.
		assertEquals("", texto(aves, R.id.name_ave));
		assertEquals(2, lista.getAdapter().getCount());
		// Under es only the Spanish names are listed, two rows, whereas the point-of-interest text
		// shows both languages.
		assertEquals("Águila pescadora", lista.getAdapter().getItem(0));

		// On this screen fila taps bird row 1 and returns the intent to RazaInfo, which carries a
		// RazaDAO bundle.
		Intent raza = fila(aves, 1);
		assertEquals(RazaInfo.class.getName(), raza.getComponent().getClassName());
		assertEquals("Garza real", RazaDAO.fromBundle(raza.getExtras()).razaNombre);
	}

	@Test
	public void birdsAndPointOfInterestOpenBeforeTheServiceAnswers() {
		MenuRutaActivity menu = menuRuta2();
		Intent punto = puntoDeInteres(menu);
		// The title comes from the extras, so it is there at once, while the list and the text are
		// polled for.
		RutaAveInfo rutaAves = TestSupport.opensWithoutWaiting(RutaAveInfo.class, fila(menu, 4));
		assertEquals("Ría de Mundaka", texto(rutaAves, R.id.titulo_txt));
		final ListView lista = (ListView) rutaAves.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> lista.getAdapter() != null);

		RutaPuntoInteresInfo rutaPunto = TestSupport.opensWithoutWaiting(RutaPuntoInteresInfo.class, punto);
		final TextView aves = (TextView) rutaPunto.findViewById(R.id.textView1);
		TestSupport.waitUntil(() -> aves.length() > 0);
	}

	@Test
	public void withoutExtrasTheRouteScreensShowTheError() {
		Class<?>[] pantallas = { MenuRutaActivity.class, RutaCaractInfo.class, RutaEquipInfo.class,
				RutaDescripInfo.class, RutaAveInfo.class };
		for (Class<?> pantalla : pantallas) {
			// asSubclass gives buildActivity the Class<? extends Activity> it needs; with no
			// intent, each screen shows the error in name_ave.
			Activity a = Robolectric.buildActivity(pantalla.asSubclass(Activity.class)).setup().get();
			// Comparing against the string resource keeps the check independent of the resource
			// language.
			assertEquals(a.getString(R.string.error_recoger_info), texto(a, R.id.name_ave));
		}
	}

	@Test
	public void serviceDownShowsErrorRecogerInfo() {
		MenuRutaActivity menu = menuRuta2();
		Intent aves = fila(menu, 4);
		// Both intents are built before StandIns stops, because building them needs the route menu
		// and a loaded marker on the route map; the finally block restarts the service for later
		// tests.
		Intent punto = puntoDeInteres(menu);
		StandIns.stop();
		try {
			RutaAveInfo rutaAves = abre(RutaAveInfo.class, aves);
			// With the service down, the listener is still set but no adapter is, and name_ave
			// shows the error.
			TestSupport.waitUntil(() -> ((ListView) rutaAves.findViewById(R.id.lstClientes)).getOnItemClickListener() != null);
			assertEquals(rutaAves.getString(R.string.error_recoger_info), texto(rutaAves, R.id.name_ave));
			assertNull(((ListView) rutaAves.findViewById(R.id.lstClientes)).getAdapter());

			RutaPuntoInteresInfo rutaPunto = abre(RutaPuntoInteresInfo.class, punto);
			// The poll waits on name_ave, since textView1 stays empty on failure.
			TestSupport.waitUntil(() -> ((TextView) rutaPunto.findViewById(R.id.name_ave)).length() > 0);
			assertEquals(rutaPunto.getString(R.string.error_recoger_info), texto(rutaPunto, R.id.name_ave));
			assertEquals("", texto(rutaPunto, R.id.textView1));
		} finally {
			StandIns.start();
		}
	}
}
