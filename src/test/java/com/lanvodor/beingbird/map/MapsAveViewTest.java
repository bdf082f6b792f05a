/*
 * Robolectric tests of MapsAveView, the map of one bird trip, opened with an Intent that carries a
 * ViajeDAO bundle. Each test reads back the GoogleMap held by the SupportMapFragment at R.id.map
 * and checks four things: the observation markers, the route line that the ruta button and the
 * menu toggle, the cycle of map types, and the button that returns to ViajeInfo. The trip's
 * observations load in the background, so the tests poll with TestSupport.waitUntil before reading
 * markers. One test restarts StandIns on a temporary data folder and restores the default folder
 * in a finally block.
 */
package com.lanvodor.beingbird.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.ViajeInfo;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;
import com.lanvodor.beingbird.standin.StandIns;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MapsAveViewTest {

	/**
	 * Runs once, before any activity in the class is built; the second test stops and restarts
	 * StandIns, and it puts back the default state so later tests see the usual trips.
	 */
	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/**
	 * Replaced by each test through abrir or opensWithoutWaiting, and read by mapa() and by the
	 * view lookups that follow.
	 */
	private MapsAveView mapsView;

	/** The intent ViajeInfo's map button builds for the trip. */
	private static Intent viaje(int viajeNum) {
		// The trip number fills both numeric fields, so viaje(3) and viaje(4) reach the rows that
		// the second test writes for trips 3 and 4.
		ViajeDAO viaje = new ViajeDAO(viajeNum, viajeNum, "Pandion haliaetus", "Migración de otoño de 2014", "Viaje", "es");
		return new Intent(RuntimeEnvironment.getApplication(), MapsAveView.class).putExtras(viaje.toBundle());
	}

	/** Opens the trip's map, and its map. */
	private GoogleMap abrir(int viajeNum) {
		// setup() takes the activity through create, start and resume, so the fragment exists when
		// mapa() looks it up, although markers may still be loading.
		mapsView = Robolectric.buildActivity(MapsAveView.class, viaje(viajeNum)).setup().get();
		return mapa();
	}

	private GoogleMap mapa() {
		// Holding this map lets later assertions see what each click adds to it or removes from
		// it.
		return ((SupportMapFragment) mapsView.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Waits for exactly four markers, then checks in order each title, the imap icon and the (0.5,
	 * 0.5) anchor, and finally the first marker's latitude.
	 */
	private void titulos(GoogleMap mapa) throws Exception {
		TestSupport.waitUntil(() -> mapa.getMarkers().size() == 4);
		// The fourth expected title is Date.toString() of midnight on 09-09-2014 in the JVM's
		// default time zone, so the expected text follows that zone rather than being a fixed
		// string.
		String[] esperados = { "Salida de Urdaibai", "Llegada al delta del Saloum", "Descanso en el embalse de Buendía",
				new SimpleDateFormat("dd-MM-yyyy").parse("09-09-2014").toString() };
		for (int i = 0; i < 4; i++) {
			Marker m = mapa.getMarkers().get(i);
			assertEquals(esperados[i], m.getTitle());
			assertEquals(R.drawable.imap, m.getIcon().resourceId);
			// MarkerOptions defaults to an anchor of (0.5, 1), so a V of 0.5 shows that the screen
			// set a centred anchor itself.
			assertEquals(0.5f, m.getAnchorU(), 0f);
			assertEquals(0.5f, m.getAnchorV(), 0f);
		}
		assertEquals(43.3847, mapa.getMarkers().get(0).getPosition().latitude, 1e-4);
	}

	@Test
	public void marksTheObservationsAndTogglesTheRoute() throws Exception {
		mapsView = TestSupport.opensWithoutWaiting(MapsAveView.class, viaje(1));
		GoogleMap mapa = mapa();
		titulos(mapa);

		// The first tap adds one blue polyline through the four observations in order; the fourth
		// point's longitude, -16.5667, belongs to the last observation.
		mapsView.findViewById(R.id.ruta).performClick();
		assertEquals(1, mapa.getPolylines().size());
		assertEquals(Color.BLUE, mapa.getPolylines().get(0).getColor());
		assertEquals(4, mapa.getPolylines().get(0).getPoints().size());
		assertEquals(-16.5667, mapa.getPolylines().get(0).getPoints().get(3).longitude, 1e-4);

		// A second tap removes the line, and titulos finding four markers again shows that the
		// removal left the markers in place.
		mapsView.findViewById(R.id.ruta).performClick();
		assertTrue(mapa.getPolylines().isEmpty());
		titulos(mapa);

		// The vista_ruta menu item draws the route as well, reaching the same state as a tap on
		// R.id.ruta.
		mapsView.onOptionsItemSelected(new RoboMenuItem(R.id.vista_ruta));
		assertEquals(1, mapa.getPolylines().size());

		// R.id.mapa starts ViajeInfo with the trip's ViajeDAO back in the extras; the test checks
		// this through its title.
		mapsView.findViewById(R.id.mapa).performClick();
		Intent viaje = shadowOf(mapsView).getNextStartedActivity();
		assertEquals(ViajeInfo.class.getName(), viaje.getComponent().getClassName());
		assertEquals("Migración de otoño de 2014", ViajeDAO.fromBundle(viaje.getExtras()).viajeTitulo);
	}

	@Test
	public void anObservationWithoutCommentOrDateAndAnAnswerThatBreaksOff() throws Exception {
		// trip 3: the second observation has neither comment nor date; trip 4: the second has no position
		Path raiz = Files.createTempDirectory("standin");
		// A header row and four tab-separated rows, two for each trip; an empty field is just two
		// adjacent tabs, and the trailing tab on the second row gives it an empty Fecha.
		Files.write(Files.createDirectories(raiz.resolve("data")).resolve("coordenadas.tsv"), Arrays.asList(
				"CoordId\tViajeNum\tComentario\tCoordX\tCoordY\tFecha",
				"1\t3\tSalida\t43.3847\t-2.6765\t01-09-2016",
				"2\t3\t\t40.3667\t-2.7667\t",
				"3\t4\tSalida\t43.3847\t-2.6765\t01-09-2016",
				"4\t4\tSin posición\t\t\t02-09-2016"), StandardCharsets.UTF_8);
		// The order is stop, set standin.root, start, so that the restarted StandIns uses the
		// temporary folder; the finally block undoes all three steps even when an assertion fails.
		StandIns.stop();
		System.setProperty("standin.root", raiz.toString());
		try {
			StandIns.start();
			GoogleMap mapa = abrir(3);
			// Trip 3 has two rows, so two markers; the marker with neither comment nor date gets
			// an empty title rather than a null one.
			TestSupport.waitUntil(() -> mapa.getMarkers().size() == 2);
			assertEquals("", mapa.getMarkers().get(1).getTitle());

			// A single-thread executor replaces the AsyncTask one, so shutdown plus
			// awaitTermination proves the trip 4 load has finished; idling the main looper then
			// delivers its result before the checks.
			ExecutorService fondo = Executors.newSingleThreadExecutor();
			ShadowPausedAsyncTask.overrideExecutor(fondo);
			GoogleMap roto = abrir(4);
			fondo.shutdown();
			assertTrue(fondo.awaitTermination(20, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
			// The row without a position leaves trip 4 with no markers at all, not even the valid
			// first row, and the route button then draws no line.
			assertTrue(roto.getMarkers().isEmpty());
			mapsView.findViewById(R.id.ruta).performClick();
			assertTrue(roto.getPolylines().isEmpty());
		} finally {
			StandIns.stop();
			System.clearProperty("standin.root");
			StandIns.start();
		}
	}

	@Test
	public void mapTypesCycleFromTheButtonAndTheMenu() {
		GoogleMap mapa = abrir(1);
		View sat = mapsView.findViewById(R.id.satelite);
		// Each tap on R.id.satelite moves from satellite to terrain to normal; the fourth tap
		// wraps back to satellite.
		int[] tipos = { GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL,
				GoogleMap.MAP_TYPE_SATELLITE };
		for (int tipo : tipos) {
			sat.performClick();
			assertEquals(tipo, mapa.getMapType());
		}

		// onCreateOptionsMenu fills three items; vista_mapa and vista_satelite then set their type
		// directly, whatever state the button cycle left.
		RoboMenu menu = new RoboMenu(mapsView);
		mapsView.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		mapsView.onOptionsItemSelected(new RoboMenuItem(R.id.vista_mapa));
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.getMapType());
		mapsView.onOptionsItemSelected(new RoboMenuItem(R.id.vista_satelite));
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.getMapType());
	}
}
