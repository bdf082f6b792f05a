package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.standin.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ListaObservacionesActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	@Test
	public void listsTheObservationRecords() {
		ListaObservacionesActivity lista = Robolectric.buildActivity(ListaObservacionesActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstObservaciones);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		assertEquals(7, filas.getAdapter().getCount());
		String primera = (String) filas.getAdapter().getItem(0);
		assertTrue(primera, primera.startsWith("CoordID1") && primera.endsWith("2014"));
		assertEquals("Observaciones", ((TextView) lista.findViewById(R.id.txtResultadoObs)).getText().toString());
	}

	@Test
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		StandIns.stop();
		try {
			ListaObservacionesActivity caido = Robolectric.buildActivity(ListaObservacionesActivity.class).setup().get();
			final TextView txt = (TextView) caido.findViewById(R.id.txtResultadoObs);
			TestSupport.waitUntil(() -> txt.getText().toString().equals("No se ha podido cargar el listado"));
		} finally {
			StandIns.start();
		}

		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		ListaObservacionesActivity sinRed = Robolectric.buildActivity(ListaObservacionesActivity.class).setup().get();
		assertEquals("No hay conexión a Internet",
				((TextView) sinRed.findViewById(R.id.txtResultadoObs)).getText().toString());
	}
}
