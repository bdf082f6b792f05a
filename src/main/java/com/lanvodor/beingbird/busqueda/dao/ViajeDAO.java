/*
 * Holds one record with a numeric id and number, a scientific bird name, a title, a description
 * and a language, for exchange with a SOAP service through ksoap2 and for passing in an Android
 * Bundle. getProperty, getPropertyInfo and setProperty share indices 0 to 5, and getPropertyCount
 * returns 6. Unlike the two route classes, the Bundle keys here are spelled the same as the SOAP
 * element names.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ViajeDAO implements KvmSerializable{
	
	public int viajeId;
	public int viajeNum;
	public String aveNombreCientifico;
	public String viajeTitulo;
	public String viajeDescrip;
	public String idioma;
	
	/**
	 * Strings start as "" so a new instance carries no nulls.
	 */
	public ViajeDAO()
	{
		this.viajeId = 0;
		this.viajeNum = 0;
		this.aveNombreCientifico = "";
		this.viajeTitulo = "";
		this.viajeDescrip = "";
		this.idioma = "";
	}
	
	public ViajeDAO(int viajeId, 
					int viajeNum, 
					String aveNombreCientifico, 
					String viajeTitulo, 
					String viajeDescrip, 
					String idioma)
	{
		this.viajeId = viajeId;
		this.viajeNum = viajeNum;
		this.aveNombreCientifico = aveNombreCientifico;
		this.viajeTitulo = viajeTitulo;
		this.viajeDescrip = viajeDescrip;
		this.idioma = idioma;
	}

	/**
	 * Indices 0 and 1 return boxed Integers; any index outside 0 to 5 returns null.
	 */
	public Object getProperty(int index) {
	    Object ret = null;

	    switch(index){
	    case 0: ret = this.viajeId; break;
	    case 1: ret = this.viajeNum; break;
	    case 2: ret = this.aveNombreCientifico; break;
	    case 3: ret = this.viajeTitulo; break;
	    case 4: ret = this.viajeDescrip; break;
	    case 5: ret = this.idioma; break;
	    }

	    return ret;
	}

	/**
	 * Must stay equal to the case count in all three switches.
	 */
	public int getPropertyCount() {
	    return 6;
	}

	/**
	 * ht is not read; an unknown index leaves info as passed in.
	 */
	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {
	    switch(ind){
	    case 0: 
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "ViajeId";
	    	break;
	    case 1: 
	    	info.type = PropertyInfo.INTEGER_CLASS;
	    	info.name = "ViajeNum";
	    	break;
	    case 2:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "AveNombreCientifico";
	    	break;
	    case 3:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "ViajeTitulo";
	    	break;
	    case 4:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "ViajeDescrip";
	    	break;
	    case 5:
	    	info.type = PropertyInfo.STRING_CLASS;
	    	info.name = "Idioma";
	    	break;
	    }
	}

	/**
	 * Indices 0 and 1 parse the text of val, so "7" becomes 7 and non-numeric text throws
	 * NumberFormatException; a null val throws NullPointerException.
	 */
	public void setProperty(int ind, Object val) {
	    switch(ind){
	    case 0:
	    	this.viajeId = Integer.parseInt(val.toString());
	    	break;
	    case 1:
	    	this.viajeNum = Integer.parseInt(val.toString());
	    	break;
	    case 2:
	    	this.aveNombreCientifico = val.toString();
	    	break;
	    case 3:
	    	this.viajeTitulo = val.toString();
	    	break;
	    case 4:
	    	this.viajeDescrip = val.toString();
	    	break;
	    case 5:
	    	this.idioma = val.toString();
	    	break;
	    }
	}
	
	/**
	 * Each key must match the one fromBundle reads, letter case included.
	 */
	public Bundle toBundle() {
	    Bundle b = new Bundle();
	    b.putInt("ViajeId", this.viajeId);
	    b.putInt("ViajeNum", this.viajeNum);
	    b.putString("AveNombreCientifico", this.aveNombreCientifico);
	    b.putString("ViajeTitulo", this.viajeTitulo);
	    b.putString("ViajeDescrip", this.viajeDescrip);
	    b.putString("Idioma", this.idioma);

	    return b;
	}
	
	/**
	 * Missing keys read as 0 or null rather than failing.
	 */
	public static ViajeDAO fromBundle(Bundle bViajeInfo) {
		
		ViajeDAO viaje = new ViajeDAO(bViajeInfo.getInt("ViajeId"),
											bViajeInfo.getInt("ViajeNum"), 
											bViajeInfo.getString("AveNombreCientifico"), 
											bViajeInfo.getString("ViajeTitulo"), 
											bViajeInfo.getString("ViajeDescrip"), 
											bViajeInfo.getString("Idioma"));					
		
		return viaje;
	}

}
