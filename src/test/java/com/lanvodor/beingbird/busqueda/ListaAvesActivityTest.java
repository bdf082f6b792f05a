/*
 * Checks that ListaAvesActivity fills lstClientes with four bird names, first Urdai and last Lili.
 * It also checks, through TestSupport.assertListErrors, that txtResultado shows the errors for a
 * down service and for no network.
 */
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
		// The list may be filled after setup returns, so the counts are read only once an adapter
		// exists.
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		assertEquals(4, filas.getAdapter().getCount());
		assertEquals("Urdai", filas.getAdapter().getItem(0));
		assertEquals("Lili", filas.getAdapter().getItem(3));
	}

	@Test
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		TestSupport.assertListErrors(ListaAvesActivity.class, R.id.txtResultado);
	}
}
