package com.lanvodor.beingbird.ar;

/**
 * A named point to be drawn: its position (latitude, longitude, altitude) and colour.
 */
public class Marker {

	private final String name;
	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final int color;

	/**
	 * All fields are final and set only here, so a Marker never changes after it is built.
	 */
	public Marker(String name, double latitude, double longitude, double altitude, int color) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
