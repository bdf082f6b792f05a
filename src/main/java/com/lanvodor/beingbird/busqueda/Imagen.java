/*
 * Shows one image fetched over HTTP, named by the strImagen and tipoImagen extras. onCreate checks
 * connectivity and, when online, starts one of two AsyncTasks, which build different addresses:
 * CargaImagenes2 for types 1 and 4, CargaImagenes for the rest. Each task shows a spinner through
 * pDialog, downloads on a background thread and sets the result on imgImagen. When offline, only a
 * toast appears and nothing is loaded.
 */
package com.lanvodor.beingbird.busqueda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Imagen extends Activity {
	
	private ImageView imgImagen;
	
	private String strImagen;
	
	private int tipoImagen;

	/**
	 * The spinner of the running download: dismissed in onPostExecute, or in onDestroy if the screen
	 * goes first.
	 */
	private ProgressDialog pDialog;
	

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagen);
		
		Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Log.i("FotoDetail::OnCreate", "starting intent not null");
			Bundle bImagen = startingIntent.getExtras();
			if (bImagen == null) {
				// Without extras there is no image to load.
				Log.i("Imagen","bad bundle");
				return;
			}
			strImagen = (String) bImagen.get("strImagen");
			// getInt gives 0 if tipoImagen is missing, which takes the CargaImagenes path.
			tipoImagen = bImagen.getInt("tipoImagen");
			// Types 1 and 4 go to CargaImagenes2; every other value, including the 2 sent by the
			// info screens, goes to CargaImagenes.
			if (tipoImagen == 1 || tipoImagen == 4) {
				if(this.isOnline()) {
					CargaImagenes2 nuevaTarea = new CargaImagenes2();
					nuevaTarea.execute(strImagen);
					// imgImagen is looked up after execute, but onPostExecute runs on the main
					// thread only after onCreate returns, so the view is in place before the
					// result arrives.
					imgImagen = (ImageView) findViewById(R.id.review_image);
				}
				else{
		    		// When offline no task starts, so pDialog stays null and the view gets no
		    		// image.
		    		Toast toast1 = Toast.makeText(getApplicationContext(), R.string.errorInternet, Toast.LENGTH_LONG);
		    	    toast1.show();
		    	}
			}
			else{
				if(this.isOnline()) {
					CargaImagenes nuevaTarea = new CargaImagenes();
					nuevaTarea.execute(strImagen);
					imgImagen = (ImageView) findViewById(R.id.review_image);
				}
				else{
		    		Toast toast1 = Toast.makeText(getApplicationContext(), R.string.errorInternet, Toast.LENGTH_LONG);
		    	    toast1.show();
		    	}
			}
		}
		else {
			Log.i("Imagen","bad bundle");

		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The spinner goes with the screen; a later onPostExecute finds it already dismissed.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private class CargaImagenes extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Imagen.this);
			pDialog.setMessage("Cargando Imagen");
			pDialog.setCancelable(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("doInBackground","Entra en doInBackground");

			String strImg = params[0];

			// Spaces are stripped and .jpg is added, so "bird center" becomes "birdcenter.jpg" in
			// the images folder.
			String urlSubir = "http://203.0.113.10:8090/imagenes/"+strImg.replaceAll(" ", "")+".jpg"; 
    	    return descargarImagen(urlSubir);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imgImagen.setImageBitmap(result);
			pDialog.dismiss();
		}
	}

private class CargaImagenes2 extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Imagen.this);
			pDialog.setMessage("Cargando Imagen");
			pDialog.setCancelable(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("doInBackground","Entra en doInBackground");
			
			
			String strImg = params[0];
			
			String urlSubir;
			// tipoImagen is read from the activity field set in onCreate before execute. Type 4
			// uses the name as given, with spaces kept and no extension added; type 1 strips
			// spaces and adds .jpg.
			if(tipoImagen==4){
				urlSubir = "http://203.0.113.10:8090/viaje/"+strImg; 
			} else{
				urlSubir = "http://203.0.113.10:8090/razascal/"+strImg.replaceAll(" ", "")+".jpg"; 
			}
			
    	    return descargarImagen2(urlSubir);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imgImagen.setImageBitmap(result);
			pDialog.dismiss();
		}
	}

	/**
	 * Blocking download and decode, called from doInBackground. Returns null on an IOException or
	 * when BitmapFactory cannot decode the data.
	 */
	private Bitmap descargarImagen(String imageHttpAddress) {
		URL imageUrl = null;
		Bitmap imagen = null;
		try {
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return imagen;		 
	}
	
/**
 * Works like descargarImagen and is called only from CargaImagenes2's background work; it also
 * returns null on an IOException or undecodable data.
 */
private Bitmap descargarImagen2(String imageHttpAddress) {
		URL imageUrl = null;
		Bitmap imagen = null;
		try {
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return imagen;		 
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * network the NetworkInfo is null and the result is false.
	 */
	public boolean isOnline(){
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Acts only for idiomaLabel, opening SettingsActivity with request code 1; irInicio below does
	 * the same for test_image and MenuActivity.
	 */
	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent i = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(i, 1);
		} 
	}
	
	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent i = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(i, 1);
		}
	}
}
