/*
 * Checks RazaInfo opened by tapping a species row through ListaRazasActivityTest. In Spanish, the
 * screen shows the description as an HTML page in a WebView, hides the family and plain-text
 * views, and loads the image. Its sound button, image and menu items then open ImagenIndice,
 * Imagen, the map, the observations and the photo screen. With no qualifier, it shows the English
 * name, the family and the plain-text description, and hides the lower layout.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.map.MapsAveView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RazaInfoTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/**
	 * The intent carries the bundle the list builds for that row, just as it would for a user's
	 * tap.
	 */
	private static RazaInfo openSpecies(int row) {
		Intent intent = ListaRazasActivityTest.tapSpecies(ListaRazasActivityTest.openList(), row);
		return Robolectric.buildActivity(RazaInfo.class, intent).setup().get();
	}

	private static String text(RazaInfo info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "es")
	public void showsTheSpeciesInSpanishAndOpensItsScreens() {
		RazaInfo info = openSpecies(3);
		assertEquals("Garceta común", text(info, R.id.name_raza));
		assertEquals("Egretta garzetta", text(info, R.id.dieta_raza));
		assertEquals(View.GONE, info.findViewById(R.id.habitat_raza).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.habitat_raza_label).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.caract_raza2).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_bajo).getVisibility());
		WebView web = (WebView) info.findViewById(R.id.caract_raza);
		assertEquals(View.VISIBLE, web.getVisibility());
		// loaded as a page: a data URL would end at the # of the template's colours
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Garza peque&ntildea y blanca"));

		final ImageView imagen = (ImageView) info.findViewById(R.id.review_image);
		// The image view becomes visible once the load has ended, and by then the progress bar
		// must be gone.
		TestSupport.waitUntil(() -> imagen.getVisibility() == View.VISIBLE);
		assertNotNull(((BitmapDrawable) imagen.getDrawable()).getBitmap());
		assertEquals(View.GONE, info.findViewById(R.id.progressBar1).getVisibility());

		info.findViewById(R.id.sonido).performClick();
		Intent indice = shadowOf(info).getNextStartedActivity();
		assertEquals(ImagenIndice.class.getName(), indice.getComponent().getClassName());
		assertEquals("Egretta garzetta", RazaDAO.fromBundle(indice.getExtras()).razaCientifica);

		imagen.performClick();
		Intent cal = shadowOf(info).getNextStartedActivity();
		assertEquals(Imagen.class.getName(), cal.getComponent().getClassName());
		// The picture name is the scientific name with its space turned into an underscore and
		// -cal added: Egretta garzetta gives Egretta_garzetta-cal.
		assertEquals("Egretta_garzetta-cal", cal.getStringExtra("strImagen"));

		int[] items = { R.id.mapa, R.id.observacion, R.id.history };
		Class<?>[] pantallas = { MapsAveView.class, ListaObservacionesActivity.class, CoverFlowFotos.class };
		for (int i = 0; i < items.length; i++) {
			// RoboMenuItem drives the options menu by id with no menu inflated, and each item must
			// start the screen paired with it.
			info.onOptionsItemSelected(new RoboMenuItem(items[i]));
			assertEquals(pantallas[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void outsideSpanishShowsPlainTextAndTheFamily() {
		// This runs with the default qualifier. With no extras, the error string goes into
		// name_ave.
		RazaInfo sinExtras = Robolectric.buildActivity(RazaInfo.class).setup().get();
		assertEquals(sinExtras.getString(R.string.error_recoger_info), text(sinExtras, R.id.name_ave));

		RazaInfo info = openSpecies(2);
		assertEquals("Eurasian spoonbill", text(info, R.id.name_raza));
		// In this case habitat_raza shows the family, and the plain-text view caract_raza2 takes
		// the WebView's place.
		assertEquals("Threskiornithidae", text(info, R.id.habitat_raza));
		assertEquals(View.GONE, info.findViewById(R.id.caract_raza).getVisibility());
		assertEquals("White bird with a spoon-shaped bill; it rests in the marsh on migration.",
				text(info, R.id.caract_raza2));
		assertEquals(View.VISIBLE, info.findViewById(R.id.caract_raza2).getVisibility());
		// imagen 0: the lower part goes
		assertEquals(View.GONE, info.findViewById(R.id.layout_bajo).getVisibility());
	}
}
