/*
 * Takes a search radius typed by the user and starts ListaRadioActivity with the device's last
 * known coordinates and that radius. The button handler checks the number first and then looks for
 * a location. It stops with a short toast at whichever step fails, so the list screen is opened
 * only when both values are present.
 */
package com.lanvodor.beingbird.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.busqueda.ListaRadioActivity;

/**
 * Asks for a radius in km and lists the photos taken within it around the last known location.
 */
public class MenuPhotoActivity extends Activity {

	private EditText textRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_photo);

		textRadio = (EditText) findViewById(R.id.textRadio);

		Button verPhotos = (Button) findViewById(R.id.menu_ver_photos);
		verPhotos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int radio;
				try {
					// Spaces are trimmed before parsing. Empty input, decimals such as "2.5" and
					// non-numeric text throw and are reported instead of starting the search,
					// while negative whole numbers parse.
					radio = Integer.parseInt(textRadio.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(MenuPhotoActivity.this, R.string.introduceNumero, Toast.LENGTH_SHORT).show();
					return;
				}

				// La última posición conocida: primero el GPS, si no la red.
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (loc == null) {
					loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (loc == null) {
					Toast.makeText(MenuPhotoActivity.this, R.string.gpsnotfound, Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(v.getContext(), ListaRadioActivity.class);
				// Latitude is sent as coordX and longitude as coordY, both as doubles; the radius
				// is sent as an int.
				intent.putExtra("coordX", loc.getLatitude());
				intent.putExtra("coordY", loc.getLongitude());
				intent.putExtra("radio", radio);
				startActivity(intent);
			}
		});
	}
}
