/*
 * Robolectric tests of MenuPhotoActivity, which takes a radius in kilometres and lists the photos
 * around the device's last known GPS position. Each test reaches the screen from row 5 of
 * MenuActivity, types the radius and taps menu_ver_photos. A refusal shows a toast and starts
 * nothing; success starts ListaRadioActivity, whose rows load later and are polled for. The es
 * qualifier fixes the Spanish messages and the decimal comma in distances.
 */
package com.lanvodor.beingbird.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;
import com.lanvodor.beingbird.busqueda.ListaRadioActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class MenuPhotoActivityTest {

	@BeforeClass
	public static void standIns() {
		TestSupport.standIns();
	}

	/** MenuActivity row 5 opens this screen; the radius is typed and the button tapped. */
	private static MenuPhotoActivity menuFotos(String radio) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ListView lista = (ListView) menu.findViewById(R.id.lstClientes);
		// populateItems makes the ListView create its rows so that performItemClick(5) has a sixth
		// row to click.
		shadowOf(lista).populateItems();
		shadowOf(lista).performItemClick(5);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		MenuPhotoActivity fotos = Robolectric.buildActivity(MenuPhotoActivity.class, intent).setup().get();
		((EditText) fotos.findViewById(R.id.textRadio)).setText(radio);
		return fotos;
	}

	@Test
	public void anEmptyRadiusOrNoLocationStartsNothing() {
		MenuPhotoActivity fotos = menuFotos("");
		fotos.findViewById(R.id.menu_ver_photos).performClick();
		// With neither a radius nor a location, the kilometres message appears, so the empty
		// radius is caught before the position is looked up.
		assertEquals("Introduce un número de kilómetros", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fotos).getNextStartedActivity());

		// Now a radius is given, but no last known location has been set, so the screen refuses
		// with the position message.
		fotos = menuFotos("3");
		fotos.findViewById(R.id.menu_ver_photos).performClick();
		assertEquals("No se encuentra la posición", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fotos).getNextStartedActivity());
	}

	@Test
	public void listsThePhotosWithinTheRadiusNearestFirst() {
		MenuPhotoActivity fotos = menuFotos("3");
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(43.3000);
		aqui.setLongitude(-2.6800);
		// Gives the GPS provider a fix at 43.3, -2.68, the point the distances below are measured
		// from.
		shadowOf(fotos.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
		fotos.findViewById(R.id.menu_ver_photos).performClick();

		Intent intent = shadowOf(fotos).getNextStartedActivity();
		assertEquals(ListaRadioActivity.class.getName(), intent.getComponent().getClassName());
		ListaRadioActivity radio = Robolectric.buildActivity(ListaRadioActivity.class, intent).setup().get();
		final ListView filas = (ListView) radio.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas.getAdapter() != null);
		// Within 3 km two photos remain, nearest first: under 1 km the distance shows in metres
		// (298,36m), beyond that in kilometres (2,20km).
		assertEquals(2, filas.getAdapter().getCount());
		assertEquals("Garza real 12/04/2015 298,36m", filas.getAdapter().getItem(0));
		assertEquals("Águila pescadora 03/05/2015 2,20km", filas.getAdapter().getItem(1));

		// within 5 km comes a photo whose date is missing: its row and FotoInfo go without one
		ListaRadioActivity radio5 = Robolectric.buildActivity(ListaRadioActivity.class, intent.putExtra("radio", 5)).setup().get();
		final ListView filas5 = (ListView) radio5.findViewById(R.id.lstClientes);
		TestSupport.waitUntil(() -> filas5.getAdapter() != null);
		assertEquals(3, filas5.getAdapter().getCount());
		// The missing date leaves two spaces between the name and the distance.
		assertEquals("Garceta común  4,00km", filas5.getAdapter().getItem(2));
		shadowOf(filas5).populateItems();
		shadowOf(filas5).performItemClick(2);
		// getStringExtra gives null for an absent extra, so "" shows the date extra is present but
		// empty.
		assertEquals("", shadowOf(radio5).getNextStartedActivity().getStringExtra("date"));
	}
}
