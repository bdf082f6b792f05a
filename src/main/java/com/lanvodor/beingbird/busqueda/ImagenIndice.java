/*
 * Shows one bird breed. It reads the breed from the launching intent's extras and puts its common
 * and scientific names on screen. When a network is up, it downloads a PNG named after the
 * scientific name on a background task and places it in the image view. onCreate starts
 * CargaImagenes: onPreExecute shows a spinner held in pDialog, doInBackground builds the address
 * and calls descargarImagen, and onPostExecute sets the bitmap and dismisses the spinner.
 * onDestroy also dismisses the spinner if the screen closes first, and two click handlers open the
 * settings or the main menu.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagenIndice extends Activity {

	/**
	 * Filled from the extras in onCreate; it stays null when the intent has no extras, and then
	 * the download is never started.
	 */
	private RazaDAO razaInfo = null;
	private ImageView imgImagen;
	private TextView raza;
	private TextView cientRaza;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, or in onDestroy if the screen goes
	 * first, all on the UI thread.
	 */
	private ProgressDialog pDialog;
		
	/**
	 * Runs on the UI thread, so the task's onPostExecute cannot run before this method returns;
	 * that is why imgImagen can be looked up after execute() and still be set when the bitmap
	 * arrives.
	 */
	@SuppressLint("CutPasteId")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagen_indice);
		
		Intent startingIntent = getIntent();
	    
	    if (startingIntent != null) {
	    	Log.i("AveDetail::OnCreate", "starting intent not null");
	    	Bundle bRazaInfo = startingIntent.getExtras();

	    	if (bRazaInfo == null) {
	    		Log.i("AveDetail", "bad bundle");
	    		// Without extras there is no breed to show.
	    		((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
	    		return;
	    	} else {
	    		razaInfo = RazaDAO.fromBundle(bRazaInfo);
	    	}
	    	
			// Comprobar conexión
			if(isOnline()){
				// The task is started and the name views are filled only when isOnline reports a
				// network; offline, a long toast is shown and the views keep their layout
				// defaults.
				CargaImagenes nuevaTarea = new CargaImagenes();
				// The scientific name is the task's only parameter, and doInBackground turns it
				// into the file name.
				nuevaTarea.execute(razaInfo.razaCientifica);
				
				raza = (TextView)findViewById(R.id.name_raza);
				imgImagen = (ImageView)findViewById(R.id.review_image);
				cientRaza = (TextView)findViewById(R.id.dieta_raza);
				
				raza.setText(razaInfo.razaNombre);
				cientRaza.setText(razaInfo.razaCientifica);
			}else{
	    		Toast toast1 = Toast.makeText(getApplicationContext(),
	    				R.string.errorInternet, Toast.LENGTH_LONG);
				toast1.show();
			}	
		} else {
			// Reached only when getIntent() returns null; the same error text as for a missing
			// bundle is shown.
			TextView txt = (TextView) findViewById(R.id.name_ave);
	  		txt.setText(R.string.error_recoger_info);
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
	
	/**
	 * Returns null when opening or reading the connection throws an IOException, or when
	 * BitmapFactory cannot decode the bytes; onPostExecute then passes that null to
	 * setImageBitmap, leaving the view empty.
	 */
	private Bitmap descargarImagen(String imageHttpAddress){  
	        URL imageUrl = null;
	        Bitmap imagen = null;

	        try {
	        	// Crear la url de la imagen
	        	imageUrl = new URL(imageHttpAddress);
	            // Descargar la imagen de la url
	            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            imagen = BitmapFactory.decodeStream(is);
	            is.close();
	            conn.disconnect();
	            
	        }catch (IOException e) {
	            e.printStackTrace();
	        }
	    return imagen;
	} 
	
	/*
	 * Tarea asíncrona para mostrar por pantalla mientras carga la información
	 */
	private class CargaImagenes extends AsyncTask<String, Void, Bitmap> {
		
		/*
		 * Antes de realizar la conexión establecemos el diálogo de progreso 
		 */
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Stored in the activity field rather than in the task, so that onDestroy can reach
			// it.
			pDialog = new ProgressDialog(ImagenIndice.this);
			pDialog.setMessage("Cargando Imagen");
			pDialog.setCancelable(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		/*
		 * Mostramos el resultado final por pantalla
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imgImagen.setImageBitmap(result);
			pDialog.dismiss();
		}

		/*
		 * Realizar la descarga de la información
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
Log.i("doInBackground","Entra en doInBackground");
			// Spaces become underscores, so a name such as "Passer domesticus" is requested as
			// Passer_domesticus.png under the fixed base address.
			String cientRaza = params[0];
			// La url de la imagen a descargar
			String urlSubir = "http://203.0.113.10:8090/razas/indice/"+ cientRaza.replaceAll(" ","_") + ".png";
			
			return descargarImagen(urlSubir);
		}
	}
	
	/**
	 * True when a default network exists and is connected or still connecting;
	 * getActiveNetworkInfo returns null when there is none, which gives false.
	 */
	public boolean isOnline(){
    	ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if(netInfo != null && netInfo.isConnectedOrConnecting()){
    		return true;
    	}
    	return false;
    }
	
	/**
	 * Click handler that acts only when the clicked view is idiomaLabel, opening SettingsActivity
	 * with request code 1.
	 */
	public void cambiarIdioma(View view){
		int id = view.getId();
		if(id==R.id.idiomaLabel){
			Intent configIntent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(configIntent, 1);
		}
	}
	
	/**
	 * Acts only for the test_image view, opening MenuActivity with request code 1.
	 */
	public void irInicio(View view){
		int id = view.getId();
		
		if(id==R.id.test_image){
			Intent menuIntent = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(menuIntent, 1);
		}
	}
}
