/*
 * Fetches recorded observations from the ListadoCoord SOAP operation and shows one row per
 * observation with its id and date. onCreate checks connectivity and starts TareaWSConsulta. Its
 * doInBackground parses each returned record into a CoordenadaDAO held by the task. Its
 * onPostExecute builds the row strings and fills the ListView on the UI thread. Tapping a row has
 * no effect.
 */
package com.lanvodor.beingbird.busqueda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.busqueda.dao.CoordenadaDAO;

import java.text.SimpleDateFormat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaObservacionesActivity extends Activity{
	/**
	 * Assigned only when online, which is also the only case in which the task runs.
	 */
	private ListView lstObs;
	private TextView txtResultado;
	private ProgressDialog pDialog;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_observaciones);
		
		//Localizamos los controles de interfaz
		txtResultado = (TextView)findViewById(R.id.txtResultadoObs);
				
		// Comprobar conexión
		if(isOnline()){
			txtResultado.setText(R.string.listaObservaciones);
			
			//Localizar el control de interfaz
			lstObs = (ListView)findViewById(R.id.lstObservaciones);
			
			TareaWSConsulta tarea = new TareaWSConsulta();
			tarea.execute();
		}else{
			txtResultado.setText(R.string.errorInternet);
		}	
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
		 * Filled in doInBackground and read in onPostExecute; if parsing throws midway, the result
		 * is false and the success branch that reads it is skipped.
		 */
		private CoordenadaDAO[] listaObservaciones;

		/*
		 * Realizar la descarga de la información
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// Any exception below turns this false, and the list is dropped.
			boolean resul = true;
			
			// Espacio de nombres
			final String NAMESPACE = "http://tempuri.org/";
			
			// URL del servidor
			final String URL = "http://www.ws-aves.example/WebServiceBeingBird.asmx";
			
			// Nombre del metodo
			final String METHOD_NAME = "ListadoCoord";
			
			// Acción
			final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
			
			// Creación del objeto que representa información
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Crear la llamada al WS
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Construimos y enviamos la petición
			envelope.dotNet = true;
			// Same envelope setup as the bird list, differing only in the operation name.
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(URL);
				
			// Llamar al WS
			try {
				se.call(SOAP_ACTION, envelope);
				
				// Obtener la respuesta del servicio
				SoapObject resSoap = (SoapObject)envelope.getResponse();
				
				// Obtener cada uno de los registros de observaciones
				listaObservaciones = new CoordenadaDAO[resSoap.getPropertyCount()];
				// One CoordenadaDAO per child element of the response; zero children give an empty
				// list.
				for(int i=0; i<listaObservaciones.length; i++){
					SoapObject ic = (SoapObject)resSoap.getProperty(i);
					CoordenadaDAO observacion = new CoordenadaDAO();
					
					// Fields are read by position: 0 id, 1 viajeNum, 2 comentario, 3 and 4 the
					// coordinates as floats, 5 the date.
					observacion.coordId = Integer.parseInt(ic.getProperty(0).toString());
					observacion.viajeNum = Integer.parseInt(ic.getProperty(1).toString());
					observacion.comentario = ic.getProperty(2).toString();
					observacion.coordX = Float.parseFloat(ic.getProperty(3).toString());
					observacion.coordY = Float.parseFloat(ic.getProperty(4).toString());
					
					// The date must be day-month-year with dashes; a parse failure is swallowed,
					// so fecha stays null and the record is still kept.
					SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy");
					observacion.fecha = null;
					try{
						observacion.fecha = formatoFecha.parse(ic.getProperty(5).toString());
					}catch(Exception ex){}
					
					listaObservaciones[i] = observacion;
				}	
			} catch (Exception e) {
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
				// Rellenar el ListView
				String[] datos = new String[listaObservaciones.length];
				for(int i=0; i<listaObservaciones.length; i++){
					// The text "CoordID", the id and the Date's toString are joined with no
					// separator, so id 12 gives "CoordID12" directly followed by the date text, or
					// by "null" when fecha is null.
					datos[i] =  "CoordID"+listaObservaciones[i].coordId+listaObservaciones[i].fecha;
				}
				ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaObservacionesActivity.this,
						android.R.layout.simple_list_item_1, datos);
				
				lstObs.setAdapter(adaptador);
			}else{
				txtResultado.setText(R.string.errorListaAves);
			}
			// The handler body is empty, so tapping a row does nothing.
			lstObs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent,
		          final View view,
		          int position, long id) {
		        }

		      });
		}
	}
}
