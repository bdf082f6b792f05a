/*
 * Robolectric tests of the language settings screen. With a Spanish device the spinner must start
 * on item 1, and choosing items 2 and 3 must switch the app's locale and relabel the language text
 * at once. A device language that is not offered must leave the spinner on item 0 and the locale
 * untouched. The back key must restart the menu with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lanvodor.beingbird;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	@Config(qualifiers = "es")
	public void choosingALanguageChangesTheLocaleAndTheLabel() {
		SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Spinner idiomas = (Spinner) ajustes.findViewById(R.id.idiomaSpinner);
		TextView etiqueta = (TextView) ajustes.findViewById(R.id.textViewidioma);
		assertEquals(1, idiomas.getSelectedItemPosition());
		assertEquals("Español", idiomas.getSelectedItem());

		idiomas.setSelection(2);
		// The spinner's selection reaches its listener through the main looper, so the looper is
		// idled before the locale and the label are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fr", ajustes.getResources().getConfiguration().locale.getLanguage());
		assertEquals("Langue", etiqueta.getText().toString());

		idiomas.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hizkuntza", etiqueta.getText().toString());
	}

	@Test
	@Config(qualifiers = "de")
	public void anotherDeviceLanguageStaysUntilTheUserChooses() {
		SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With a German device the spinner must rest on item 0, and the German locale must stay in
		// place until the user picks a language.
		assertEquals(0, ((Spinner) ajustes.findViewById(R.id.idiomaSpinner)).getSelectedItemPosition());
		assertEquals("de", ajustes.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void backRebuildsTheMenu() {
		SettingsActivity ajustes = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(0, ((Spinner) ajustes.findViewById(R.id.idiomaSpinner)).getSelectedItemPosition());

		ajustes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent menu = shadowOf(ajustes).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
