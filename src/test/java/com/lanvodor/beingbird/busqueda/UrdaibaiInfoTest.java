/*
 * Checks UrdaibaiInfo: its text starts at 14sp, and a pinch-out from TestSupport raises it to
 * 15sp. The habitat button opens MenuHabitatActivity. This class does not run
 * TestSupport.standIns.
 */
package com.lanvodor.beingbird.busqueda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanvodor.beingbird.MenuHabitatActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.TestSupport;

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
		// getTextSize returns pixels, so TestSupport.sp gives the expected size in pixels for this
		// activity, compared within a tolerance of 0.01.
		assertEquals(TestSupport.sp(ur, 14), texto.getTextSize(), 0.01f);

		// the ratio doubles: 13 + 2
		TestSupport.pinchApart(ur);
		assertEquals(TestSupport.sp(ur, 15), texto.getTextSize(), 0.01f);

		ur.findViewById(R.id.habitat).performClick();
		assertEquals(MenuHabitatActivity.class.getName(),
				shadowOf(ur).getNextStartedActivity().getComponent().getClassName());
	}
}
