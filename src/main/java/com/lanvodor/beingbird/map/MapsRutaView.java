/*
 * Map of a route's points of interest. It reads the route number from the intent extras, loads
 * that route's points from WikipediaDataSource, and adds one titled marker for each point. rutaNum
 * stays 0 when the intent carries no extras. Tapping any marker's info window opens
 * RutaPuntoInteresInfo with that same route number rather than the tapped point.
 */
package com.lanvodor.beingbird.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.ar.Marker;
import com.lanvodor.beingbird.ar.WikipediaDataSource;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;
import com.lanvodor.beingbird.ruta.RutaPuntoInteresInfo;

import java.util.List;

/**
 * Map of a route: one marker for each of its points of interest. Without a route in the extras
 * (route 0) every route's points are shown. Tapping a marker's info window opens the route's
 * points of interest.
 */
public class MapsRutaView extends FragmentActivity
{
	private GoogleMap mapa;
	/**
	 * Kept as a field so the info-window listener can read it when a tap happens. It stays 0 when
	 * no extras arrive.
	 */
	private int rutaNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapsrutaview);

		Bundle bRutaInfo = getIntent().getExtras();
		if (bRutaInfo != null)
		{
			rutaNum = RutaDatosDAO.fromBundle(bRutaInfo).rutaNum;
		}

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapa = fm.getMap();

		List<Marker> puntos = new WikipediaDataSource(getResources()).parseNumRuta(rutaNum);
		for (Marker punto : puntos)
		{
			// Each marker gets only a title, taken from the point's name, and no snippet. An empty
			// list leaves the map without markers.
			mapa.addMarker(new MarkerOptions()
					.position(new LatLng(punto.getLatitude(), punto.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.imap))
					.title(punto.getName()));
		}

		mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
		{
			public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker)
			{
				Intent intent = new Intent(MapsRutaView.this, RutaPuntoInteresInfo.class);
				// The tapped marker argument is not used, so every info window leads to the same
				// screen for the whole route.
				intent.putExtra("numRuta", rutaNum);
				startActivity(intent);
			}
		});
	}
}
