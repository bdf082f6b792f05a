/*
 * Holds one record with a route's number and name, description, equipment, access, language,
 * distance, difficulty, duration and season, all exchanged with a SOAP service through ksoap2 and
 * passed between Android components in a Bundle. getProperty, getPropertyInfo and setProperty
 * share an index scheme from 0 to 10, and getPropertyCount returns 11 to bound it. That index
 * order puts descrip at 3, ahead of equipamiento and acceso, even though the fields are declared
 * in a different order. toBundle and fromBundle form a separate round trip whose keys partly
 * overlap those of RutaDAO's Bundle.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RutaDatosDAO implements KvmSerializable{
	
	public int id;
	public int rutaNum;
	public String rutaNombre;
	public String equipamiento;
	public String acceso;
	public String descrip;
	public String idioma;
	/**
	 * Distance, difficulty and duration are plain text here; nothing parses them into numbers.
	 */
	public String distancia;
	public String dificultad;
	public String duracion;
	public String epoca;
	
	/**
	 * Strings start as "" rather than null, so a new instance has no null fields.
	 */
	public RutaDatosDAO()
	{
		this.id = 0;
		this.rutaNum = 0;
		this.rutaNombre = "";
		this.equipamiento = "";
		this.acceso = "";
		this.descrip = "";
		this.idioma = "";
		this.distancia = "";
		this.dificultad = "";
		this.duracion = "";
		this.epoca = "";
	}
	
	/**
	 * descrip comes before equipamiento and acceso, matching the index order rather than the field
	 * order; all three are Strings, so swapped arguments still compile.
	 */
	public RutaDatosDAO(int id, 
						int rutaNum, 
						String rutaNombre, 
						String descrip, 
						String equipamiento, 
						String acceso,
						String idioma,
						String distancia,
						String dificultad,
						String duracion,
						String epoca)
	{
		this.id = id;
		this.rutaNum = rutaNum;
		this.rutaNombre = rutaNombre;
		this.descrip = descrip;
		this.equipamiento = equipamiento;
		this.acceso = acceso;
		this.idioma = idioma;
		this.distancia = distancia;
		this.dificultad = dificultad;
		this.duracion = duracion;
		this.epoca = epoca;
	}

	/**
	 * An index outside 0 to 10 returns null; the int fields are returned boxed.
	 */
	public Object getProperty(int index) {
	    Object ret = null;

	    switch(index){
	    case 0: ret = this.id; break;
	    case 1: ret = this.rutaNum; break;
	    case 2: ret = this.rutaNombre; break;
	    case 3: ret = this.descrip; break;
	    case 4: ret = this.equipamiento; break;
	    case 5: ret = this.acceso; break;
	    case 6: ret = this.idioma; break;
	    case 7: ret = this.distancia; break;
	    case 8: ret = this.dificultad; break;
	    case 9: ret = this.duracion; break;
	    case 10: ret = this.epoca; break;
	    }

	    return ret;
	}

	/**
	 * Must match the case count in every switch; a new field needs a case in all three and a
	 * higher count here.
	 */
	public int getPropertyCount() {
	    return 11;
	}

	/**
	 * Supplies the SOAP element name and type for each index; ht is not read, and unknown indices
	 * leave info unchanged.
	 */
	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {
	    switch(ind){
	    case 0: 
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "Id";
	    	break;
	    case 1: 
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "RutaNum";
	    	break;
	    case 2:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "RutaNombre";
	    	break;
	    case 3:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Descrip";
	    	break;
	    case 4:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Equipamiento";
	    	break;
	    case 5:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Acceso";
	    	break;
	    case 6:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Idioma";
	    	break;
	    case 7:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Distancia";
	    	break;
	    case 8:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Dificultad";
	    	break;
	    case 9:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Duracion";
	    	break;
	    case 10:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Epoca";
	    	break;
	    }
	}

	/**
	 * Only indices 0 and 1 parse val as an int, so non-numeric text there throws
	 * NumberFormatException; a null val throws NullPointerException for every known index.
	 */
	public void setProperty(int ind, Object val) {
	    switch(ind){
	    case 0:
	    	this.id = Integer.parseInt(val.toString());
	    	break;
	    case 1:
	    	this.rutaNum = Integer.parseInt(val.toString());
	    	break;
	    case 2:
	    	this.rutaNombre = val.toString();
	    	break;
	    case 3:
	    	this.descrip = val.toString();
	    	break;
	    case 4:
	    	this.equipamiento = val.toString();
	    	break;
	    case 5:
	    	this.acceso = val.toString();
	    	break;
	    case 6:
	    	this.idioma = val.toString();
	    	break;
	    case 7:
	    	this.distancia = val.toString();
	    	break;
	    case 8:
	    	this.dificultad = val.toString();
	    	break;
	    case 9:
	    	this.duracion = val.toString();
	    	break;
	    case 10:
	    	this.epoca = val.toString();
	    	break;
	    }
	}
	
	/**
	 * The keys "rutaId", "rutaNum", "rutaNombre", "descrip" and "idioma" are the same ones RutaDAO
	 * uses, so either class's fromBundle fills those shared fields from the other's Bundle.
	 */
	public Bundle toBundle() {
	    Bundle b = new Bundle();
	    b.putInt("rutaId", this.id);
	    b.putInt("rutaNum", this.rutaNum);
	    b.putString("rutaNombre", this.rutaNombre);
	    b.putString("descrip", this.descrip);
	    b.putString("equipamiento", this.equipamiento);
	    b.putString("acceso", this.acceso);
	    b.putString("idioma", this.idioma);
	    b.putString("distancia", this.distancia);
	    b.putString("dificultad", this.dificultad);
	    b.putString("duracion", this.duracion);
	    b.putString("epoca", this.epoca);

	    return b;
	}
	
	/**
	 * Absent keys give 0 for the ints and null for the strings, because of how Bundle's getters
	 * behave.
	 */
	public static RutaDatosDAO fromBundle(Bundle bRutaInfo) {
		
		RutaDatosDAO datos = new RutaDatosDAO(bRutaInfo.getInt("rutaId"),
												bRutaInfo.getInt("rutaNum"), 
												bRutaInfo.getString("rutaNombre"), 
												bRutaInfo.getString("descrip"), 
												bRutaInfo.getString("equipamiento"), 
												bRutaInfo.getString("acceso"),
												bRutaInfo.getString("idioma"),
												bRutaInfo.getString("distancia"),
												bRutaInfo.getString("dificultad"),
												bRutaInfo.getString("duracion"),
												bRutaInfo.getString("epoca"));
		
		return datos;
	}

}
