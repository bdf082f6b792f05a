/*
 * Carries one photo record: two numbers, author, species text, comment, coordinates kept as
 * strings, and a date. The ksoap2 methods use indexes 0 to 7 in one order, and getPropertyCount
 * returns 8 to match. toBundle and fromBundle pass the record between activities, but the date
 * does not survive that trip: toBundle writes its text form and fromBundle rebuilds with a null
 * date.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FotoDAO implements KvmSerializable {

	/**
	 * id travels in bundles under the key fotoId, not id.
	 */
	public int id, fotoNum;
	/**
	 * Coordinates are strings here, unlike the floats in CoordenadaDAO, so setProperty stores them
	 * as given and never parses them.
	 */
	public String autor,raza, comentario, coordX, coordY;
	public Date fecha;


	// constructores
	public FotoDAO() {
		this.id = 0;
		// fotoNum defaults to 1 rather than 0, unlike id.
		this.fotoNum = 1;
		this.autor = "";
		this.raza = "";
		this.comentario = "";
		this.coordX = "";
		this.coordY = "";
		this.fecha = null;
	}

	public FotoDAO(int id, int fotoNum, String autor, String raza, String comentario,
			String coordX, String coordY, Date fecha) {
		this.id = id;
		this.fotoNum = fotoNum;
		this.autor = autor;
		this.raza = raza;
		this.comentario = comentario;
		this.coordX = coordX;
		this.coordY = coordY;
		this.fecha = fecha;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return id;
		case 1:
			return fotoNum;
		case 2:
			return autor;
		case 3:
			return raza;
		case 4:
			return comentario;
		case 5:
			return coordX;
		case 6:
			return coordY;
		case 7:
			return fecha;
		}
		return null;
	}

	public int getPropertyCount() {
		return 8;
	}

	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {

		switch (ind) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Id";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "FotoNum";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Autor";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Raza";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Comentario";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CoordX";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CoordY";
			break;
		case 7:
			info.type = Date.class;
			info.name = "Fecha";
			break;
		}
	}

	public void setProperty(int ind, Object val) {
		switch (ind) {
		case 0:
			// Only indexes 0 and 1 parse numbers; non-numeric text there throws
			// NumberFormatException, and a null value throws NullPointerException at any index
			// from 0 to 7.
			this.id = Integer.parseInt(val.toString());
			break;
		case 1:
			this.fotoNum = Integer.parseInt(val.toString());
			break;
		case 2:
			this.autor = val.toString();
			break;
		case 3:
			this.raza = val.toString();
			break;
		case 4:
			this.comentario = val.toString();
			break;
		case 5:
			this.coordX = val.toString();
			break;
		case 6:
			this.coordY = val.toString();
			break;
		case 7:
			// Same dd-MM-yyyy handling as CoordenadaDAO: fecha is set null before parsing and a
			// failed parse is ignored, so unreadable text leaves no date.
			SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy");
			this.fecha = null;
			try {
				fecha = formatoFecha.parse(val.toString());
			} catch (Exception e) {

			}
			break;

		}
	}
	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putInt("fotoId", this.id);
		b.putInt("fotoNum", this.fotoNum);
		b.putString("autor", this.autor);
		b.putString("raza", this.raza);
		b.putString("comentario", this.comentario);
		b.putString("coordX", this.coordX);
		b.putString("coordY", this.coordY);
		// A null date is stored as a null string; otherwise the Date.toString text is stored,
		// which is not the dd-MM-yyyy form setProperty reads.
		b.putString("fecha", this.fecha != null ? this.fecha.toString() : null);
		return b;

	}

	public static FotoDAO fromBundle(Bundle bFotoInfo) {
		// The date argument is null whatever the bundle holds under fecha; missing keys give 0 for
		// the ints and null for the strings.
		FotoDAO dao = new FotoDAO(bFotoInfo.getInt("fotoId"),
				bFotoInfo.getInt("fotoNum"),
				bFotoInfo.getString("autor"),
				bFotoInfo.getString("raza"),
				bFotoInfo.getString("comentario"),
				bFotoInfo.getString("coordX"),
				bFotoInfo.getString("coordY"),
				null);
		return dao;
	}

}
