package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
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
public class ListaAvesActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	@Test
	public void listsTheBirds() {
		ListaAvesActivity lista = Robolectric.buildActivity(ListaAvesActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		assertEquals(4, filas.getAdapter().getCount());
		assertEquals("Urdai", filas.getAdapter().getItem(0));
		assertEquals("Lili", filas.getAdapter().getItem(3));
	}

	@Test
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		StandIns.stop();
		try {
			ListaAvesActivity caido = Robolectric.buildActivity(ListaAvesActivity.class).setup().get();
			final TextView txt = (TextView) caido.findViewById(R.id.txtResultado);
			TestSupport.waitUntil(() -> txt.getText().toString().equals("No se ha podido cargar el listado"));
		} finally {
			StandIns.start();
		}

		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		ListaAvesActivity sinRed = Robolectric.buildActivity(ListaAvesActivity.class).setup().get();
		assertEquals("No hay conexión a Internet",
				((TextView) sinRed.findViewById(R.id.txtResultado)).getText().toString());
	}
}
