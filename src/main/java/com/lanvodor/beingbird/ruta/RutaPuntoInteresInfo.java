/*
 * Shows a route's points of interest for the numRuta extra. onCreate starts two background SOAP
 * calls to one web service, each sending numRuta. One call loads the route record into
 * rutaDatosDao and puts an error message on screen if it fails. The other fetches the birds of the
 * route and writes their names, separated by commas, into the main text view. The route call only
 * runs when isOnline reports a network, while the bird call always starts. As on the other route
 * screens, two-finger touches turn into a text size for the main text.
 */
package com.lanvodor.beingbird.ruta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RutaPuntoInteresInfo extends Activity implements View.OnTouchListener {

	private RutaDatosDAO rutaDatosDao = null;
	private ScrollView layout;
	private ImageView imgImagen;
	private int numHabitat;

	TextView txt, listaAves;
	int mBaseDist;
	private int rutaId;
	float mBaseRatio;
	float mRatio = 1.0f;
	float fontsize = 13.0f;

	private RazaDAO razaInfo = null;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_punto_interes);

		// Obtenemos el codigo de ruta para buscar
		rutaId = getIntent().getIntExtra("numRuta", 0);

		TareaWSConsulta tarea = new TareaWSConsulta();
		// The route request runs in the background and the screen does not wait for it; a
		// failure shows through onPostExecute.
		if (isOnline()) {
			tarea.execute();
		}
		
		// The views can be looked up after the tasks start because onPostExecute runs on the UI
		// thread, which stays busy until onCreate returns; listaAves is set before the bird list
		// is written.
		listaAves = (TextView) findViewById(R.id.textView1);
		layout = (ScrollView) findViewById(R.id.scrollid);
		// txt is the same view as listaAves, so pinching resizes the bird list.
		txt = (TextView) findViewById(R.id.textView1);
		TareaWSConsulta2 tareaAves = new TareaWSConsulta2();
		// This request runs whether or not isOnline reports a network; if it fails, onPostExecute
		// leaves the text unchanged.
		tareaAves.execute();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only two-finger events change the size, but every event is consumed because true is
		// always returned.
		if (event.getPointerCount() == 2) {
			layout.requestDisallowInterceptTouchEvent(false);
			int action = event.getAction();
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
				mBaseDist = getDistance(event);
				mBaseRatio = mRatio;
			} else {
				// For example, a base of 300 px and a current distance of 500 px with base factor
				// 1 give delta 1, factor 2 and 15 sp text.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
				txt.setTextSize(mRatio + fontsize);
			}
		}
		return true;
	}

	/**
	 * Distance between the first two pointers, with each offset truncated to whole pixels.
	 */
	int getDistance(MotionEvent event) {
		int dx = (int) (event.getX(0) - event.getX(1));
		int dy = (int) (event.getY(0) - event.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}

	static final float STEP = 200;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret;
		// Two-finger events skip the view tree, so the ScrollView does not scroll while zooming.
		if (event.getPointerCount() == 2)
			ret = onTouchEvent(event);
		else
			ret = super.dispatchTouchEvent(event);
		return ret;
	}

	/**
	 * Returns true when an active network exists and is connected or connecting, and false when
	 * there is no active network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public void cambiarIdioma(View view) {
		if (view.getId() == R.id.idiomaLabel) {
			Intent startIntent = new Intent(view.getContext(),
					SettingsActivity.class);
			startActivityForResult(startIntent, 1);
		}
	}

	public void irInicio(View view) {
		if (view.getId() == R.id.test_image) {
			Intent startIntent = new Intent(view.getContext(),
					MenuActivity.class);
			startActivityForResult(startIntent, 1);
		}
	}

	/*
	 * Recoger la información de la ruta del portal web
	 */
	private class TareaWSConsulta extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;
			// The operation name and the tempuri.org namespace must match the SOAPAction passed to
			// call below, which joins the two.
			SoapObject request = new SoapObject(
					"http://tempuri.org/", 
					"ListadoRutasDatosNumRuta");

			PropertyInfo numRutaProp = new PropertyInfo();
			numRutaProp.setName("numRuta");
			numRutaProp.setValue(rutaId);
			numRutaProp.setType(Integer.class);
			request.addProperty(numRutaProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(
					"http://www.webservice.example/WebServiceBeingBird.asmx");

			try {
				se.call("http://tempuri.org/ListadoRutasDatosNumRuta",
						envelope);
				SoapObject resSoap = (SoapObject) envelope.getResponse();

				RutaDatosDAO ruta = new RutaDatosDAO();
				// Fields are read by position 0 to 6, so the service must return them in this
				// order; a missing or non-numeric property throws, and the catch reports failure.
				ruta.id = Integer.parseInt(resSoap.getProperty(0).toString());
				ruta.rutaNum = Integer.parseInt(resSoap.getProperty(1).toString());
				ruta.rutaNombre = resSoap.getProperty(2).toString();
				ruta.descrip = resSoap.getProperty(3).toString();
				ruta.equipamiento = resSoap.getProperty(4).toString();
				ruta.acceso = resSoap.getProperty(5).toString();
				ruta.idioma = resSoap.getProperty(6).toString();

				// Assigned only after every field has parsed, so a failed call leaves rutaDatosDao
				// as it was.
				rutaDatosDao = ruta;

			} catch (Exception e) {
				// Any exception from the network, the cast or the parsing becomes a false result.
				resul = false;
			}

			return resul;
		}

		// Método se ejecuta en el UI-Thread!
		@Override
		protected void onPostExecute(Boolean result) {
			// Only a failure changes the screen; on success none of the route data is shown here.
			if (!result) {
				((TextView) findViewById(R.id.name_ave))
						.setText(R.string.error_recoger_info);
			}
		}
	}

	/*
	 * Recoger la lista de aves de la ruta del portal web
	 */
	private class TareaWSConsulta2 extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Filled on the background thread and read on the UI thread; onPostExecute reads it only
		 * on success, because a call that fails early leaves it null.
		 */
		private String[] listaRazas;
		
		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;
			SoapObject request = new SoapObject(
					"http://tempuri.org/", 
					"ListadoRutaAve");

			PropertyInfo numRutaProp = new PropertyInfo();
			numRutaProp.setName("numRuta");
			numRutaProp.setValue(rutaId);
			numRutaProp.setType(Integer.class);
			request.addProperty(numRutaProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(
					"http://www.webservice.example/WebServiceBeingBird.asmx");

			try {
				se.call("http://tempuri.org/ListadoRutaAve",
						envelope);
				SoapObject resSoap = (SoapObject) envelope.getResponse();
				
				// Each element of the response is itself an object whose second property holds the
				// bird name.
				listaRazas = new String[resSoap.getPropertyCount()];
				for (int i = 0; i < listaRazas.length; i++) {
					//Recogemos los datos de cada vector de la consulta
					SoapObject ic = (SoapObject) resSoap.getProperty(i);
					
					listaRazas[i] = ic.getProperty(1).toString();
				}

			} catch (Exception e) {
				resul = false;
			}

			return resul;
		}

		// Método se ejecuta en el UI-Thread!
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Joins the names with ", ": a response of X, Y and Z gives "X, Y, Z", and an
				// empty response gives an empty string, which clears the text.
				String datos = "";
				for (int i = 0; i < listaRazas.length; i++) {
					if (i == 0) {
						datos = listaRazas[i];
					}
					else {
						datos = datos + ", " + listaRazas[i];
					}
				}
				listaAves.setText(datos);

			}
		}
	}
}
