package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.standin.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ListaRazasActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** Opens the species list and waits for its rows. */
	static ListaRazasActivity openList() {
		ListaRazasActivity lista = Robolectric.buildActivity(ListaRazasActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		shadowOf(filas).populateItems();
		return lista;
	}

	/** Taps a row of the list; gives the intent it starts. */
	static Intent tapSpecies(ListaRazasActivity lista, int row) {
		shadowOf((ListView) lista.findViewById(R.id.lstClientes)).performItemClick(row);
		return shadowOf(lista).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "es")
	public void listsOnlyTheSpeciesInTheDeviceLanguageAndATapOpensRazaInfo() {
		ListaRazasActivity lista = openList();
		ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		assertEquals(4, filas.getAdapter().getCount());
		assertEquals("Águila pescadora", filas.getAdapter().getItem(0));
		assertEquals("Garceta común", filas.getAdapter().getItem(3));

		Intent abierto = tapSpecies(lista, 3);
		assertEquals(RazaInfo.class.getName(), abierto.getComponent().getClassName());
		RazaDAO raza = RazaDAO.fromBundle(abierto.getExtras());
		assertEquals("Garceta común", raza.razaNombre);
		assertEquals("Egretta garzetta", raza.razaCientifica);
	}

	@Test
	@Config(qualifiers = "es")
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		StandIns.stop();
		try {
			ListaRazasActivity caido = Robolectric.buildActivity(ListaRazasActivity.class).setup().get();
			final TextView txt = (TextView) caido.findViewById(R.id.txtResultado);
			TestSupport.waitUntil(() -> txt.getText().toString().equals("No se ha podido cargar el listado"));
		} finally {
			StandIns.start();
		}

		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		ListaRazasActivity sinRed = Robolectric.buildActivity(ListaRazasActivity.class).setup().get();
		assertEquals("No hay conexión a Internet",
				((TextView) sinRed.findViewById(R.id.txtResultado)).getText().toString());
	}
}
