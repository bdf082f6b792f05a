/*
 * Describes one point of a trip: its trip number, a comment, two float coordinates and a date, all
 * in ksoap2 property form and with no bundle methods. Indexes 0 to 5 map in the same order across
 * getProperty, getPropertyInfo and setProperty, and getPropertyCount returns 6 to match.
 */
package com.lanvodor.beingbird.busqueda.dao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CoordenadaDAO implements KvmSerializable {

	public int coordId, viajeNum;
	public String comentario;
	public float coordX, coordY;
	public Date fecha;

	// constructores
	public CoordenadaDAO() {
		this.coordId = 0;
		this.viajeNum = 0;
		this.comentario = "";
		this.coordX = 0;
		this.coordY = 0;
		// fecha starts null and stays null until setProperty with index 5 parses a date.
		this.fecha = null;

	}

	public CoordenadaDAO(int coordId, int viajeNum, String comentario, float coordX, float coordY, Date fecha) {
		this.coordId = coordId;
		this.viajeNum = viajeNum;
		this.comentario = comentario;
		this.coordX = coordX;
		this.coordY = coordY;
		this.fecha = fecha;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return coordId;
		case 1:
			return viajeNum;
		case 2:
			return comentario;
		case 3:
			// The float and int fields are boxed on return, so the caller receives Float and
			// Integer objects.
			return coordX;
		case 4:
			return coordY;
		case 5:
			return fecha;
		}
		return null;
	}

	public int getPropertyCount() {
		return 6;
	}

	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {

		switch (ind) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "CoordId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ViajeNum";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Comentario";
			break;
		case 3:
			info.type = Float.class;
			info.name = "coordX";
			break;
		case 4:
			info.type = Float.class;
			info.name = "coordY";
			break;
		case 5:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "fecha";
			break;
		}
	}

	public void setProperty(int ind, Object val) {
		switch (ind) {
		case 0:
			this.coordId = Integer.parseInt(val.toString());
			break;
		case 1:
			this.viajeNum = Integer.parseInt(val.toString());
			break;
		case 2:
			this.comentario = val.toString();
			break;
		case 3:
			// Coordinates go through Float.parseFloat, so "-3.7" gives -3.7f, and text that is not
			// a number throws NumberFormatException.
			this.coordX = Float.parseFloat(val.toString());
			break;
		case 4:
			this.coordY = Float.parseFloat(val.toString());
			break;
		case 5:
			// Dates are read with the pattern dd-MM-yyyy; fecha is cleared first and any parse
			// failure is swallowed, so unreadable text leaves it null instead of keeping the
			// previous date.
			SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy");
			this.fecha = null;
			try {
				fecha = formatoFecha.parse(val.toString());
			} catch (Exception e) {

			}
			break;
		}
	}

}
