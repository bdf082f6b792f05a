/*
 * Screen for getting to a route. It reads the route's data from the intent extras, asks
 * WikipediaDataSource for the route's points, and puts one marker on the first of them with the
 * route's name and access text. The walking and driving buttons both call irRuta, which opens a
 * Google Maps directions request to that point. inicio is the state shared between onCreate and
 * the buttons: it stays null when the route has no points, and irRuta then does nothing.
 */
package com.lanvodor.beingbird.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.ar.Marker;
import com.lanvodor.beingbird.ar.WikipediaDataSource;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

import java.util.List;

/**
 * How to reach a route: marks its first point, and opens walking or driving directions to it.
 */
public class MapsRutaLLegarView extends FragmentActivity
{
	private GoogleMap mapa;
	/**
	 * The first point of the route, or null when parseNumRuta returned an empty list.
	 */
	private LatLng inicio;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapsrutallegarview);

		RutaDatosDAO rutaInfo = RutaDatosDAO.fromBundle(getIntent().getExtras());

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapa = fm.getMap();

		List<Marker> puntos = new WikipediaDataSource(getResources()).parseNumRuta(rutaInfo.rutaNum);
		if (!puntos.isEmpty())
		{
			inicio = new LatLng(puntos.get(0).getLatitude(), puntos.get(0).getLongitude());
			mapa.addMarker(new MarkerOptions()
					.position(inicio)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.imap))
					.title(rutaInfo.rutaNombre)
					.snippet(rutaInfo.acceso));
		}

		Button andarButton = (Button) findViewById(R.id.andar);
		andarButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				irRuta("w");
			}
		});

		Button cocheButton = (Button) findViewById(R.id.coche);
		cocheButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				irRuta("d");
			}
		});
	}

	/**
	 * Opens the directions to the route's first point: "w" walking, "d" driving.
	 */
	private void irRuta(String modo)
	{
		// Without a point the buttons do nothing, rather than ask for directions with no
		// destination.
		if (inicio == null)
		{
			return;
		}
		// daddr carries the destination as "lat,lng" and dirflg carries the mode letter. For
		// example, walking to (43.3, -2.68) gives daddr=43.3,-2.68&dirflg=w. The VIEW action
		// leaves the system to choose the app that handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="
				+ inicio.latitude + "," + inicio.longitude + "&dirflg=" + modo));
		startActivity(intent);
	}
}
