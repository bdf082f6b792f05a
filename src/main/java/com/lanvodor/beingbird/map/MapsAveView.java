/*
 * Shows one trip's observations on a Google map. onCreate reads the trip from the starting
 * intent's extras, wires up the map and buttons, and starts TareaWSConsulta. That task fetches the
 * trip's coordinates from a SOAP web service into listaObservaciones, and onPostExecute then
 * places a marker for each one. The route button and menu item call mostrarLineasRuta, which
 * switches between adding a blue polyline through all points and clearing the map back to markers
 * only. The map button opens the trip details screen with the same trip bundle.
 */
package com.lanvodor.beingbird.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.busqueda.ViajeInfo;
import com.lanvodor.beingbird.busqueda.dao.CoordenadaDAO;
import com.lanvodor.beingbird.busqueda.dao.ViajeDAO;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("SimpleDateFormat")
public class MapsAveView extends FragmentActivity  
{
	private GoogleMap mapa;
	private ImageView image;
	private ListView lstObs;
	/**
	 * Filled by TareaWSConsulta from the web service; it stays null until a complete answer has
	 * been read, and after a failed request.
	 */
	private CoordenadaDAO[] listaObservaciones;
	/**
	 * Trip read from the intent extras; it is turned back into a bundle when the map button opens
	 * the details screen.
	 */
	private ViajeDAO viajeInfo = null;
	/**
	 * Trip number sent to the web service as the viajeNum parameter; it stays 0 when the intent
	 * had no extras.
	 */
	private int viajeNum = 0;
    final String tag = "AveView";
	/**
	 * Map type state for the satellite button: 0 normal, 1 satellite, 2 terrain. Menu choices set
	 * the map type without updating it, so the next button press follows this value and not the
	 * map's current type.
	 */
	private int tipoVista = 0;
	/**
	 * True while the route line is drawn; each call to mostrarLineasRuta flips it.
	 */
	private boolean mostrarRuta = false;

	 @Override
	 protected void onCreate (Bundle savedInstanceState) 
	 {
	        super.onCreate (savedInstanceState);
	         
	        // Without a starting intent, the layout is never set and no map or buttons are wired.
	        final Intent startingIntent = getIntent();
	        if (startingIntent != null)
	        {
	        	final Bundle bAveInfo = startingIntent.getExtras();
	        	if (bAveInfo == null)
	        	{
	        	    Log.i ("AveDetail", "bad bundle");
	        	}
	            else
	        	{
	        	  	// The trip's number selects which coordinates the web service returns.
	        	  	viajeInfo = ViajeDAO.fromBundle(bAveInfo);
            		viajeNum = viajeInfo.viajeNum;
	        	}
	        	
		        setContentView(R.layout.activity_mapsview);
		        
		        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		        mapa = fm.getMap();
		        
		        image = (ImageView) findViewById(R.drawable.imap);
		        lstObs = (ListView) findViewById(R.id.lstObservaciones);
		        
		        // The task runs in the background and onCreate does not wait for it. The markers
		        // are drawn in onPostExecute on the main thread.
		        TareaWSConsulta tarea = new TareaWSConsulta();
		        tarea.execute();
		        
		        Button mapaButton = (Button) findViewById(R.id.mapa);
		        mapaButton.setOnClickListener(new View.OnClickListener() 
		        {
					public void onClick(View v) 
					{
						try 
						{
							final Intent viajeintent = new Intent(v.getContext(), ViajeInfo.class);
							// The same trip is passed on, so the details screen shows the trip
							// this map was opened for.
							final Bundle bViajeInfo = viajeInfo.toBundle();
							viajeintent.putExtras(bViajeInfo);
						    startActivity(viajeintent); 
						}
						catch(Exception e)
						{
							Log.i(tag, "Failed to Ave View ["+ e.getMessage()  + "]");
						}
					}
				});
		        
		        Button satButton = (Button) findViewById(R.id.satelite);
		        satButton.setOnClickListener(new View.OnClickListener() 
		        {
					public void onClick(View v) 
					{
						try 
						{
							// Cycles normal, satellite, terrain and back; three presses starting
							// from 0 end at 0 with the normal map.
							if (tipoVista == 0)
							{
								mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
								tipoVista = 1;
							}
							else if (tipoVista == 1)
							{
								tipoVista = 2;
								mapa.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
							}
							else
							{
								tipoVista = 0;
								mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							}
						}
						catch(Exception e)
						{
							Log.i(tag, "Failed to Ruta View ["+ e.getMessage()  + "]");
						}
					}
				});
		        
		        Button rutaButton = (Button) findViewById(R.id.ruta);
		        rutaButton.setOnClickListener(new View.OnClickListener() 
		        {
					public void onClick(View v) 
					{
						try 
						{
							mostrarLineasRuta();
						}
						catch(Exception e)
						{
							Log.i(tag, "Failed to Ave View ["+ e.getMessage()  + "]");
						}
					}
				});
	        }
	        else
	        {
	        	Log.i("Imagen", "bad bundle");
	        }    
	 }
	  
