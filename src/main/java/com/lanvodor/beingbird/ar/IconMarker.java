package com.lanvodor.beingbird.ar;

import android.graphics.Bitmap;

/**
 * A marker drawn with an icon instead of a plain shape.
 */
public class IconMarker extends Marker {

	private final Bitmap bitmap;

	/**
	 * Keeps the bitmap alongside the fields every Marker holds.
	 */
	public IconMarker(String name, double latitude, double longitude, double altitude, int color,
			Bitmap bitmap) {
		super(name, latitude, longitude, altitude, color);
		this.bitmap = bitmap;
	}
}
