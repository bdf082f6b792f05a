/*
 * Shows the birds seen on one route. onCreate rebuilds the route from the intent extras, sets the
 * title and a picture chosen by route number, and then starts two SOAP background tasks keyed by
 * that route number and the device language. The first task fetches the route's details into
 * rutaDatosDao and shows something on screen only when it fails. The second fetches the birds,
 * fills lstAves with their names, and opens the species screen with the tapped bird's bundle.
 * rutaId must be set before either task starts, because both read it from their background thread.
 */
package com.lanvodor.beingbird.ruta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.Imagen;
import com.lanvodor.beingbird.busqueda.RazaInfo;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RutaAveInfo extends Activity {

	private ListView lstAves;
	private ImageView imgImagen;
	private ScrollView layout;
	/**
	 * Route number copied from the extras; both SOAP tasks send it as numRuta.
	 */
	private int rutaId;
	/**
	 * Route rebuilt from the intent extras; it supplies the title, the picture choice and rutaId.
	 */
	private RutaDatosDAO rutaInfo;

	TextView listaAves, txt;

	private TextView textViewTitulo;
	/**
	 * Set by TareaWSConsulta on its background thread only when the details call succeeds;
	 * otherwise it stays null.
	 */
	private RutaDatosDAO rutaDatosDao = null;
	private RazaDAO razaInfo = null;

	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_ave);
		Intent startingIntent = this.getIntent();

		if (startingIntent != null) {
			Log.i("AveDetail::OnCreate", "starting intent not null");
			Bundle bRutaInfo = startingIntent.getExtras();
			if (bRutaInfo == null) {
				Log.i("AveDetail", "bad bundle");
				// Without extras there is no route to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				rutaInfo = RutaDatosDAO.fromBundle(bRutaInfo);
			}
			// Taken here, before either task is created, because their doInBackground reads
			// rutaId.
			rutaId = rutaInfo.rutaNum;

			lstAves = (ListView) findViewById(R.id.lstClientes);
			// solo si tiene conexión, descarga los datos de la ruta
			if (isOnline()) {
				// The two requests go to the background one after the other, and the screen
				// does not wait for them.
				TareaWSConsulta tarea = new TareaWSConsulta();
				tarea.execute();
			}

			// Started without the connectivity check above; when its call fails the result is
			// false and no adapter is set.
			TareaWSConsulta2 tareaAves = new TareaWSConsulta2();
			tareaAves.execute();
			textViewTitulo = (TextView) findViewById(R.id.titulo_txt);
			textViewTitulo.setText(rutaInfo.rutaNombre);
			
			imgImagen = (ImageView) findViewById(R.id.test_image2);
			
			// Routes 1 to 6 each pick a picture, and route 2 shares ave5 with route 5; any other
			// number leaves the image from the layout.
			if(rutaInfo.rutaNum==1){
				imgImagen.setImageResource(R.drawable.ave1);
			}else if(rutaInfo.rutaNum==2){
				imgImagen.setImageResource(R.drawable.ave5);
			}else if(rutaInfo.rutaNum==3){
				imgImagen.setImageResource(R.drawable.ave3);
			}else if(rutaInfo.rutaNum==4){
				imgImagen.setImageResource(R.drawable.ave4);
			}else if(rutaInfo.rutaNum==5){
				imgImagen.setImageResource(R.drawable.ave5);
			}else if(rutaInfo.rutaNum==6){
				imgImagen.setImageResource(R.drawable.ave6);
			}

		} else { // not possible to obtain info
			TextView title = (TextView) findViewById(R.id.name_ave);
			title.setText(R.string.error_recoger_info);
		}

	}

	/**
	 * Bound from the layout, it acts only for the idiomaLabel view and opens the settings screen
	 * with request code 1.
	 */
	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent intent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Acts only for the test_image view and opens the main menu with request code 1.
	 */
	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent intent = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * True when an active network exists and is connected or connecting; with no active network
	 * getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the full details of route number rutaId in the device's language.
	 */
	private class TareaWSConsulta extends AsyncTask<String, Integer, Boolean> {

		protected Boolean doInBackground(String... params) {
			boolean resul = true;

			Resources res = RutaAveInfo.this.getResources();
			Configuration conf = res.getConfiguration();
			// ISO language code of the current locale, for example "es", sent as idioma so the
			// service answers in that language.
			String idioma = conf.locale.getLanguage();

			final String NAMESPACE = "http://tempuri.org/";
			final String URL = "http://203.0.113.10:8090/WebServiceBeingBird.asmx";
			final String METHOD_NAME = "ListadoRutasDatosNumRuta";
			final String SOAP_ACTION = "http://tempuri.org/ListadoRutasDatosNumRuta";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo numRutaProp = new PropertyInfo();
			numRutaProp.setName("numRuta");
			numRutaProp.setValue(rutaId);
			numRutaProp.setType(Integer.class);
			request.addProperty(numRutaProp);
			PropertyInfo idiomaProp = new PropertyInfo();
			idiomaProp.setName("idioma");
			idiomaProp.setValue(idioma);
			idiomaProp.setType(String.class);
			request.addProperty(idiomaProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 write the request in the form an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transporte = new HttpTransportSE(URL);

			try {
				// This blocking network call runs on the AsyncTask's background thread.
				transporte.call(SOAP_ACTION, envelope);

				SoapObject resSoap = (SoapObject) envelope.getResponse();

				RutaDatosDAO ruta = new RutaDatosDAO();

				// Fields are read by position, so the response must come in this order: id,
				// number, name, description, equipment, access, language. A missing field or a
				// non-numeric id throws and lands in the catch.
				ruta.id = Integer.parseInt(resSoap.getProperty(0).toString());
				ruta.rutaNum = Integer.parseInt(resSoap.getProperty(1).toString());
				ruta.rutaNombre = resSoap.getProperty(2).toString();
				ruta.descrip = resSoap.getProperty(3).toString();
				ruta.equipamiento = resSoap.getProperty(4).toString();
				ruta.acceso = resSoap.getProperty(5).toString();
				ruta.idioma = resSoap.getProperty(6).toString();

				rutaDatosDao = ruta;

			} catch (Exception e) {

				// Any failure, whether network, cast or parse, becomes false for onPostExecute.
				resul = false;
			}

			return resul;

		}

		/**
		 * Runs on the UI thread; on failure it writes the error text into name_ave, and on success
		 * it changes nothing on screen.
		 */
		protected void onPostExecute(Boolean result) {
			if (!result) {
				TextView title = (TextView) findViewById(R.id.name_ave);
				title.setText(R.string.error_recoger_info);
			}
		}
	}

	/**
	 * Fetches the birds of route rutaId and shows their names in lstAves.
	 */
	private class TareaWSConsulta2 extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Written in doInBackground and read by onPostExecute and by the item click handler; list
		 * position i always maps to index i here.
		 */
		private RazaDAO listaRazas[];

		protected Boolean doInBackground(String... params) {
			boolean resul = true;

			Resources res = RutaAveInfo.this.getResources();
			Configuration conf = res.getConfiguration();
			String idioma = conf.locale.getLanguage();

			final String NAMESPACE = "http://tempuri.org/";
			final String URL = "http://203.0.113.10:8090/WebServiceBeingBird.asmx";
			final String METHOD_NAME = "ListadoRutaAve";
			final String SOAP_ACTION = "http://tempuri.org/ListadoRutaAve";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo numRutaProp = new PropertyInfo();
			numRutaProp.setName("numRuta");
			numRutaProp.setValue(rutaId);
			numRutaProp.setType(Integer.class);
			request.addProperty(numRutaProp);

			PropertyInfo idiomaProp = new PropertyInfo();
			idiomaProp.setName("idioma");
			idiomaProp.setValue(idioma);
			idiomaProp.setType(String.class);
			request.addProperty(idiomaProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transporte = new HttpTransportSE(URL);

			try {
				transporte.call(SOAP_ACTION, envelope);

				SoapObject resSoap = (SoapObject) envelope.getResponse();

				// One slot per child of the response, so an empty response gives an empty array
				// and an empty list.
				listaRazas = new RazaDAO[resSoap.getPropertyCount()];

				for (int i = 0; i < listaRazas.length; i++) {
					SoapObject ic = (SoapObject) resSoap.getProperty(i);
					RazaDAO raza = new RazaDAO();

					// Each child is itself a SoapObject whose seven fields are read by position;
					// razaId and imagen must parse as integers.
					raza.razaId = Integer.parseInt(ic.getProperty(0).toString());
					raza.razaNombre = ic.getProperty(1).toString();
					raza.razaFamilia = ic.getProperty(2).toString();
					raza.razaCientifica = ic.getProperty(3).toString();
					raza.statusCaract = ic.getProperty(4).toString();
					raza.idioma = ic.getProperty(5).toString();
					raza.imagen = Integer.parseInt(ic.getProperty(6).toString());
					listaRazas[i] = raza;
				}

			} catch (Exception e) {

				resul = false;
			}

			return resul;

		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				// Name array parallel to listaRazas, so list row 2 shows listaRazas[2].razaNombre.
				String[] datos = new String[listaRazas.length];
				for (int i = 0; i < listaRazas.length; i++) {
					datos[i] = listaRazas[i].razaNombre;
				}
				ArrayAdapter<String> adaptador = new ArrayAdapter<String>(RutaAveInfo.this,
						android.R.layout.simple_list_item_1, datos);
				// This plain adapter is replaced right away by the styled one set below.
				lstAves.setAdapter(adaptador);
				ArrayAdapter<String> adaptadorEstilo;

				adaptadorEstilo = new ArrayAdapter<String>(RutaAveInfo.this, android.R.layout.simple_list_item_1, datos) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Get the Item from ListView
						TextView textView = (TextView) super.getView(position, convertView, parent);

						// Set the text color of ListView item
						int textColor = R.color.rojo;

						// getColor turns the resource id into an actual color value before it is
						// applied.
						textView.setTextColor(RutaAveInfo.this.getResources().getColor(textColor));
						// Indents each row's text 35 pixels from the left and adds no other
						// padding.
						textView.setPadding(35, 0, 0, 0);

						// Generate ListView Item using TextView
						return textView;
					}
				};
				
				
				lstAves.setAdapter(adaptadorEstilo);
			}

			// Attached whatever the result; the tapped position indexes straight into listaRazas.
			lstAves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

					RazaDAO raza = listaRazas[position];
					Log.i("ListaRazasActivity", "raza clicked! [" + position + "]");

					// Call Activity that shows Raza information
					Intent razaintent = new Intent(view.getContext(), RazaInfo.class);
					// The chosen bird travels to RazaInfo as bundle extras.
					Bundle bRazaInfo = raza.toBundle();
					razaintent.putExtras(bRazaInfo);
					RutaAveInfo.this.startActivity(razaintent);
				}
			});
		}
	}

	static final float STEP = 200;
	int mBaseDist;
	float mBaseRatio;
	float mRatio = 1.0f;
	float fontsize = 13.0f;
	
	/**
	 * Builds the drawable name from the route number, for example "ave4" for route 4. Route 2 is
	 * remapped to "ave5" so the full-screen picture matches the one onCreate shows.
	 */
	public void verImagen(View view) {
		String strImage = "ave"+rutaInfo.rutaNum;
		if (rutaInfo.rutaNum == 2){
			strImage = "ave5";
		}
		Intent intent = new Intent(view.getContext(), Imagen.class);
		intent.putExtra("strImagen",strImage);
		// Imagen receives the drawable name and the fixed type value 2.
		intent.putExtra("tipoImagen",2); 
		startActivity(intent);
	}

}
