/*
 * Checks that ListaObservacionesActivity lists seven observation rows in lstObservaciones and
 * titles txtResultadoObs Observaciones. It also checks that the same view reports the errors when
 * the service is down or the network is off.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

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
		// Each row is a single string. The first must start with CoordID1 and end with 2014.
		// Passing primera as the failure message shows the actual row when it does not match.
		assertTrue(primera, primera.startsWith("CoordID1") && primera.endsWith("2014"));
		assertEquals("Observaciones", ((TextView) lista.findViewById(R.id.txtResultadoObs)).getText().toString());
	}

	@Test
	public void showsErrorsWithTheServiceDownAndWithoutNetwork() {
		TestSupport.assertListErrors(ListaObservacionesActivity.class, R.id.txtResultadoObs);
	}
}