	 @Override
	 public boolean onCreateOptionsMenu (Menu menu) 
	 {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_mapsview, menu);
	        return true;
	 }
	    
	 @Override
	 public boolean onOptionsItemSelected (MenuItem item) 
	 {
	        boolean retValue = true;
	 
	        // Handle item selection
	        switch (item.getItemId())
	        {
	           case R.id.vista_mapa: 
	           {
	        	   mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	               break;
	           }
	           case R.id.vista_satelite: 
	           {
	        	   mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	               break;
	           }
	           // The menu item shares the route toggle with the route button, so either one undoes
	           // the other.
	           case R.id.vista_ruta: 
	           {
	        	   mostrarLineasRuta();
	               break;
	           }
	        
	           default:
	           {
	               // Items not handled here go to the superclass, and its result is returned;
	               // handled items return true.
	               retValue = super.onOptionsItemSelected(item);
	               break;
	           }
	        }        
	        return retValue;
	 }
	 
	 @SuppressLint("SimpleDateFormat")
	 private void mostrarMarcador(double lat, double lng, int icono, String obs, Date fecha)
	 {
		 // When the comment comes back as the text "anyType{}", the observation date is shown as
		 // the marker title instead, or no title when the date is missing too.
		 if(obs.equals("anyType{}"))
		 {
			 obs = fecha != null ? fecha.toString() : "";
		 }
		 // An anchor of 0.5,0.5 centres the icon on the point instead of resting its bottom edge
		 // there; obs becomes the marker title.
		 MarkerOptions m = new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromResource(icono)).title(obs);
		 m.anchor(0.5f, 0.5f);
		 mapa.addMarker(m);
	 }
	 
	 private void mostrarLineasRuta()
	 {
		 // There is nothing to draw until the web service has answered with a complete list.
		 if (listaObservaciones == null)
		 {
			 return;
		 }
		 if(!mostrarRuta)
		 {
			 PolylineOptions opcionesPoliLinea = new PolylineOptions();
			
			 for (int i = 0; i < listaObservaciones.length; i++) 
		     {
		   	  // Points are joined in array order, with coordX as latitude and coordY as longitude.
		   	  opcionesPoliLinea.add(new LatLng(listaObservaciones[i].coordX, listaObservaciones[i].coordY));
		     }
		    
		    opcionesPoliLinea.color(Color.BLUE);
		    Polyline polyline = mapa.addPolyline(opcionesPoliLinea);
		    polyline.setColor(Color.BLUE);
		    mostrarRuta = true;
		 }
		 else
		 {
			 // Clearing removes the polyline and every marker, so the markers are drawn again
			 // below in the same order onPostExecute uses.
			 mapa.clear();
			 
			 if (listaObservaciones.length > 0)
		     {
				 mostrarMarcador(listaObservaciones[0].coordX, listaObservaciones[0].coordY, R.drawable.imap, listaObservaciones[0].comentario, listaObservaciones[0].fecha);
				 if (listaObservaciones.length > 1)
			     {
					 mostrarMarcador(listaObservaciones[listaObservaciones.length - 1].coordX, listaObservaciones[listaObservaciones.length - 1].coordY, R.drawable.imap, listaObservaciones[listaObservaciones.length - 1].comentario, listaObservaciones[listaObservaciones.length - 1].fecha);
				 }
				 
				 // Middle points come last; for five observations the order is indexes 0, 4, 1, 2,
				 // 3.
				 if (listaObservaciones.length > 2)
				 {
					 for (int i = 1; i < listaObservaciones.length - 1; i++) 
				     {
						 mostrarMarcador(listaObservaciones[i].coordX, listaObservaciones[i].coordY, R.drawable.imap, listaObservaciones[i].comentario, listaObservaciones[i].fecha); 
				     }
				 }
			 }
		     mostrarRuta = false;
		  }
	 }
	 
	 private class TareaWSConsulta extends AsyncTask  <String, Integer, Boolean>
	 {
		  protected Boolean doInBackground(String... params) 
		  {
		   boolean resul = true;
		   // The request calls the ListadoCoordNumViaje operation with one integer parameter,
		   // viajeNum.
		   SoapObject request = new SoapObject("http://tempuri.org/", "ListadoCoordNumViaje");
		   PropertyInfo viajeNumProp = new PropertyInfo();
			   
		   viajeNumProp.setName("viajeNum");
		   viajeNumProp.setValue(viajeNum);
		   viajeNumProp.setType(Integer.class);
		   request.addProperty(viajeNumProp);
			   
		   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		   // The dotNet flag makes ksoap2 encode the call the way .NET ASMX services expect.
		   envelope.dotNet = true;
		   envelope.setOutputSoapObject(request);
		   HttpTransportSE transporte = new HttpTransportSE("http://203.0.113.10:8090/WebServiceBeingBird.asmx");
		   
		   try 
		   { 
			  transporte.call("http://tempuri.org/ListadoCoordNumViaje", envelope);
		      // Each child of the response is one coordinate record, read below by position.
		      SoapObject resSoap =(SoapObject) envelope.getResponse(); 
		      
		      // The array is sized from the response and filled before it replaces the list, so
		      // the screen never sees it half filled; if parsing stops part way it is dropped.
		      CoordenadaDAO[] lista = new CoordenadaDAO[resSoap.getPropertyCount()];
	    	 
		      for (int i = 0; i < lista.length; i++) 
		      {
		    	 SoapObject ic = (SoapObject) resSoap.getProperty(i);
		    	 CoordenadaDAO observacion = new CoordenadaDAO();
		    	 
		    	 // Fields are read in order: id, trip number, comment, X, Y, date. A number that
		    	 // fails to parse in any of these throws to the outer catch and ends the whole
		    	 // request.
		    	 observacion.coordId = Integer.parseInt(ic.getProperty(0).toString());
		    	 observacion.viajeNum = Integer.parseInt(ic.getProperty(1).toString());
		    	 observacion.comentario = ic.getProperty(2).toString();
		    	 observacion.coordX = Float.parseFloat(ic.getProperty(3).toString());
		    	 observacion.coordY = Float.parseFloat(ic.getProperty(4).toString());
		    	 							    	 
		    	 //Fecha
			     SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy"); //Fijamos el formato a día/mes/año
			     observacion.fecha = null;
			     
			     try
			     {
			    	 // The date must be day-month-year separated by dashes; any other text leaves
			    	 // fecha null and the record is still kept.
			    	 observacion.fecha = formatoFecha.parse(ic.getProperty(5).toString()); //Parseamos
			     }
			     catch(Exception e)
			     {
			    	 // Fecha no válida: se deja a null
			     }
		    	 
		    	 lista[i] = observacion; 
		      }
		      listaObservaciones = lista;
		    } 
		    catch (Exception e) 
		    { 
		    	// Any network, cast or number failure ends up here. listaObservaciones keeps its
		    	// earlier value, null on a first run, so no markers appear.
		    	resul = false; 
		    } 
			  
		    // onPostExecute does not use this flag; it checks listaObservaciones directly.
		    return resul; 
		  }  
		 
		  @Override 
		  protected void onPostExecute(Boolean result) 
		  { 
			 // This runs on the main thread, so the map can be drawn on here. Markers go first,
			 // last, then the middle ones; for three observations that is indexes 0, 2, 1.
			 if (listaObservaciones != null && listaObservaciones.length > 0)
		     {
				 mostrarMarcador(listaObservaciones[0].coordX, listaObservaciones[0].coordY, R.drawable.imap, listaObservaciones[0].comentario, listaObservaciones[0].fecha);
				 if (listaObservaciones.length > 1)
			     {
					 mostrarMarcador(listaObservaciones[listaObservaciones.length - 1].coordX, listaObservaciones[listaObservaciones.length - 1].coordY, R.drawable.imap, listaObservaciones[listaObservaciones.length - 1].comentario, listaObservaciones[listaObservaciones.length - 1].fecha);
				 }
				 
				 if (listaObservaciones.length > 2)
				 {
					 for (int i = 1; i < listaObservaciones.length - 1; i++) 
				     {
						 mostrarMarcador(listaObservaciones[i].coordX, listaObservaciones[i].coordY, R.drawable.imap, listaObservaciones[i].comentario, listaObservaciones[i].fecha); 
				     }
				 }
			 }
		  } 
	 } 
	
}
