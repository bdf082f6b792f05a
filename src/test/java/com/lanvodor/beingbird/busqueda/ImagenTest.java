/*
 * Exercises Imagen, which shows a picture named by the strImagen extra, with the tipoImagen extra
 * giving its kind. intent() builds those two extras. mostrada() opens the screen, waits for its
 * ImageView to get a drawable, and returns the bitmap. One test reaches Imagen by clicking a
 * picture in UrdaibaiInfo and also feeds it species-style and route-style names. The other clears
 * the network and checks that kinds 1 and 2 both toast the internet error and leave the image
 * empty.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class ImagenTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	@Test
	public void showsTheNamedImageOfEachType() {
		UrdaibaiInfo ur = Robolectric.buildActivity(UrdaibaiInfo.class).setup().get();
		ur.findViewById(R.id.review_image1).performClick();
		// getNextStartedActivity hands back the intent the click started, so this image is loaded
		// with exactly the extras UrdaibaiInfo sends.
		assertNotNull(mostrada(shadowOf(ur).getNextStartedActivity()));
		// as RazaInfo (razascal) and ViajeInfo (viaje) name theirs
		assertNotNull(mostrada(intent("Pandion_haliaetus-cal", 1)));
		assertNotNull(mostrada(intent("ruta-1.jpg", 4)));
	}

	@Test
	public void offlineEachTypeToastsErrorInternet() {
		// without extras there is nothing to load
		Robolectric.buildActivity(Imagen.class).setup();
		// The build without extras runs while the network is still up. Only after it is the active
		// network cleared for the loop.
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		for (int tipo : new int[] { 1, 2 }) {
			// Clearing the recorded toasts on each pass means the assertion sees only the toast
			// from this pass's build.
			ShadowToast.reset();
			Imagen im = Robolectric.buildActivity(Imagen.class, intent("urdaibai1", tipo)).setup().get();
			assertEquals(ctx.getString(R.string.errorInternet), ShadowToast.getTextOfLatestToast());
			// When offline, no drawable is ever set, so the view stays empty.
			assertNull(((ImageView) im.findViewById(R.id.review_image)).getDrawable());
		}
	}

	/**
	 * The extra keys must match the ones Imagen reads. The tipo value chooses what kind of picture
	 * the name refers to.
	 */
	private static Intent intent(String nombre, int tipo) {
		return new Intent(RuntimeEnvironment.getApplication(), Imagen.class)
				.putExtra("strImagen", nombre).putExtra("tipoImagen", tipo);
	}

	private static Bitmap mostrada(Intent intent) {
		Imagen im = Robolectric.buildActivity(Imagen.class, intent).setup().get();
		final ImageView iv = (ImageView) im.findViewById(R.id.review_image);
		// This waits for any drawable and then casts it to BitmapDrawable, so a drawable of
		// another kind here would throw ClassCastException.
		TestSupport.waitUntil(() -> iv.getDrawable() != null);
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}
}
