/*
 * Robolectric test of the bird centre screen in Spanish. It checks the screen's three texts and
 * that both body texts measure 15 sp after a pinch. It also checks that tapping the web address
 * starts a VIEW intent for the site, and that each of the two images starts Imagen with type 2 and
 * its own image name.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class BirdCenterInfoTest {

	@Test
	public void showsItsTextsOpensTheSiteAndBothImages() {
		BirdCenterInfo bc = Robolectric.buildActivity(BirdCenterInfo.class).setup().get();
		assertEquals(bc.getString(R.string.bird_center), texto(bc, R.id.name_raza));
		assertEquals(bc.getString(R.string.txt_bird_center), texto(bc, R.id.textView1));
		assertEquals(bc.getString(R.string.bird_center_txt2), texto(bc, R.id.textView2));
		TestSupport.pinchApart(bc);
		assertEquals(TestSupport.sp(bc, 15), ((TextView) bc.findViewById(R.id.textView1)).getTextSize(), 0.01f);
		assertEquals(TestSupport.sp(bc, 15), ((TextView) bc.findViewById(R.id.textView2)).getTextSize(), 0.01f);

		ArrayList<View> web = new ArrayList<>();
		// The address view is found by its visible text rather than by an id, and the first match
		// is the one clicked.
		bc.getWindow().getDecorView().findViewsWithText(web, "www.birdcenter.org", View.FIND_VIEWS_WITH_TEXT);
		web.get(0).performClick();
		Intent sitio = shadowOf(bc).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sitio.getAction());
		assertEquals("http://www.birdcenter.org", sitio.getDataString());

		assertEquals("bird_center2", imagenPedida(bc, R.id.review_image2));
		assertEquals("bird_center1", imagenPedida(bc, R.id.review_image));
	}

	private static String texto(BirdCenterInfo bc, int id) {
		return ((TextView) bc.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view, takes the intent it started, and checks that it targets Imagen with
	 * tipoImagen 2, where 0 would mean the extra is missing. Returns the image name extra.
	 */
	private static String imagenPedida(BirdCenterInfo bc, int id) {
		bc.findViewById(id).performClick();
		Intent ver = shadowOf(bc).getNextStartedActivity();
		assertEquals(Imagen.class.getName(), ver.getComponent().getClassName());
		assertEquals(2, ver.getIntExtra("tipoImagen", 0));
		return ver.getStringExtra("strImagen");
	}
}
