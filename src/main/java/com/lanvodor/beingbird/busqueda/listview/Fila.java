package com.lanvodor.beingbird.busqueda.listview;

import android.graphics.drawable.Drawable;

/**
 * One menu row: an image and its text.
 */
public class Fila {

	private Drawable foto;
	private String cargo;

	/**
	 * Both values are kept as given, null included, and never change.
	 */
	public Fila(Drawable foto, String cargo) {
		this.foto = foto;
		this.cargo = cargo;
	}

	public Drawable getFoto() {
		return foto;
	}

	public String getCargo() {
		return cargo;
	}
}
