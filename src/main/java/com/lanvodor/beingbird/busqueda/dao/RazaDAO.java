/*
 * Holds one species record: id, name, family, scientific name, a status text, an idioma string and
 * an imagen number. The ksoap2 methods agree on indexes 0 to 6 and a count of 7, and toBundle and
 * fromBundle move all seven fields under keys equal to the field names. ViajeInfo fills only the
 * first five from the service reply by hand and then passes the object on through toBundle, so
 * idioma and imagen arrive as the constructor's empty string and 0.
 */
package com.lanvodor.beingbird.busqueda.dao;

import android.os.Bundle;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RazaDAO implements KvmSerializable {

	public int razaId, imagen;
	public String razaNombre, razaFamilia, razaCientifica, statusCaract, idioma;


	// constructores
	public RazaDAO() {

		// Defaults are 0 and empty strings, so a partly filled record, as in ViajeInfo, still
		// bundles without null text.
		this.razaId = 0;
		this.razaNombre = "";
		this.razaFamilia = "";
		this.razaCientifica = "";
		this.statusCaract = "";
		this.idioma = "";
		this.imagen = 0;
	}

	public RazaDAO(int razaId, String razaNombre, String razaFamilia, String razaCientifica, 
			String statusCaract, String idioma, int imagen) {

		this.razaId = razaId;
		this.razaNombre = razaNombre;
		this.razaFamilia = razaFamilia;
		this.razaCientifica = razaCientifica;
		this.statusCaract = statusCaract;
		this.idioma = idioma;
		this.imagen = imagen;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return razaId;
		case 1:
			return razaNombre;
		case 2:
			return razaFamilia;
		case 3:
			return razaCientifica;
		case 4:
			return statusCaract;
		case 5:
			return idioma;
		case 6:
			return imagen;
		}
		// Any index outside 0 to 6 returns null.
		return null;
	}

	public int getPropertyCount() {
		return 7;
	}

	public void getPropertyInfo(int ind, Hashtable ht, PropertyInfo info) {

		switch (ind) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "razaId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "razaNombre";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "razaFamilia";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "razaCientifica";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "statusCaract";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idioma";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "imagen";
			break;

		}
	}

	public void setProperty(int ind, Object val) {
		switch (ind) {
		case 0:
			// razaId and imagen parse the value's text, so non-numeric text throws
			// NumberFormatException; a null value throws NullPointerException at any index from 0
			// to 6.
			this.razaId = Integer.parseInt(val.toString());
			break;
		case 1:
			this.razaNombre = val.toString();
			break;
		case 2:
			this.razaFamilia = val.toString();
			break;
		case 3:
			this.razaCientifica = val.toString();
			break;
		case 4:
			this.statusCaract=val.toString();
			break;
		case 5:
			this.idioma = val.toString();
			break;
		case 6:
			this.imagen = Integer.parseInt(val.toString());
			break;

		}
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putInt("razaId", this.razaId);
		b.putString("razaNombre", this.razaNombre);
		b.putString("razaFamilia", this.razaFamilia);
		b.putString("razaCientifica", this.razaCientifica);
		b.putString("statusCaract", this.statusCaract);
		b.putString("idioma", this.idioma);
		b.putInt("imagen", this.imagen);
		return b;

	}

	public static RazaDAO fromBundle(Bundle bRazaInfo) {
		// Arguments must follow the constructor's order, with the two ints first and last; absent
		// keys give 0 for ints or null for strings.
		RazaDAO dao = new RazaDAO(bRazaInfo.getInt("razaId"),
				bRazaInfo.getString("razaNombre"),
				bRazaInfo.getString("razaFamilia"),
				bRazaInfo.getString("razaCientifica"),
				bRazaInfo.getString("statusCaract"),
				bRazaInfo.getString("idioma"),
				bRazaInfo.getInt("imagen"));
		return dao;
	}

}
