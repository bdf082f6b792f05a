/*
 * Checks that ListAdapter, given a row layout and some strings, puts the item at a position into
 * that row's titulo view: in Ruta 1, Ruta 2, position 1 gives Ruta 2.
 */
package com.lanvodor.beingbird.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvodor.beingbird.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

	@Test
	public void putsEachItemInTheTituloOfItsRow() {
		Context ctx = RuntimeEnvironment.getApplication();
		ListAdapter adapter = new ListAdapter(ctx, R.layout.elemento_lista_ruta, new String[] { "Ruta 1", "Ruta 2" });
		// A null convertView makes the adapter create a new row instead of reusing one.
		View fila = adapter.getView(1, null, new FrameLayout(ctx));
		assertEquals("Ruta 2", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());
	}
}
