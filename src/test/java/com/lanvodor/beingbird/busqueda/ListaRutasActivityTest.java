/*
 * Checks ListaRutasActivity and provides ruta(n), which MenuRutaActivityTest uses to get the
 * intent for route n. With the service up, the list shows six route names, and a tap opens
 * MenuRutaActivity with a RutaDatosDAO bundle. With the service stopped, it still has six rows,
 * with local names in red that open nothing. With no network, the list gets no adapter at all.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.standin.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ListaRutasActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** Taps route n (1-6) in the routes list once the service's routes are in, as a user reaches a route. */
	public static Intent ruta(int n) {
		ListaRutasActivity lista = Robolectric.buildActivity(ListaRutasActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		// This waits for the click listener rather than the adapter, because a tap needs the
		// listener in place. n counts from 1, so ruta(2) taps position 1.
		TestSupport.waitUntil(() -> filas.getOnItemClickListener() != null);
		shadowOf(filas).populateItems();
		shadowOf(filas).performItemClick(n - 1);
		return shadowOf(lista).getNextStartedActivity();
	}

	@Test
	public void listsTheServiceRoutesInTheDeviceLanguageAndATapOpensTheRouteMenu() {
		Intent abierto = ruta(2);
		assertEquals(MenuRutaActivity.class.getName(), abierto.getComponent().getClassName());
		RutaDatosDAO elegida = RutaDatosDAO.fromBundle(abierto.getExtras());
		assertEquals(2, elegida.rutaNum);
		assertEquals("Ría de Mundaka", elegida.rutaNombre);
		assertEquals("Mirador y fuente.", elegida.equipamiento);

		// ruta() keeps its activity to itself, so a second list is built here to check the row
		// names and count.
		ListaRutasActivity lista = Robolectric.buildActivity(ListaRutasActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getOnItemClickListener() != null);
		assertEquals(6, filas.getAdapter().getCount());
		assertEquals("Marismas de Urdaibai", filas.getAdapter().getItem(0));
		assertEquals("Isla de Txatxarramendi", filas.getAdapter().getItem(5));
	}

	@Test
	public void keepsTheLocalNamesWhenTheServiceIsDownAndListsNothingOffline() {
		// The service is stopped for this block. The finally block starts it again, so later steps
		// and tests get it back even if an assertion fails.
		StandIns.stop();
		try {
			// Held tasks let setup finish before the background work runs. runAll then runs that
			// work, and idling the main looper delivers its results, so the rows are checked at a
			// fixed point instead of being polled.
			PausedExecutorService tareas = TestSupport.heldTasks();
			ListaRutasActivity lista = Robolectric.buildActivity(ListaRutasActivity.class).setup().get();
			tareas.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
			assertEquals(6, filas.getAdapter().getCount());
			TextView fila = (TextView) filas.getAdapter().getView(0, null, filas);
			assertEquals("Ruta 1: Marismas del Oka", fila.getText().toString());
			// Red text marks the local rows that replace the service's names.
			assertEquals(lista.getResources().getColor(R.color.rojo), fila.getCurrentTextColor());
			// a placeholder row has no route behind it
			shadowOf(filas).populateItems();
			shadowOf(filas).performItemClick(0);
			// Null means tapping a placeholder row starts no activity.
			assertNull(shadowOf(lista).getNextStartedActivity());
		} finally {
			StandIns.start();
		}

		// The network is removed only after the service is back, so this part checks the
		// no-network case on its own.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		ListaRutasActivity offline = Robolectric.buildActivity(ListaRutasActivity.class).setup().get();
		assertNull(((ListView) offline.findViewById(R.id.lstClientes)).getAdapter());
	}
}
