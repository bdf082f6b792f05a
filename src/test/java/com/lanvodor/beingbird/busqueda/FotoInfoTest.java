/*
 * Robolectric test of the photo detail screen reached from the radius list. It opens
 * ListaRadioActivity with the extras MenuPhotoActivity sends, waits for the list to load, clicks
 * row 1 and builds FotoInfo from the intent that click starts. It then checks the species, author,
 * comment, coordinate and date texts, and waits for the photo bitmap and for the FTP session count
 * to fall to zero. Finally it checks that FotoInfo opened without extras shows the
 * error_recoger_info message.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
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

@RunWith(RobolectricTestRunner.class)
public class FotoInfoTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	private static String texto(FotoInfo foto, int id) {
		return ((TextView) foto.findViewById(id)).getText().toString();
	}

	@Test
	public void aPhotoRowShowsItsDetailsAndThePhoto() {
		// The intent MenuPhotoActivity builds at the test point with a 3 km radius.
		Intent cerca = new Intent(RuntimeEnvironment.getApplication(), ListaRadioActivity.class)
				.putExtra("coordX", 43.3000).putExtra("coordY", -2.6800).putExtra("radio", 3);
		ListaRadioActivity lista = Robolectric.buildActivity(ListaRadioActivity.class, cerca).setup().get();
		final ListView filas = (ListView) lista.findViewById(R.id.lstClientes);
		// The list gets its adapter only after its load completes; waitUntil runs the main looper
		// until then, or fails after 20 s.
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		shadowOf(filas).performItemClick(1);

		Intent intent = shadowOf(lista).getNextStartedActivity();
		FotoInfo foto = Robolectric.buildActivity(FotoInfo.class, intent).setup().get();
		assertEquals("Águila pescadora", texto(foto, R.id.raza));
		assertEquals("Mikel Goikoetxea", texto(foto, R.id.autor));
		assertEquals("Con un mújol entre las garras", texto(foto, R.id.comentario));
		// These are the photo's own coordinates, not the search centre passed in the intent.
		assertEquals("X:43.2814 Y:-2.6707", texto(foto, R.id.coord));
		assertEquals("2015/05/03", texto(foto, R.id.fecha));

		final ImageView imagen = (ImageView) foto.findViewById(R.id.review_image);
		TestSupport.waitUntil(() -> imagen.getDrawable() != null);
		assertNotNull(((BitmapDrawable) imagen.getDrawable()).getBitmap());
		// the FTP session is ended, not left open
		TestSupport.waitUntil(() -> StandIns.ftpConnections() == 0);

		FotoInfo sinExtras = Robolectric.buildActivity(FotoInfo.class).setup().get();
		assertEquals(sinExtras.getString(R.string.error_recoger_info), texto(sinExtras, R.id.name_ave));
	}
}
