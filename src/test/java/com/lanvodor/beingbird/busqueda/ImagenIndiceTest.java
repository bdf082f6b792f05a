/*
 * Checks the ImagenIndice screen under the Spanish resource qualifier. sonido() builds a species
 * intent, and with it the screen shows the common and scientific names and loads a bitmap into its
 * image. Without extras it shows the error for information it could not collect, and with no
 * active network it toasts the internet error. Each test builds its own activity after
 * TestSupport.standIns has run once for the class.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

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
public class ImagenIndiceTest {

	/**
	 * Runs once before any test in the class, so each activity built here starts from the same
	 * setup.
	 */
	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** The intent RazaInfo's sonido builds, with the species as ListaRazasActivity fills it. */
	private static Intent sonido() {
		// The species reaches the screen through RazaDAO.toBundle, the same bundle form the other
		// tests read back with fromBundle.
		RazaDAO raza = new RazaDAO(2, "Garza real", "Ardeidae", "Ardea cinerea",
				"Zancuda gris que pesca inmóvil en la orilla de la ría.", "es", 2);
		return new Intent(RuntimeEnvironment.getApplication(), ImagenIndice.class).putExtras(raza.toBundle());
	}

	@Test
	public void showsTheNamesAndTheIndexImage() {
		ImagenIndice indice = Robolectric.buildActivity(ImagenIndice.class, sonido()).setup().get();
		assertEquals("Garza real", ((TextView) indice.findViewById(R.id.name_raza)).getText().toString());
		// On this screen the view with id dieta_raza holds the scientific name, and the test
		// checks it by that id.
		assertEquals("Ardea cinerea", ((TextView) indice.findViewById(R.id.dieta_raza)).getText().toString());
		final ImageView imagen = (ImageView) indice.findViewById(R.id.review_image);
		// The image may arrive after setup returns, so waitUntil polls until a BitmapDrawable is
		// set. Checking at once could fail before the load ends.
		TestSupport.waitUntil(() -> imagen.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) imagen.getDrawable()).getBitmap());
	}

	@Test
	public void withoutExtrasShowsTheErrorAndLeavingClosesTheSpinner() {
		// With no intent extras the screen has no species to show, so it puts the error string in
		// name_ave.
		ImagenIndice sinExtras = Robolectric.buildActivity(ImagenIndice.class).setup().get();
		assertEquals("No se ha podido recoger la información",
				((TextView) sinExtras.findViewById(R.id.name_ave)).getText().toString());

		// A fresh activity with the valid intent is then used to check that leaving the screen
		// closes its progress spinner.
		TestSupport.assertLeavingClosesTheSpinner(ImagenIndice.class, sonido());
	}

	@Test
	public void withoutNetworkToastsErrorInternet() {
		// Clearing the active network before the build makes the connectivity check fail.
		// Robolectric resets this state between tests, so the other tests still have a network.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(ImagenIndice.class, sonido()).setup();
		assertEquals("No hay conexión a Internet", ShadowToast.getTextOfLatestToast());
	}
}
