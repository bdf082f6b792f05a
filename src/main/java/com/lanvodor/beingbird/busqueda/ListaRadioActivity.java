/*
 * Lists photos recorded within a given radius of a point, nearest first, with breed, date and
 * distance, and opens FotoInfo for a tapped row. onCreate reads the centre coordinates and radius
 * from the intent extras and, when online, starts TareaWSConsulta, which fetches every photo from
 * the ListadoFotos SOAP operation. onPostExecute counts the photos whose haversine distance from
 * the centre is under the radius and sorts the whole array by distance with ordenarLista. It then
 * shows only that many leading entries, which after sorting are exactly the ones inside the
 * radius. Dates appear day-first for Spanish and year-first otherwise.
 */
package com.lanvodor.beingbird.busqueda;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.FotoDAO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaRadioActivity extends Activity{
	private ListView lstFotos;
	private TextView txtResultado;
	private ProgressDialog pDialog;
	private int day;
	private int month;
	private int year;
	/**
	 * Centre point from the extras; coordX is passed as the latitude argument of calcularDistancia
	 * and coordY as the longitude.
	 */
	private double coordX = 0;
	private double coordY = 0;
	/**
	 * Radius in kilometres, since it is compared with calcularDistancia's result; it is read from
	 * an int extra, so it is a whole number of kilometres.
	 */
	private float radio = 0;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Intent startingIntent = getIntent();
		
		// The extras carry coordX, coordY and radio; a missing key yields 0 from the Bundle
		// getters, and a radius of 0 shows no rows.
		Bundle bFotoInfo = startingIntent.getExtras();
		
		coordX = bFotoInfo.getDouble("coordX");
		coordY = bFotoInfo.getDouble("coordY");
		radio = bFotoInfo.getInt("radio");
		
		// Reuses the bird list layout, so the list view is lstClientes and the header shows the
		// bird-list text.
		setContentView(R.layout.activity_lista_aves);
		
		//Localizamos los controles de interfaz
		txtResultado = (TextView)findViewById(R.id.txtResultado);
				
		// Comprobar conexión
		if(isOnline()){
			txtResultado.setText(R.string.listaAves);
			
			//Localizar el control de interfaz
			lstFotos = (ListView)findViewById(R.id.lstClientes);
			
			TareaWSConsulta tarea = new TareaWSConsulta();
			tarea.execute();
		}else{
			txtResultado.setText(R.string.errorInternet);
		}	
	}
	
	/**
	 * Haversine great-circle distance in kilometres on a sphere of radius 6371 km, with arguments
	 * in degrees. Example: two points one degree of latitude apart on the same meridian give dLat
	 * ≈ 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453, and a distance of about 111.19 km.
	 */
	private double calcularDistancia(float lat1, float lng1, double lat2, double lng2) {
		double earthRadius = 6371; //kilometers
		double dLat = Math.toRadians(lat2-lat1);
		double dLng = Math.toRadians(lng2-lng1);
		double sindLat = Math.sin(dLat/2);
		double sindLng = Math.sin(dLng/2);
		double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
				* Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		// c is the central angle in radians; multiplying it by the radius gives the arc length.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double dist = earthRadius * c;
		
		return dist;
	}
	
	/**
	 * Sorts lista in place by distance from the given point, nearest first, and returns the same
	 * array. For each slot i it compares every later slot and swaps when the later one is closer,
	 * so after pass i, slot i holds the nearest remaining photo. Example with distances 5, 2, 9:
	 * at i=0 the swap with 2 gives 2, 5, 9, and no later comparison swaps. Distances are
	 * recomputed for every comparison, so n photos cost about n² haversine calls; arrays of length
	 * 0 or 1 come back untouched.
	 */
	public FotoDAO[] ordenarLista(FotoDAO[] lista, double coordActualX, double coordActualY){
		for (int i = 0; i < (lista.length - 1); i++){
			for (int x = i+1; x < lista.length; x++){
				double dist1 = calcularDistancia(Float.parseFloat(lista[i].coordX),
								Float.parseFloat(lista[i].coordY),
								coordActualX, coordActualY);
				double dist2 = calcularDistancia(Float.parseFloat(lista[x].coordX),
						Float.parseFloat(lista[x].coordY),
						coordActualX, coordActualY);
			
				if (dist2 < dist1){
					FotoDAO aux = lista[i];
					lista[i] = lista[x];
					lista[x] = aux;
				}
			}
		}	
		return lista;
	}
	
	public boolean isOnline(){
    	ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if(netInfo != null && netInfo.isConnectedOrConnecting()){
    		return true;
    	}
    	return false;
    }
	
	/*
	 * Tarea asíncrona para mostrar por pantalla mientras carga la información
	 */
	private class TareaWSConsulta extends AsyncTask<String,Integer,Boolean>{
		/**
		 * Filled on the background thread; after sorting in onPostExecute, both the rows and the
		 * click listener use it in sorted order.
		 */
		private FotoDAO[] listaFotos;

		/*
		 * Realizar la descarga de la información
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean resul = true;
			
			// Espacio de nombres
			final String NAMESPACE = "http://tempuri.org/";
			
			// URL del servidor
			final String URL = "http://www.ws-aves.example/WebServiceBeingBird.asmx";
			
			// Nombre del metodo
			final String METHOD_NAME = "ListadoFotos";
			
			// Acción
			final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
			
			// Creación del objeto que representa información
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Crear la llamada al WS
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Construimos y enviamos la petición
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transporte = new HttpTransportSE(URL);
				
			// Llamar al WS
			try {
				// A blocking SOAP call with no request parameters; every photo is returned, and
				// the radius filter is applied on the device.
				transporte.call(SOAP_ACTION, envelope);
				
				// Obtener la respuesta del servicio
				SoapObject resSoap = (SoapObject)envelope.getResponse();
				
				// Obtener cada uno de los registros de fotos
				listaFotos = new FotoDAO[resSoap.getPropertyCount()];
				// One FotoDAO per child of the response.
				for(int i=0; i<listaFotos.length; i++){
					SoapObject ic = (SoapObject)resSoap.getProperty(i);
					FotoDAO foto = new FotoDAO();
					
					// Fields are read by position: 0 id, 1 fotoNum, 2 autor, 3 raza, 4 comentario,
					// 5 and 6 the coordinates kept as strings, 7 the date.
					foto.id = Integer.parseInt(ic.getProperty(0).toString());
					foto.fotoNum = Integer.parseInt(ic.getProperty(1).toString());
					foto.autor = ic.getProperty(2).toString();
					foto.raza = ic.getProperty(3).toString();
					foto.comentario = ic.getProperty(4).toString();
					foto.coordX = ic.getProperty(5).toString();
					foto.coordY = ic.getProperty(6).toString();
					String sinUso = ic.getProperty(7).toString();
					
					// The date in property 7 is read as year-month-day with dashes; a parse
					// failure is swallowed and fecha stays null.
					SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
					foto.fecha = null;
					try{
						foto.fecha = formatoFecha.parse(ic.getProperty(7).toString());
					}catch(Exception ex){}
					
					listaFotos[i] = foto;
				}	
			} catch (Exception e) {
				// Any exception, including a non-numeric id, fails the whole list.
				resul = false;
			}			
			return resul;
		}

		/*
		 * Mostramos el resultado final por pantalla
		 */
		@Override
		protected void onPostExecute(Boolean result) {			
			if(result){
				Resources res = getResources();
				Configuration conf = res.getConfiguration();
				// The language of the current resources configuration picks the date order shown.
				String idioma = conf.locale.getLanguage();
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				if(idioma.equals("es")){
		    		sdf = new SimpleDateFormat("dd/MM/yyyy");
		    	}
				
				// Counts photos strictly closer than radio km, and this count is how many sorted
				// entries get a row. Example: distances of 0.4, 3 and 12 km with a radius of 5
				// give 2 rows.
				int countRadio = 0;
				for(int i = 0; i < listaFotos.length; i++){
					double distancia = calcularDistancia(Float.parseFloat(listaFotos[i].coordX),
									Float.parseFloat(listaFotos[i].coordY),
									coordX, coordY);
					
					if (distancia < radio){
						countRadio++;
					}
				}
				
				// Rellenar el ListView
				String[] datos = new String[countRadio];
				// Must run after the count and before the rows, because the first countRadio
				// entries are the in-radius ones only once the array is sorted nearest first. The
				// sort also reorders listaFotos itself, which the click listener reads.
				ordenarLista(listaFotos, coordX, coordY);
				// Two decimals, with separators taken from the default locale.
				DecimalFormat df = new DecimalFormat("0.00");
				for(int i=0; i < countRadio; i++){
					String text = "km";
					double distancia = calcularDistancia(Float.parseFloat(listaFotos[i].coordX),
									Float.parseFloat(listaFotos[i].coordY),
									coordX, coordY);
					
					// Under 1 km the distance is shown in metres, so 0.35 km becomes "350.00m",
					// while 2.5 km stays "2.50km".
					if (distancia < 1.0){
						distancia *= 1000.0;
						text = "m";
					}
					// A date that failed to parse leaves fecha null here; the row then shows no date.
					String textoFecha = listaFotos[i].fecha != null ? sdf.format(listaFotos[i].fecha) : "";
					// The row text is breed, date, and distance with its unit, separated by
					// spaces.
					datos[i] = listaFotos[i].raza + " " + textoFecha + " " + df.format(distancia) + text;
				}
				ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaRadioActivity.this,
						android.R.layout.simple_list_item_1, datos);
				
				lstFotos.setAdapter(adaptador);
			}else{
				txtResultado.setText(R.string.errorListaAves);
			}
			// Attached whether or not the fetch succeeded.
			lstFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent,
		          final View view,
		          int position, long id) {
		        	// The position maps to listaFotos[position] because the rows were built, in
		        	// order, from the sorted array's leading entries.
		        	FotoDAO fotoInfo = listaFotos[position];
		        	
		        	Log.i("ListaAvesActivity", "ave clicked! ["+position+"]");
		        	
		        	Intent fotointent = new Intent(view.getContext(), FotoInfo.class);
		        	Bundle bFotoInfo = fotoInfo.toBundle();
		        	
		        	Resources res = getResources();
					Configuration conf = res.getConfiguration();
					String idioma = conf.locale.getLanguage();
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					if(idioma.equals("es")){
						sdf = new SimpleDateFormat("dd/MM/yyyy");
					}
					
					// Formatted with the same language rule as the row, and empty when fecha is
					// null.
					String textoFecha = listaFotos[position].fecha != null ? sdf.format(listaFotos[position].fecha) : "";
		        	
		        	fotointent.putExtras(bFotoInfo);
		        	// Sent beside the FotoDAO bundle under the key "date".
		        	fotointent.putExtra("date", textoFecha);
		        	startActivity(fotointent);
		        }

		      });
		}
	}

	/**
	 * Opens SettingsActivity with request code 1, only for the idiomaLabel view.
	 */
	public void cambiarIdioma(View view){
		int id = view.getId();
		if(id==R.id.idiomaLabel){
			Intent configIntent = new Intent(view.getContext(), SettingsActivity.class);
			startActivityForResult(configIntent, 1);
		}
	}
	
	/**
	 * Opens MenuActivity with request code 1, only for the test_image view.
	 */
	public void irInicio(View view){
		int id = view.getId();
		
		if(id==R.id.test_image){
			Intent menuIntent = new Intent(view.getContext(), MenuActivity.class);
			startActivityForResult(menuIntent, 1);
		}
	}
}
