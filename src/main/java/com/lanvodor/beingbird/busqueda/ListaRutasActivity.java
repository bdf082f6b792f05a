/*
 * Shows the routes for the device's language, fetched from a SOAP web service. When online,
 * onCreate first fills the list with placeholder strings from the valores_rutas resource array and
 * then starts TareaWSConsulta; when offline it does nothing more. The task's doInBackground runs
 * on a worker thread, sends the locale's language code and keeps every returned record as a
 * RutaDatosDAO, with no filtering on the client. onPostExecute runs on the UI thread, swaps the
 * placeholders for the route names and, only on success, makes each row open MenuRutaActivity with
 * that route as a Bundle. listaRutas is written in the background and read afterwards on the UI
 * thread.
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
import com.lanvodor.beingbird.busqueda.dao.RutaDatosDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaRutasActivity extends Activity {

    /**
     * Set only in the online branch of onCreate, before the task starts, so the task can always
     * use it.
     */
    private ListView lstRutas;
    private ProgressDialog pDialog;
    private int cargado = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_rutas);
        // Offline, no placeholders are loaded, no task runs and no message is set.
        if (this.isOnline()){
            lstRutas = (ListView)findViewById(R.id.lstClientes);//lista de rutas
            // Placeholder rows shown while the service call is running; they are not clickable
            // into a route because the click listener is set only once the routes have loaded.
            final String[] datos = this.getResources().getStringArray(R.array.valores_rutas);

            ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, datos);

            // This adapter is the one displayed, with each row's text coloured red. getResources
            // resolves to the activity's.
            lstRutas.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, datos) {
                 @Override
                 public View getView(int position, View convertView, ViewGroup parent) {
                     TextView textView=(TextView) super.getView(position, convertView, parent);
                     int colorText = R.color.rojo;
                     textView.setTextColor(getResources().getColor(colorText));
                     return textView;
                 }
            });
            //Para una llamada sencilla usamos tareas asíncronas
            TareaWSConsulta tarea = new TareaWSConsulta();
            // doInBackground ignores params, so no arguments are passed.
            tarea.execute();
        }
    }
    
    /**
     * Returns false when there is no active network. A connecting network counts as online, so the
     * service call may still fail later and be caught.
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
     * Unlike the two handlers above, this one does not check the view id, so any view bound to it
     * opens Imagen. It passes strImagen "menu_ruta" and tipoImagen 2 as extras.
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
         * Stays null if the call throws before the array is created, and is read on the UI thread
         * only after a successful load.
         */
        private RutaDatosDAO[] listaRutas;
        private int[] codRutas;
        @Override
        protected Boolean doInBackground(String... params) {
            boolean resul = true;
            
            //recogemos el idioma
            Resources res =getResources(); //resource handle
            Configuration conf = res.getConfiguration(); //resource configuration
            // Language code of the current locale, for example "es", sent as the idioma parameter.
            String idioma = conf.locale.getLanguage();
            
            final SoapObject request = new SoapObject("http://tempuri.org/", "ListadoRutasDatosIdioma");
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
                // Blocking HTTP call, which is fine here because doInBackground runs on a worker
                // thread. Failures throw into the catch.
                transporte.call("http://tempuri.org/ListadoRutasDatosIdioma", envelope);
                
                SoapObject resSoap =(SoapObject)envelope.getResponse();
                
                // Sized to the response's record count. Every record is kept, so for example 4
                // records give 4 rows.
                listaRutas = new RutaDatosDAO[resSoap.getPropertyCount()];

                for (int i = 0; i < listaRutas.length; i++){ 
                    SoapObject ic = (SoapObject)resSoap.getProperty(i);
                    RutaDatosDAO ruta = new RutaDatosDAO();
                    // Fields are read by position from 0 to 10. Index 0 (id) and index 1 (rutaNum)
                    // are parsed as ints, and a non-numeric value there fails the whole load.
                    ruta.id = Integer.parseInt(ic.getProperty(0).toString());
                    ruta.rutaNum = Integer.parseInt(ic.getProperty(1).toString());
                    ruta.rutaNombre = ic.getProperty(2).toString();                    
                    ruta.descrip = ic.getProperty(3).toString();
                    ruta.equipamiento = ic.getProperty(4).toString();
                    ruta.acceso=ic.getProperty(5).toString();
                    ruta.idioma=ic.getProperty(6).toString();
                    ruta.distancia=ic.getProperty(7).toString();
                    ruta.dificultad=ic.getProperty(8).toString();
                    ruta.duracion=ic.getProperty(9).toString();
                    ruta.epoca=ic.getProperty(10).toString();
                    
                    //Se añade el elemento al listado definitivo.
                    listaRutas[i]=ruta;
                }
            }
            catch (Exception e)
            {
                // Any exception, from the network, a cast or parsing, makes the result false.
                resul = false;
            }
            
            return resul;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {            
                if(result){
                    // datos is parallel to listaRutas, so a row's position equals the route's
                    // index.
                    String[] datos = new String[listaRutas.length];
                    for (int i = 0; i < listaRutas.length; i++){ 
                        datos[i]=listaRutas[i].rutaNombre;
                    } 
                    ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaRutasActivity.this,
                            android.R.layout.simple_list_item_1, datos);                
                    
                    lstRutas.setAdapter(adaptador);
                    
                    // Replaces both the placeholder adapter and the one set just above. Rows are
                    // coloured red, as in onCreate.
                    lstRutas.setAdapter(new ArrayAdapter<String>(ListaRutasActivity.this,android.R.layout.simple_list_item_1, datos) {
                         @Override
                         public View getView(int position, View convertView, ViewGroup parent) {
                             TextView textView=(TextView) super.getView(position, convertView, parent);
                             int colorText = R.color.rojo;
                             textView.setTextColor(getResources().getColor(colorText));
                             return textView;
                         }
                    });                      
                
			// Only a complete load makes the rows open a route; after a failure the placeholder
			// rows stay, with no route behind them.
			lstRutas.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	Log.i("ListaRutasActivity", "ruta clicked! [" + position + "]");
		                // Position indexes listaRutas directly because datos was built in the same
		                // order.
		                final RutaDatosDAO ruta = listaRutas[position];
		                // The chosen route travels to MenuRutaActivity as Intent extras from its
		                // Bundle.
		                Intent rutaintent = new Intent(view.getContext(), MenuRutaActivity.class);
		                Bundle bRutaInfo = ruta.toBundle();			                
		                rutaintent.putExtras(bRutaInfo);			                
		                startActivity(rutaintent);	            
			        }
		        });
                }
        }
    }
}
