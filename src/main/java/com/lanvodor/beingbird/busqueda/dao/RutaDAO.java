/*
 * Holds one record with route and point numbers and names, an icon, a type, two coordinates, a
 * description and a language, so that ksoap2 can map it to and from a SOAP structure and so it can
 * be passed between Android components in a Bundle. The three switch methods share one index
 * scheme from 0 to 10, where each index means the same field in getProperty, getPropertyInfo and
 * setProperty, and getPropertyCount closes that range at 11. toBundle and fromBundle are a
 * separate round trip that uses its own key names, not the SOAP names.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RutaDAO implements KvmSerializable{
	
	public int id;
	public int rutaNum;
	public String rutaNombre;
	public int puntoNum;
	public String puntoNombre;
	public String icono;
	public int tipo;
	/**
	 * Both coordinates are kept as text, exactly as received; nothing here parses them into
	 * numbers.
	 */
	public String coordX;
	public String coordY;
	public String descrip;
	public String idioma;
	
	/**
	 * All strings start as "" rather than null, so a fresh instance can go through toBundle or
	 * getProperty without null values.
	 */
	public RutaDAO()
	{
		this.id = 0;
		this.rutaNum = 0;
		this.rutaNombre = "";
		this.puntoNum = 0;
		this.puntoNombre = "";
		this.icono = "";
		this.tipo = 0;
		this.coordX = "";
		this.coordY = "";
		this.descrip = "";
		this.idioma = "";
	}
	
	/**
	 * The parameters follow the same order as the property indices 0 to 10.
	 */
	public RutaDAO(int id, 
			int rutaNum, 
			String rutaNombre,
			int puntoNum,
			String puntoNombre,
			String icono,
			int tipo, 
			String coordX,
			String coordY,
			String descrip, 
			String idioma)
	{
		this.id = id;
		this.rutaNum = rutaNum;
		this.rutaNombre = rutaNombre;
		this.puntoNum = puntoNum;
		this.puntoNombre = puntoNombre;
		this.icono = icono;
		this.tipo = tipo;
		this.coordX = coordX;
		this.coordY = coordY;
		this.descrip = descrip;
		this.idioma = idioma;
	}

	/**
	 * Int fields come back boxed as Integer; any index outside 0 to 10 returns null.
	 */
	public Object getProperty(int index) {
	    Object ret = null;

	    switch(index){
	    case 0: ret = this.id; break;
	    case 1: ret = this.rutaNum; break;
	    case 2: ret = this.rutaNombre; break;
	    case 3: ret = this.puntoNum; break;
	    case 4: ret = this.puntoNombre; break;
	    case 5: ret = this.icono; break;
	    case 6: ret = this.tipo; break;
	    case 7: ret = this.coordX; break;
	    case 8: ret = this.coordY; break;
	    case 9: ret = this.descrip; break;
	    case 10: ret = this.idioma; break;
	    }

	    return ret;
	}

	/**
	 * Must equal the number of cases in each switch: adding a field means a new case in all three
	 * switches and a higher count here.
	 */
	public int getPropertyCount() {
	    return 11;
	}

	/**
	 * Gives ksoap2 the element name and type for an index; ht is not read, and an index outside 0
	 * to 10 leaves info untouched.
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
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "PuntoNum";
	    	break;
	    case 4:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "PuntoNombre";
	    	break;
	    case 5:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Icono";
	    	break;
	    case 6:
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "Tipo";
	    	break;
	    case 7:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "CoordX";
	    	break;
	    case 8:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "CoordY";
	    	break;
	    case 9:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Descrip";
	    	break;
	    case 10:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Idioma";
	    	break;
	    }
	}

	/**
	 * Integer fields parse the text of val, so "12" becomes 12, while non-numeric text throws
	 * NumberFormatException and a null val throws NullPointerException; out-of-range indices are
	 * ignored.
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
	    	this.puntoNum = Integer.parseInt(val.toString());
	    	break;
	    case 4:
	    	this.puntoNombre = val.toString();
	    	break;
	    case 5:
	    	this.icono = val.toString();
	    	break;
	    case 6:
	    	this.tipo = Integer.parseInt(val.toString());
	    	break;
	    case 7:
	    	this.coordX = val.toString();
	    	break;
	    case 8:
	    	this.coordY = val.toString();
	    	break;
	    case 9:
	    	this.descrip = val.toString();
	    	break;
	    case 10:
	    	this.idioma = val.toString();
	    	break;
	    }
	}
	
	/**
	 * The id goes under "rutaId" rather than "Id", so fromBundle must read the same key.
	 */
	public Bundle toBundle() {
	    Bundle b = new Bundle();
	    b.putInt("rutaId", this.id);
	    b.putInt("rutaNum", this.rutaNum);
	    b.putString("rutaNombre", this.rutaNombre);
	    b.putInt("puntoNum", this.puntoNum);
	    b.putString("puntoNombre", this.puntoNombre);
	    b.putString("icono", this.icono);
	    b.putInt("tipo", this.tipo);
	    b.putString("coordX", this.coordX);
	    b.putString("coordY", this.coordY);
	    b.putString("descrip", this.descrip);
	    b.putString("idioma", this.idioma);

	    return b;
	}
	
	/**
	 * A missing int key reads as 0 and a missing string key as null, so a Bundle that toBundle did
	 * not build can yield null fields, unlike the default constructor.
	 */
	public static RutaDAO fromBundle(Bundle bRutaInfo) {
		
		RutaDAO ruta  = new RutaDAO(bRutaInfo.getInt("rutaId"),
									bRutaInfo.getInt("rutaNum"),
									bRutaInfo.getString("rutaNombre"), 
									bRutaInfo.getInt("puntoNum"),
									bRutaInfo.getString("puntoNombre"),
									bRutaInfo.getString("icono"), 
									bRutaInfo.getInt("tipo"), 
									bRutaInfo.getString("coordX"),
									bRutaInfo.getString("coordY"),
									bRutaInfo.getString("descrip"),
									bRutaInfo.getString("idioma"));
		
		return ruta;
	}

}
