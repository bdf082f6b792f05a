/*
 * Holds one bird record in four public fields and exposes them to the ksoap2 serializer by index:
 * 0 aveId, 1 razaId, 2 aveNombre, 3 aveCaract. getPropertyCount, getProperty, getPropertyInfo and
 * setProperty must keep that same numbering, and toBundle and fromBundle carry the four fields
 * between activities under matching keys.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AveDAO implements KvmSerializable {

	public int aveId, razaId;
	public String aveNombre, aveCaract;


	// constructores
	public AveDAO() {
		// The no-argument constructor gives zeros and empty strings, so a fresh object holds no
		// null text.
		this.aveId = 0;
		this.razaId = 0;
		this.aveNombre = "";
		this.aveCaract = "";

	}

	public AveDAO(int aveId, int razaId, String aveNombre, String aveCaract) {
		this.aveId = aveId;
		this.razaId = razaId;
		this.aveNombre = aveNombre;
		this.aveCaract = aveCaract;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return aveId;
		case 1:
			return razaId;
		case 2:
			return aveNombre;
		case 3:
			return aveCaract;
		default:
			// Any index outside 0 to 3 yields null; the count of 4 below matches the four cases.
			return null;
		}
	}

	public int getPropertyCount() {
		return 4;
	}

	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {

		switch (ind) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AveId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "razaId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "aveNombre";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "aveCaract";
			break;
		}
	}

	public void setProperty(int ind, Object val) {
		switch (ind) {
		case 0:
			// Integer fields are parsed from the value's text, so non-numeric text throws
			// NumberFormatException and a null value throws NullPointerException; an unknown index
			// changes nothing.
			this.aveId = Integer.parseInt(val.toString());
			break;
		case 1:
			this.razaId = Integer.parseInt(val.toString());
			break;
		case 2:
			this.aveNombre = val.toString();
			break;
		case 3:
			this.aveCaract = val.toString();
			break;
		}
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putInt("aveId", this.aveId);
		b.putInt("razaId", this.razaId);
		b.putString("aveNombre", this.aveNombre);
		b.putString("aveCaract", this.aveCaract);
		return b;

	}

	public static AveDAO fromBundle(Bundle bAveInfo) {
		// Keys missing from the bundle come back as 0 for the ints and null for the strings.
		AveDAO dao = new AveDAO(bAveInfo.getInt("aveId"),
				bAveInfo.getInt("razaId"),
				bAveInfo.getString("aveNombre"),
				bAveInfo.getString("aveCaract"));
		return dao;
	}

}
