package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;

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

	@Test
	@Config(qualifiers = "es")
	public void listsOnlyTheSpeciesInTheDeviceLanguage() {
		ListaRazasActivity lista = Robolectric.buildActivity(ListaRazasActivity.class).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		assertEquals(4, filas.getAdapter().getCount());
		assertEquals("Águila pescadora", filas.getAdapter().getItem(0));
	}
}
