/*
 * Robolectric test that the photo strip has three items and that clicking position 1 puts foto2
 * into image1.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Gallery;
import android.widget.ImageView;

import com.lanvodor.beingbird.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CoverFlowFotosTest {

	@Test
	public void showsThePickedPhotoInImage1() {
		CoverFlowFotos fotos = Robolectric.buildActivity(CoverFlowFotos.class).setup().get();
		Gallery galeria = (Gallery) fotos.findViewById(R.id.gallery1);
		assertEquals(3, galeria.getAdapter().getCount());
		// The click is given the view the adapter builds for position 1, together with position 1
		// and id 1; the position is the index the screen's listener looks up in fotos.
		galeria.performItemClick(galeria.getAdapter().getView(1, null, galeria), 1, 1);
		ImageView imagen = (ImageView) fotos.findViewById(R.id.image1);
		assertEquals(R.drawable.foto2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}
}
