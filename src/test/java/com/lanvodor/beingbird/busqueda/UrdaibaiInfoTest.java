package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuHabitatActivity;
import com.lanvodor.beingbird.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class UrdaibaiInfoTest {

	@Test
	public void showsItsTextWhichAPinchEnlargesAndOpensTheHabitats() {
		UrdaibaiInfo ur = Robolectric.buildActivity(UrdaibaiInfo.class).setup().get();
		TextView texto = (TextView) ur.findViewById(R.id.textView1);
		assertEquals(ur.getString(R.string.urdaibai_text), texto.getText().toString());
		assertEquals(sp(ur, 14), texto.getTextSize(), 0.01f);

		// second finger down 100 px apart, then moved to 300 px: the ratio doubles, 13 + 2
		ur.dispatchTouchEvent(dosDedos(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		ur.dispatchTouchEvent(dosDedos(MotionEvent.ACTION_MOVE, 300));
		assertEquals(sp(ur, 15), texto.getTextSize(), 0.01f);

		ur.findViewById(R.id.habitat).performClick();
		assertEquals(MenuHabitatActivity.class.getName(),
				shadowOf(ur).getNextStartedActivity().getComponent().getClassName());
	}

	private static float sp(UrdaibaiInfo ur, float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, ur.getResources().getDisplayMetrics());
	}

	private static MotionEvent dosDedos(int action, float separacion) {
		PointerProperties[] p = { new PointerProperties(), new PointerProperties() };
		p[1].id = 1;
		PointerCoords[] c = { new PointerCoords(), new PointerCoords() };
		c[0].x = 50;
		c[1].x = 50 + separacion;
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
