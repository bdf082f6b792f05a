/*
 * Fetches route points from a SOAP web service and turns them into map markers that all share one
 * icon bitmap. parseNumRuta picks one of two AsyncTask subclasses (all routes when numRuta is 0, a
 * single route otherwise), waits for it with get(), then converts each RutaDAO in listaRutas into
 * an IconMarker. The tasks talk to the outer object through its fields: they read numRuta and
 * write listaRutas. So parseNumRuta must set numRuta and clear listaRutas before it starts a task.
 * The constructor decodes the icon that processRutaObject passes to every marker.
 */
package com.lanvodor.beingbird.ar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;

import com.lanvodor.beingbird.R;
import com.lanvodor.beingbird.busqueda.dao.RutaDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WikipediaDataSource extends NetworkDataSource{
	private static final String BASE_URL = 
			"http://ws.geonames.org/findNearbyWikipediaJSON";
	/**
	 * Static and shared by every instance, so constructing another source decodes the bitmap again
	 * and replaces it for all markers built afterwards.
	 */
	private static Bitmap icon = null;
	/**
	 * Written by whichever background task ran last and read by parseNumRuta once get() returns;
	 * may hold null entries if parsing stopped partway.
	 */
	private RutaDAO[] listaRutas;
	/**
	 * Read by TareaWSConsultaNumRuta as the value of the numRuta request property, so it must be
	 * set before that task starts.
	 */
	private int numRuta;

	public WikipediaDataSource(Resources res) {
		if (res == null) {
			throw new NullPointerException();
		}
		createIcon(res);
	}

	protected void createIcon(Resources res ) {
		if (res == null) {
			throw new NullPointerException();
		}
		icon = BitmapFactory.decodeResource(res, R.drawable.imap);
	}

	/**
	 * Returns one marker per route point that parsed cleanly; for example, a response of five
	 * points where one has a non-numeric coordinate yields four markers.
	 */
	@Override
	public List<Marker> parseNumRuta(int numRuta){
		this.numRuta=numRuta;
		// A failed call must not leave an earlier query's route in place.
		listaRutas = null;
		
		// Zero requests every route; any other value, including a negative one, requests only the
		// points of that route number.
		if(numRuta==0){
			TareaWSConsulta tarea = new TareaWSConsulta();
			tarea.execute();
			try {
				// Blocks the calling thread until doInBackground finishes, so listaRutas is
				// complete, partial or still null when the code below runs; interruption or task
				// failure is only logged.
				tarea.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}else{
			TareaWSConsultaNumRuta tarea = new TareaWSConsultaNumRuta();
			tarea.execute();
			try {
				tarea.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}

		List<Marker> markers = new ArrayList<Marker>();
		// Si la llamada al servicio falló, no hay rutas
		if (listaRutas == null) {
			return markers;
		}
		for (int i = 0 ; i < listaRutas.length ; i++){
			// Null slots left by a partly failed parse are dropped here, because processRutaObject
			// returns null for them.
			Marker ma = processRutaObject(listaRutas[i]);
			if (ma != null) {
				markers.add(ma);
			}
		}
		return markers;
	}

	/**
	 * Returns null for a missing point or when either coordinate string fails to parse as a
	 * double, so callers must skip null results.
	 */
	private Marker processRutaObject(RutaDAO puntoRuta) {
		Marker ma = null;
		
		if (puntoRuta == null) {
			return ma;
		}
		try {
			ma = new IconMarker(puntoRuta.puntoNombre,
					Double.parseDouble(puntoRuta.coordX),
					Double.parseDouble(puntoRuta.coordY),
					0, Color.WHITE, icon);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ma ;
	}
	
	/* Ejecuta la invocación del servicio web en un hilo en segundo plano.
	 * El proceso termina cuando finaliza el método doInBackground.
	*/  
	private class TareaWSConsulta extends AsyncTask<String,Integer,Boolean> {

		protected Boolean doInBackground(String... params) {
			boolean resul = true;

			// Modelo la petición
			SoapObject request =
					new	SoapObject("http://tempuri.org/", "ListadoRutas");			
			SoapSerializationEnvelope envelope =
					new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Modelo el transporte
			HttpTransportSE se = new HttpTransportSE("http://203.0.113.10:8090/WebServiceBeingBird.asmx");

			// Llamada
			try	{
				se.call("http://tempuri.org/ListadoRutas", envelope);							
				SoapObject resSoap =(SoapObject) envelope.getResponse();

				// The array is sized and stored in the field before any element is filled, so an
				// exception on element k leaves slots k onward null rather than resetting the
				// field.
				listaRutas = new RutaDAO[resSoap.getPropertyCount()];
				for (int i=0;i<listaRutas.length;i++)
				{	
					SoapObject ic = (SoapObject)resSoap.getProperty(i);	
					RutaDAO punto = new RutaDAO();	
					punto.id=Integer.parseInt(ic.getProperty(0).toString()); 
					punto.rutaNum=Integer.parseInt(ic.getProperty(1).toString()); 
					punto.rutaNombre=ic.getProperty(2).toString(); 
					punto.puntoNum=Integer.parseInt(ic.getProperty(3).toString()); 
					punto.puntoNombre=ic.getProperty(4).toString(); 
					punto.icono=ic.getProperty(5).toString(); 
					// Fields are taken by position in the response object; tipo comes from
					// position 6 and the coordinates from positions 7 and 8.
					punto.coordX=ic.getProperty(7).toString(); 
					punto.coordY=ic.getProperty(8).toString(); 
					punto.tipo=Integer.parseInt(ic.getProperty(6).toString()); 
					punto.descrip=ic.getProperty(9).toString(); 
					punto.idioma=ic.getProperty(10).toString(); 
					listaRutas[i]=punto;
				}
			}	
			catch (Exception e)
			{
				// Any failure, from the network call to a bad integer, becomes false; nothing
				// reads this result, since parseNumRuta only looks at listaRutas.
				resul = false;
			}
			return resul;
		}

		protected void onPostExecute(Boolean result) {
		}
	}
	
	/* Ejecuta la invocación del servicio web en un hilo en segundo plano.
	 * El proceso termina cuando finaliza el método doInBackground.
	*/  
	private class TareaWSConsultaNumRuta extends AsyncTask<String,Integer,Boolean> {

		protected Boolean doInBackground(String... params) {
			boolean resul = true;

			// Modelo la petición
			SoapObject request =
					new	SoapObject("http://tempuri.org/", "ListadoRutasNumRutaMapa");		
			
			//Propiedades
			PropertyInfo numRutaProp =new PropertyInfo();
			numRutaProp.setName("numRuta");
			// Uses the outer field as it stands when the task runs, which parseNumRuta has already
			// set.
			numRutaProp.setValue(numRuta);
			numRutaProp.setType(Integer.class);
			
			//Añado las propiedades.
			request.addProperty(numRutaProp);
			
			SoapSerializationEnvelope envelope =
					new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Modelo el transporte
			HttpTransportSE se = new HttpTransportSE("http://203.0.113.10:8090/WebServiceBeingBird.asmx");

			// Llamada
			try	{
				se.call("http://tempuri.org/ListadoRutasNumRutaMapa", envelope);							
				SoapObject resSoap =(SoapObject) envelope.getResponse();

				// Same parsing as TareaWSConsulta, so a partial failure here also leaves trailing
				// null slots.
				listaRutas = new RutaDAO[resSoap.getPropertyCount()];
				for (int i=0;i<listaRutas.length;i++)
				{	
					SoapObject ic = (SoapObject)resSoap.getProperty(i);	
					RutaDAO punto = new RutaDAO();	
					punto.id=Integer.parseInt(ic.getProperty(0).toString()); 
					punto.rutaNum=Integer.parseInt(ic.getProperty(1).toString()); 
					punto.rutaNombre=ic.getProperty(2).toString(); 
					punto.puntoNum=Integer.parseInt(ic.getProperty(3).toString()); 
					punto.puntoNombre=ic.getProperty(4).toString(); 
					punto.icono=ic.getProperty(5).toString(); 
					punto.coordX=ic.getProperty(7).toString(); 
					punto.coordY=ic.getProperty(8).toString(); 
					punto.tipo=Integer.parseInt(ic.getProperty(6).toString()); 
					punto.descrip=ic.getProperty(9).toString(); 
					punto.idioma=ic.getProperty(10).toString(); 
					listaRutas[i]=punto;
				}
			}	
			catch (Exception e)
			{
				resul = false;
			}
			return resul;
		}

		protected void onPostExecute(Boolean result) {
		}
	}
}
