/*
 * Robolectric test of the habitat menu in Spanish. Its list holds four titled rows, and each click
 * starts a HabitatInfo screen, built here from the started intent, that must show the matching
 * title, text and image. Clicking that image must start Imagen with the image name and type 2 as
 * extras.
 */
package com.lanvodor.beingbird;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.busqueda.HabitatInfo;
import com.lanvodor.beingbird.busqueda.Imagen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class MenuHabitatActivityTest {

	@Test
	public void eachRowOpensItsHabitatWithTitleTextAndImage() {
		MenuHabitatActivity menu = Robolectric.buildActivity(MenuHabitatActivity.class).setup().get();
		ListView lista = (ListView) menu.findViewById(R.id.lstClientes);
		shadowOf(lista).populateItems();
		assertEquals(4, lista.getAdapter().getCount());

		// These four arrays are indexed together by row, so entry i of each describes the same
		// habitat, and their order must follow the list's order.
		int[] titulos = { R.string.humedales, R.string.litoral, R.string.campina, R.string.bosques };
		int[] textos = { R.string.humedales_txt, R.string.litoral_txt, R.string.campina_txt, R.string.bosques_txt };
		int[] imagenes = { R.drawable.humedal, R.drawable.litoral, R.drawable.campina, R.drawable.bosque };
		String[] nombres = { "humedal", "litoral", "campina", "bosque" };
		for (int i = 0; i < 4; i++) {
			assertEquals(menu.getString(titulos[i]), lista.getAdapter().getItem(i));
			shadowOf(lista).performItemClick(i);
			Intent fila = shadowOf(menu).getNextStartedActivity();
			// The intent from the menu click is fed straight into a new HabitatInfo, so the test
			// covers both the extras the menu sends and how the screen reads them.
			HabitatInfo habitat = Robolectric.buildActivity(HabitatInfo.class, fila).setup().get();

			assertEquals(menu.getString(titulos[i]), texto(habitat, R.id.titulo_txt));
			assertEquals(menu.getString(textos[i]), texto(habitat, R.id.textView1));
			ImageView imagen = (ImageView) habitat.findViewById(R.id.review_image);
			assertEquals(imagenes[i], shadowOf(imagen.getDrawable()).getCreatedFromResId());

			imagen.performClick();
			Intent ver = shadowOf(habitat).getNextStartedActivity();
			assertEquals(Imagen.class.getName(), ver.getComponent().getClassName());
			assertEquals(nombres[i], ver.getStringExtra("strImagen"));
			assertEquals(2, ver.getIntExtra("tipoImagen", 0));
		}
	}

	private static String texto(HabitatInfo habitat, int id) {
		return ((TextView) habitat.findViewById(id)).getText().toString();
	}
}
