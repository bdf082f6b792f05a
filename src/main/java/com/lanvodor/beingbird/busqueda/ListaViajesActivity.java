/*
 * Shows the trips for the device's language, fetched from a SOAP web service. When online,
 * onCreate starts TareaWSConsulta; when offline, nothing is loaded and no message is shown. The
 * task's doInBackground runs on a worker thread, sends the locale's language code and turns every
 * returned record into a ViajeDAO, with no filtering on the client. onPostExecute runs on the UI
 * thread, lists the trip titles and makes each row open ViajeInfo with that trip as a Bundle.
 * listaViajes is written in the background and read afterwards on the UI thread.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvodor.beingbird.MenuActivity;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.SettingsActivity;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaViajesActivity extends Activity {
    
    /**
     * Assigned only in the online branch of onCreate, before the task starts.
     */
    private ListView lstViajes;
    private ProgressDialog pDialog;
    private int cargado = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_viajes);
        // Offline, the list is never looked up and the task is never run.
        if (this.isOnline()){
            lstViajes = (ListView)findViewById(R.id.lstClientes);//lista de viajes
 
            //Para una llamada sencilla usamos tareas asíncronas
            TareaWSConsulta tarea = new TareaWSConsulta();
            // doInBackground reads nothing from params, so no arguments are passed.
            tarea.execute();
        }
    }
    
    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * online, so the call can still fail and be caught by the task.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
            return false;
    }

    public void cambiarIdioma(View view) {
        // Acts only for the idiomaLabel view and opens SettingsActivity with request code 1.
        if (view.getId()==R.id.idiomaLabel){
            Intent intEdicion = new Intent(view.getContext(), SettingsActivity.class);
            startActivityForResult(intEdicion, 1);
        }
    }
    
    public void irInicio(View view) {
        // Acts only for the test_image view and opens MenuActivity with request code 1.
        if (view.getId()==R.id.test_image){
            Intent intMenu = new Intent(view.getContext(), MenuActivity.class);
            startActivityForResult(intMenu, 1);
        }
    }  
    
    /**
     * This handler does not check the view id. It opens Imagen with strImagen "menu_ruta" and
     * tipoImagen 2.
     */
    public void verImagen(View view) {
        String strImage="menu_ruta";
        Intent intent = new Intent(view.getContext(), Imagen.class);
        intent.putExtra("strImagen", strImage);
        intent.putExtra("tipoImagen", 2);
        startActivity(intent);
    }
    
    //Esta clase tendra la tarea en segundo plano. Sera la encargada de realizar
    //todas llamadas al webservice usando una llamada asincrona para no provocar algun
    //retardo en el hilo principal y se logre un FC.
    private class TareaWSConsulta extends AsyncTask<String,Integer,Boolean>{
        /**
         * Created only after the response arrives, so it is null if the call throws first.
         */
        private ViajeDAO[] listaViajes;
        @Override
        protected Boolean doInBackground(String... params) {
            boolean resul = true;
            
            //recogemos el idioma
            Resources res =getResources(); //resource handle
            Configuration conf = res.getConfiguration(); //resource configuration
            // Language code of the current locale, for example "es", sent as the idioma parameter.
            String idioma = conf.locale.getLanguage();
            
            final SoapObject request = new SoapObject("http://tempuri.org/", "ListadoViajeDatosIdioma");
            PropertyInfo idiomaProp = new PropertyInfo();
            idiomaProp.setName("idioma");
            idiomaProp.setValue(idioma);
            idiomaProp.setType(String.class);
            request.addProperty(idiomaProp);
            
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form .NET ASMX services expect.
            envelope.dotNet = true;
            
            envelope.setOutputSoapObject(request);
            
            HttpTransportSE transporte = new HttpTransportSE("http://203.0.113.10:8090/WebServiceBeingBird.asmx");
            
            try
            {                
                // Blocking HTTP call on the worker thread. Network errors and SOAP faults throw
                // into the catch.
                transporte.call("http://tempuri.org/ListadoViajeDatosIdioma", envelope);
                
                SoapObject resSoap =(SoapObject)envelope.getResponse();
                
                // Sized to the response's record count, and every record is kept.
                listaViajes = new ViajeDAO[resSoap.getPropertyCount()];

                for (int i = 0; i < listaViajes.length; i++){ 
                    SoapObject ic = (SoapObject)resSoap.getProperty(i);
                    ViajeDAO viaje = new ViajeDAO();
                    // Fields are read by position from 0 to 5. The first two are parsed as ints,
                    // so a non-numeric value fails the whole load.
                    viaje.viajeId = Integer.parseInt(ic.getProperty(0).toString());
                    viaje.viajeNum = Integer.parseInt(ic.getProperty(1).toString());
                    viaje.aveNombreCientifico = ic.getProperty(2).toString();                    
                    viaje.viajeTitulo = ic.getProperty(3).toString();
                    viaje.viajeDescrip = ic.getProperty(4).toString();
                    viaje.idioma=ic.getProperty(5).toString();
                    listaViajes[i]=viaje;
                }
                
            }
            catch (Exception e)
            {
                // Any exception makes the result false.
                resul = false;
            }
            
            return resul;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {            
                if(result){
                    // Rows show viajeTitulo, and datos is parallel to listaViajes.
                    String[] datos = new String[listaViajes.length];
                    for (int i = 0; i < listaViajes.length; i++){ 
                        datos[i]=listaViajes[i].viajeTitulo;
                    } 
                    ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaViajesActivity.this, android.R.layout.simple_list_item_1, datos);                
                    
                    lstViajes.setAdapter(adaptador);
                    
                    // This adapter replaces the one set just above and is the one displayed, with
                    // red row text.
                    lstViajes.setAdapter(new ArrayAdapter<String>(ListaViajesActivity.this,android.R.layout.simple_list_item_1, datos) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView textView=(TextView) super.getView(position, convertView, parent);
                            int colorText = R.color.rojo;
                            textView.setTextColor(getResources().getColor(colorText));
                            return textView;
                        }
                   });                      
               }
                
			// Registered after the adapter update. Position indexes listaViajes directly because
			// datos follows the same order.
			lstViajes.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	Log.i("ListaRutasActivity", "ruta clicked! [" + position + "]");
		                final ViajeDAO viaje = listaViajes[position];	                
		                // The chosen trip travels to ViajeInfo as Intent extras from its Bundle.
		                Intent viajeintent = new Intent(view.getContext(), ViajeInfo.class);
		                Bundle bViajeInfo = viaje.toBundle();
		                viajeintent.putExtras(bViajeInfo);
		                startActivity(viajeintent);
		            
			        }
		        });
        }
    }
}
