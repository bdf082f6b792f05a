package com.lanvodor.beingbird.busqueda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;
import com.lanvodor.beingbird.map.MapsAveView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// Esta actividad sirve para ver la información general del viaje
public class ViajeInfo extends Activity {


	private TextView name, raza, caractRaza, habitatRaza, dietaRaza, caractAve;
	private ImageView imgImagen;

	private ViajeDAO viajeInfo = null;
	private RazaDAO razaInfo = null;
	private ProgressDialog pDialog;

	final String tag = "AveInfo";

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ave_info);


		// get starting intent
		Intent startingIntent = getIntent();
		// validate the intent
		if (startingIntent != null) {
			Log.i("AveDetail::OnCreate", "starting intent not null");
			// get the bundle passed in from the caller
			Bundle bAveInfo = startingIntent.getExtras();
			if (bAveInfo == null) {
				Log.i("AveDetail", "bad bundle");
				// Without extras there is no trip to show.
				((TextView) findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);
				return;
			} else {
				viajeInfo = ViajeDAO.fromBundle(bAveInfo);
			}

			// Comprobación de que hay conexión a internet
			if (isOnline()) {

				// The species comes in the background: razaInfo stays null until it arrives,
				// and also when the call fails.
				TareaWSConsulta tarea = new TareaWSConsulta();
				tarea.execute();



				// URL de acceso a las imágenes del mapa
				// The route image is named by trip number, e.g. viajeNum 7 gives ruta-7.jpg;
				// verImagen builds the same file name.
				String urlRuta="http://203.0.113.10:8090/viaje/ruta-"+viajeInfo.viajeNum+".jpg";


				// Carga de la imagen
				CargaImagenes nuevaTarea = new CargaImagenes();
				nuevaTarea.execute(urlRuta);

				// Carga de los campos en la interfaz
				name = (TextView) findViewById(R.id.name_ave);
				name.startAnimation(AnimationUtils.loadAnimation(this,R.anim.scaler));

				raza = (TextView) findViewById(R.id.textoviaje);



				imgImagen = (ImageView) findViewById(R.id.review_image);

				name.setText(viajeInfo.viajeTitulo);
				raza.setText(viajeInfo.viajeDescrip);




				// Creación de los botones
				Button mapaButton = (Button) findViewById(R.id.ic_menu_mapmode);

				mapaButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// get intent
							Intent intent = new Intent(v.getContext(),
									MapsAveView.class);

							// add bundle to intent
							Bundle bViajeInfo = viajeInfo.toBundle();
							intent.putExtras(bViajeInfo);

							// open the activity
							startActivity(intent);

						} catch (Exception e) {
							Log.i(tag, "Failed to Menu Busqueda ["
									+ e.getMessage() + "]");
						}
					}
				});

				Button observacionButton = (Button) findViewById(R.id.note);

				observacionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// get intent
							Intent razaintent = new Intent(v.getContext(),
									RazaInfo.class);

							// add bundle to intent
							Bundle bRazaInfo = razaInfo.toBundle();
							razaintent.putExtras(bRazaInfo);

							// open the activity
							startActivity(razaintent);

						} catch (Exception e) {
							Log.i(tag, "Failed to Menu Busqueda ["
									+ e.getMessage() + "]");
							// No species: still loading, or its call failed.
							Toast.makeText(getApplicationContext(), R.string.error_recoger_info,
									Toast.LENGTH_LONG).show();
						}
					}
				});




			} else {

				// Mensaje de error de conexión a internet
				Toast toast1 = Toast.makeText(getApplicationContext(),
						R.string.errorInternet, Toast.LENGTH_LONG);
				toast1.show();
			}

		} else {
			((TextView) findViewById(R.id.name_ave))
			.setText(R.string.error_recoger_info);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image spinner goes with the screen; a later onPostExecute finds it dismissed.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ave_info, menu);

		return true;
	}



	// Tarea asíncrona para obtener las caracteristicas del ave a través del Web Service
	private class TareaWSConsulta extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			// Becomes false on any failure in the call or in parsing the response, which makes
			// onPostExecute show the error text.
			boolean resul = true;


			Resources res = getResources();
			Configuration conf = res.getConfiguration();
			// The device language is sent so the service can answer in that language.
			String idioma = conf.locale.getLanguage();



			final SoapObject request = new SoapObject("http://tempuri.org/", "ListadoRazasNombreCientifico");

			//-----------------------------------------------------------------------
			//Definimos el tipo y pasamos los atributos a enviar por el Web Service

			PropertyInfo propCientifico = new PropertyInfo();
			propCientifico.setName("razaCient");

			propCientifico.setValue(viajeInfo.aveNombreCientifico);
			propCientifico.setType(String.class);
			request.addProperty(propCientifico);

			PropertyInfo propIdioma = new PropertyInfo();
			propIdioma.setName("idioma");
			propIdioma.setValue(idioma);
			propIdioma.setType(String.class);
			request.addProperty(propIdioma);

			//--------------------------------------------------------------------------

			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// Needed for ASP.NET .asmx services, which expect the .NET flavour of SOAP encoding.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			//--------------------------------------------------------

			final HttpTransportSE transporte = new HttpTransportSE("http://203.0.113.10:8090/WebServiceBeingBird.asmx");

			try {
				// The SOAP action must match the namespace plus method name given in the request
				// above.
				transporte.call("http://tempuri.org/ListadoRazasNombreCientifico", envelope);
				final SoapObject lista = (SoapObject)envelope.getResponse();



				final RazaDAO datosRaza = new RazaDAO();

				// The response is read by position: 0 id, 1 name, 2 family, 3 scientific name, 4
				// status. A non-numeric id or a shorter response throws and is reported as a
				// failure.
				datosRaza.razaId = Integer.parseInt(lista.getProperty(0).toString());
				datosRaza.razaNombre = lista.getProperty(1).toString();
				datosRaza.razaFamilia = lista.getProperty(2).toString();

				datosRaza.razaCientifica = lista.getProperty(3).toString();

				datosRaza.statusCaract=lista.getProperty(4).toString();


				// Assigned on the background thread; the note button reads it on a later tap.
				razaInfo = datosRaza;



			} catch (final Exception e) {
				resul = false;
			}
			return resul;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only the name label is overwritten on failure; the other fields keep whatever they
			// held.
			if(!result)
				//Mostrar error de recoger información
				((TextView)findViewById(R.id.name_ave)).setText(R.string.error_recoger_info);

		}
	}

	// Función para comprobar la conexión a Internet del dispositivo
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// True while the connection is still being set up as well as when it is fully up, so a
		// request may still fail later.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}


	// Descarga la imagen de la dirección indicada
	private Bitmap descargarImagen (String imageHttpAddress){

		URL imageUrl = null;
		Bitmap imagen = null;
		try{
			imageUrl = new URL(imageHttpAddress);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.connect();
			// Returns null if the stream is not a decodable image; IO errors also leave the result
			// null.
			InputStream is = conn.getInputStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		}catch(IOException ex){
			ex.printStackTrace();

		}

		return imagen;
	}

	// Tarea asíncrona para descargar la imagen
	private class CargaImagenes extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ViajeInfo.this);
			pDialog.setMessage(getString(R.string.cargando_imagen));
			// The dialog can be dismissed by the user, but the download keeps running.
			pDialog.setCancelable(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("doInBackground", "Entra en doInBackground");
			String url = params[0];
			Bitmap imagen = descargarImagen(url);
			return imagen;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap clears the image view rather than failing.
			imgImagen.setImageBitmap(result);
			pDialog.dismiss();
		}

	}


	//Implementación del botón para cambio de idioma
		public void cambiarIdioma(View view)
		{
			if(view.getId()== R.id.idiomaLabel)
			{
				startActivityForResult(new Intent(view.getContext(),SettingsActivity.class), 1);
			}
		}


	//Implementación del botón para ir a la pantalla inicial
		public void irInicio(View view)
		{
			if(view.getId()== R.id.test_image)
			{
				startActivityForResult(new Intent(view.getContext(),MenuActivity.class), 1);
			}
		}

		// Función para ver la imagen completa
			public void verImagen(View view){
				String strImage = "ruta-"+viajeInfo.viajeNum+".jpg";
				Intent intent = new Intent(view.getContext(), Imagen.class);
				intent.putExtra("strImagen", strImage);
				// Tells Imagen which kind of image strImagen names; the meaning of 4 is defined by
				// Imagen.
				intent.putExtra("tipoImagen", 4);
				startActivity(intent);
			}

}
