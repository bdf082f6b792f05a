// Starts the app's launcher, MenuActivity, in Robolectric (the app's host here) with the stand-ins
// of stubs/ running, and prints what the main menu shows. Not a test: surefire runs it only when
// asked by name (README: mvn -B -q test -Dtest=StartApp).
package com.lanvodor.beingbird.standin;

import android.content.Intent;
import android.widget.ListView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class StartApp {

	@Test
	public void start() {
		StandIns.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
		ListView filas = (ListView) menu.findViewById(R.id.lstClientes);
		System.out.println("BeingBird: MenuActivity shows " + filas.getAdapter().getCount() + " rows:");
		for (int i = 0; i < filas.getAdapter().getCount(); i++) {
			System.out.println("  " + i + " " + filas.getAdapter().getItem(i));
		}
	}
}
