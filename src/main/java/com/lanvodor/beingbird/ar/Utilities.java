package com.lanvodor.beingbird.ar;

public class Utilities {

	private Utilities() {

	}

	/**
	 * Angle in degrees, from -180 to 180, of the vector from the centre (centerX, centerY) to the
	 * point (pointX, pointY), measured from the X axis towards the Y axis.
	 */
	public static float getAngle(float centerX, float centerY, float pointX, float pointY) {
		// atan2 takes y first; equal points give 0. Example: centre (0,0), point (0,1) gives 90.
		return (float) Math.toDegrees(Math.atan2(pointY - centerY, pointX - centerX));
	}
}
