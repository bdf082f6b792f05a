/*
 * Shows the bird breeds for the device's language, fetched from a SOAP web service. onCreate calls
 * isOnline and starts TareaWSConsulta only when a network is connected or connecting; otherwise it
 * shows an error text and sends no request. The task's doInBackground runs off the UI thread,
 * sends the locale's language code, turns each returned record into a RazaDAO and keeps only
 * records whose language matches. onPostExecute then runs on the UI thread, fills the list with
 * breed names and makes each row open RazaInfo with that breed as a Bundle. The task writes
 * listaRazas in the background and AsyncTask runs onPostExecute after doInBackground returns, so
 * the UI side reads the finished array.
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
import com.lanvodor.beingbird.busqueda.dao.RazaDAO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaRazasActivity extends Activity {
    
    /**
     * Assigned only in the online branch of onCreate, before the task starts, so onPostExecute
     * always finds it set.
     */
    private ListView lstRazas;
    /**
     * Header text: shows the list title when online, or an error string when offline or when the
     * service call fails.
     */
    private TextView txtResultado;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_aves);
            txtResultado = (TextView)findViewById(R.id.txtResultado);
            // Offline, no task is created, so the list stays empty and only the error text is
            // shown.
            if (this.isOnline()){
                txtResultado.setText(R.string.listaAves);
                lstRazas = (ListView)findViewById(R.id.lstClientes);
                
                //Para una llamada sencilla usamos tareas asíncronas
                TareaWSConsulta tarea = new TareaWSConsulta();
                // doInBackground reads nothing from params, so execute is called with no
                // arguments.
                tarea.execute();
            }else{
                txtResultado.setText(R.string.errorInternet);
            }
    }
    
    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null). A network
     * that is still connecting counts as online, so the later call can still fail; the task's
     * catch handles that case.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
            return false;
    }
    
    //Métodos onClick
    
    public void cambiarIdioma(View view) {
        // This is an onClick handler, and it acts only when the clicked view is idiomaLabel; it
        // opens SettingsActivity with request code 1.
        if (view.getId()==R.id.idiomaLabel){
            Intent intEdicion = new Intent(view.getContext(), SettingsActivity.class);
            startActivityForResult(intEdicion, 1);
        }
    }
    
    public void irInicio(View view) {
        // Same pattern as cambiarIdioma: only the test_image view opens MenuActivity.
        if (view.getId()==R.id.test_image){
            Intent intMenu = new Intent(view.getContext(), MenuActivity.class);
            startActivityForResult(intMenu, 1);
        }
    }
    
    //Esta clase tendra la tarea en segundo plano. Sera la encargada de realizar
    //todas llamadas al webservice usando una llamada asincrona para no provocar algun
    //retardo en el hilo principal y se logre un FC.
    private class TareaWSConsulta extends AsyncTask<String,Integer,Boolean>{
        /**
         * Filtered result holding only the breeds whose idioma equals the device language; it
         * stays null if an exception is thrown before the array is assigned.
         */
        private RazaDAO[] listaRazas;
        
        @Override
        protected Boolean doInBackground(String... params) {
            boolean resul = true;
            
            //recogemos el idioma
            Resources res =getResources(); //resource handle
            Configuration conf = res.getConfiguration(); //resource configuration
            // Language code of the current locale, for example "es". It is sent to the service and
            // is also used for the client-side filter below.
            String idioma = conf.locale.getLanguage();
            
            final SoapObject request = new SoapObject("http://tempuri.org/", "ListadoRazasIdioma");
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
                // Blocking HTTP call, which is allowed because doInBackground runs on a worker
                // thread. Network errors and SOAP faults throw and land in the catch.
                transporte.call("http://tempuri.org/ListadoRazasIdioma", envelope);
                
                // The cast assumes a complex result whose properties are one record each.
                SoapObject resSoap =(SoapObject)envelope.getResponse();
                
                RazaDAO[] listaSinFiltrar = new RazaDAO[resSoap.getPropertyCount()];
                
                int count=0;
                // Fields are read by position: 0 id, 1 name, 2 family, 3 scientific name, 4
                // status, 5 language, 6 image. A non-numeric id or image throws
                // NumberFormatException, and that fails the whole load.
                for (int i = 0; i < listaSinFiltrar.length; i++){ 
                    SoapObject ic = (SoapObject)resSoap.getProperty(i);
                    RazaDAO raza = new RazaDAO();
                    raza.razaId = Integer.parseInt(ic.getProperty(0).toString());
                    raza.razaNombre = ic.getProperty(1).toString();                    
                    raza.razaFamilia = ic.getProperty(2).toString();
                    raza.razaCientifica = ic.getProperty(3).toString();
                    raza.statusCaract = ic.getProperty(4).toString();
                    raza.idioma = ic.getProperty(5).toString();
                    raza.imagen = Integer.parseInt(ic.getProperty(6).toString());
                    //Se filtra los elementos segun el idioma elegido.
                    if (raza.idioma.equals(idioma)){
                          count++;
                      }
                    //Se añade el elemento al listado sin filtrar.
                    listaSinFiltrar[i]=raza;
                }                  
                //Instancio el array a partir del valor inicializado arriba.
                listaRazas=new RazaDAO[count];          
                
                // Reset so count now serves as the next write index into listaRazas.
                count=0;
                //Se copia las razas con el mismo idioma al listado definitivo.
                for (int i = 0; i < listaSinFiltrar.length; i++){ 
                    // Server order is kept, so row i shows the i-th matching record.
                    if (listaSinFiltrar[i].idioma.equals(idioma)){
                        listaRazas[count]=listaSinFiltrar[i];
                        count++;
                     }
                }
            }
            catch (Exception e)
            {
                // Any failure (network, SOAP fault, cast or number parsing) turns into false, and
                // the exception itself is dropped.
                resul = false;
            }
            
            return resul;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {            
                if(result){
                    // datos is parallel to listaRazas, so a clicked row's position is also the
                    // breed's index.
                    String[] datos = new String[listaRazas.length];
                    for (int i = 0; i < listaRazas.length; i++){ 
                        datos[i]=listaRazas[i].razaNombre;
                    } 
                    ArrayAdapter<String> adaptador = new ArrayAdapter<String>(ListaRazasActivity.this,
                            android.R.layout.simple_list_item_1, datos);                
                    
                    lstRazas.setAdapter(adaptador);
                    
                    // This adapter replaces the one set just above and is the one shown.
                    // getResources here resolves to the activity's. Each row's text is coloured
                    // red and indented 35 px on the left.
                    lstRazas.setAdapter(new ArrayAdapter<String>(ListaRazasActivity.this,android.R.layout.simple_list_item_1, datos) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView textView=(TextView) super.getView(position, convertView, parent);
                            int colorText = R.color.rojo;
                            textView.setTextColor(getResources().getColor(colorText));
                            textView.setPadding(35, 0, 0, 0);
                            return textView;
                        }
                    });                      
                }else{
                    // On failure only the header text changes.
                    txtResultado.setText(R.string.errorListaAves);
                }
        
            // The click maps position straight to listaRazas[position]. The whole RazaDAO is
            // passed to RazaInfo as Intent extras from its Bundle.
            lstRazas.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final RazaDAO raza = listaRazas[position];
                        Log.i("ListaRazasActivity", "raza clicked! [" + position + "]");
                        //Para ir al intent y levarme el objeto con sus datos, lo convierto en un bundle.
                        Intent razaintent = new Intent(view.getContext(), RazaInfo.class);
                        Bundle bRazaInfo = raza.toBundle();
                        razaintent.putExtras(bRazaInfo);
                        startActivity(razaintent);            
                          
                    }
                });
        }
    }
}
