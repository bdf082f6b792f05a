/*
 * Robolectric tests of the main menu in the Spanish locale. The first checks that its list has
 * seven rows, that row 1 reads "Rutas" in the red colour, that clicking each row in turn starts
 * the matching screen, and that the language label opens the settings. The second advances the
 * main looper's clock to check that the header image steps through the photos every two seconds
 * and stops once the activity is destroyed.
 */
package com.lanvodor.beingbird;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.busqueda.BirdCenterInfo;
import com.lanvodor.beingbird.busqueda.ListaRazasActivity;
import com.lanvodor.beingbird.busqueda.ListaRutasActivity;
import com.lanvodor.beingbird.busqueda.ListaViajesActivity;
import com.lanvodor.beingbird.busqueda.UrdaibaiInfo;
import com.lanvodor.beingbird.photos.MenuPhotoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class MenuActivityTest {

	@Test
	public void sevenRedRowsEachOpenItsScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ListView lista = (ListView) menu.findViewById(R.id.lstClientes);
		// Lays out the list's rows so that the item clicks below reach real child views.
		shadowOf(lista).populateItems();

		assertEquals(7, lista.getAdapter().getCount());
		TextView fila = (TextView) lista.getAdapter().getView(1, null, lista);
		assertEquals("Rutas", fila.getText().toString());
		assertEquals(menu.getResources().getColor(R.color.rojo), fila.getCurrentTextColor());

		Class<?>[] pantallas = { UrdaibaiInfo.class, ListaRutasActivity.class, ListaRazasActivity.class,
				BirdCenterInfo.class, ListaViajesActivity.class, MenuPhotoActivity.class, SettingsActivity.class };
		for (int i = 0; i < pantallas.length; i++) {
			shadowOf(lista).performItemClick(i);
			// Each click queues one started intent, and getNextStartedActivity removes it, so the
			// loop checks exactly one intent per row, in order.
			Intent abierto = shadowOf(menu).getNextStartedActivity();
			assertEquals(pantallas[i].getName(), abierto.getComponent().getClassName());
		}

		menu.findViewById(R.id.idiomaLabel).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theImageChangesEveryTwoSeconds() {
		ActivityController<MenuActivity> control = Robolectric.buildActivity(MenuActivity.class).setup();
		ImageView imagen = (ImageView) control.get().findViewById(R.id.test_image2);

		// Each 2000 ms is one step, so the image goes from foto2 to foto3. The next 4000 ms are
		// two steps, foto3 to foto1 to foto2, which shows the rotation wraps around three images.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.foto2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.foto3, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(R.drawable.foto2, shadowOf(imagen.getDrawable()).getCreatedFromResId());

		// a menu that is gone rotates no more
		control.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.foto2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}
}
