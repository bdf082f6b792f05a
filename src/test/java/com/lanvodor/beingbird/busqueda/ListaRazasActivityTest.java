/*
 * Tests ListaRazasActivity and provides openList and tapSpecies, which RazaInfoTest reuses to
 * reach RazaInfo by the same path a user takes. openList builds the list, waits for the adapter
 * and builds the row views. tapSpecies clicks a row and returns the started intent. There is no
 * class-level qualifier, so each test sets its own locale.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		// populateItems creates the row views that performItemClick needs, which is why tapSpecies
		// must be given a list that has been through openList.
		shadowOf(filas).populateItems();
		return lista;
	}

	/** Taps a row of the list; gives the intent it starts. */
	static Intent tapSpecies(ListaRazasActivity lista, int row) {
		shadowOf((ListView) lista.findViewById(R.id.lstClientes)).performItemClick(row);
		// The result is null if the tap started nothing.
		return shadowOf(lista).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "es")
	public void listsOnlyTheSpeciesInTheDeviceLanguageAndATapOpensRazaInfo() {
		ListaRazasActivity lista = openList();
		ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		// With the Spanish qualifier only four species appear, so rows in other languages are left
		// out of the adapter.
		assertEquals(4, filas.getAdapter().getCount());
		assertEquals("Águila pescadora", filas.getAdapter().getItem(0));
		assertEquals("Garceta común", filas.getAdapter().getItem(3));

		Intent abierto = tapSpecies(lista, 3);
		assertEquals(RazaInfo.class.getName(), abierto.getComponent().getClassName());
		// The started intent carries a RazaDAO bundle. Row 3 comes back as Garceta común with its
		// scientific name, so the tapped position and the adapter order agree.
		RazaDAO raza = RazaDAO.fromBundle(abierto.getExtras());
		assertEquals("Garceta común", raza.razaNombre);
		assertEquals("Egretta garzetta", raza.razaCientifica);
	}

	@Test
	@Config(qualifiers = "es")
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		TestSupport.assertListErrors(ListaRazasActivity.class, R.id.txtResultado);
	}
}
