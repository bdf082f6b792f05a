/*
 * Fetches the full bird list from a SOAP web service and shows the names in a ListView; tapping a
 * name opens ViajeInfo with that bird's data. onCreate checks connectivity and starts
 * TareaWSConsulta. Its doInBackground calls the ListadoAves operation and fills the task's
 * listaAves array. Its onPostExecute, on the UI thread, turns that array into list rows and
 * attaches the click listener, which relies on rows and listaAves sharing indices. Two further
 * click handlers open settings or the main menu.
 */
package com.lanvodor.beingbird.busqueda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.lanvodor.beingbird.busqueda.dao.AveDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaAvesActivity extends Activity{
	/**
	 * Found only in the online branch of onCreate, which is also the only branch that starts the
	 * task using it.
	 */
	private ListView lstAves;
	private TextView txtResultado;
	private ProgressDialog pDialog;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_aves);
		
		//Localizamos los controles de interfaz
		txtResultado = (TextView)findViewById(R.id.txtResultado);
				
		// Comprobar conexión
		if(isOnline()){
			// Offline, the result text shows the connection error instead and no request is made.
			txtResultado.setText(R.string.listaAves);
			
			//Localizar el control de interfaz
			lstAves = (ListView)findViewById(R.id.lstClientes);
			
			TareaWSConsulta tarea = new TareaWSConsulta();
			tarea.execute();
		}else{
			txtResultado.setText(R.string.errorInternet);
		}	
	}
	
	/**
	 * A connected or still-connecting network counts as online; a null active network counts as
	 * offline.
	 */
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
		 * Written on the background thread in doInBackground and read on the UI thread in
		 * onPostExecute and in the click listener; AsyncTask runs onPostExecute only after
		 * doInBackground has returned.
		 */
		private AveDAO[] listaAves;

		/*
		 * Realizar la descarga de la información
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays true unless anything in the call or parsing throws; then the whole list is
			// treated as failed.
			boolean resul = true;
			
			// Espacio de nombres
			final String NAMESPACE = "http://tempuri.org/";
			
			// URL del servidor
			final String URL = "http://www.ws-aves.example/WebServiceBeingBird.asmx";
			
			// Nombre del metodo
			final String METHOD_NAME = "ListadoAves";
			
			// Acción
			final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
			
			// Creación del objeto que representa información
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Crear la llamada al WS
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Construimos y enviamos la petición
			envelope.dotNet = true;
			// The request carries no parameters; with dotNet set, ksoap2 serializes it in the form
			// .NET ASMX services expect.
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(URL);
				
			// Llamar al WS
			try {
				// A blocking network call, which is why it runs in doInBackground.
				se.call(SOAP_ACTION, envelope);
				
				// Obtener la respuesta del servicio
				SoapObject resSoap = (SoapObject)envelope.getResponse();
				
				// Obtener cada uno de los registros de aves
				listaAves = new AveDAO[resSoap.getPropertyCount()];
				// One array slot per child of the response; an empty response gives an empty list
				// with no rows.
				for(int i=0; i<listaAves.length; i++){
					SoapObject ic = (SoapObject)resSoap.getProperty(i);
					AveDAO ave = new AveDAO();
					
					// Fields are read by position: 0 bird id, 1 breed id, 2 name, 3 aveCaract. A
					// non-numeric id throws NumberFormatException and fails the whole list.
					ave.aveId = Integer.parseInt(ic.getProperty(0).toString());
					ave.razaId = Integer.parseInt(ic.getProperty(1).toString());
					ave.aveNombre = ic.getProperty(2).toString();
					ave.aveCaract = ic.getProperty(3).toString();
					
					listaAves[i] = ave;
				}	
			} catch (Exception e) {
				// Catching Exception covers network errors, a response that is not a SoapObject,
				// and parse errors alike.
				resul = false;
			}			
			return resul;
		}

		/*
		 * Mostramos el resultado final por pantalla
		 */
		@Override
		protected void onPostExecute(Boolean result) {			
			// The name array is built in listaAves order, so list position i maps back to
			// listaAves[i].
			if(result){
				// Rellenar el ListView
				String[] datos = new String[listaAves.length];
				for(int i=0; i<listaAves.length; i++){
					datos[i] =  listaAves[i].aveNombre;
				}
				ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaAvesActivity.this,
						android.R.layout.simple_list_item_1, datos);
				
				lstAves.setAdapter(adaptador);
			}else{
				txtResultado.setText(R.string.errorListaAves);
			}
			// Attached on both branches; after a failure the list has no adapter, so there are no
			// rows to click.
			lstAves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent,
		          final View view,
		          int position, long id) {
		        	// The position indexes straight into listaAves because the adapter rows were
		        	// built in the same order.
		        	AveDAO ave = listaAves[position];
		        	
		        	Log.i("ListaAvesActivity", "ave clicked! ["+position+"]");
		        	
		        	Intent aveintent = new Intent(view.getContext(), ViajeInfo.class);
		        	// The bird's fields travel to ViajeInfo as intent extras through
		        	// AveDAO.toBundle.
		        	Bundle bAveInfo = ave.toBundle();
		        	aveintent.putExtras(bAveInfo);
		        	startActivity(aveintent);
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
