package com.lanvodor.beingbird.ar;

public class PitchAzimuthCalculator {
	/**
	 * Shared scratch objects; every method is synchronized on the class so concurrent calls don't
	 * overwrite them.
	 */
	private static final Vector looking = new Vector();
	private static final float[] lookingArray = new float[3];
	private static volatile float azimuth = 0, pitch = 0;

	private PitchAzimuthCalculator() {

	}

	public synchronized static float getAzimuth() {
		return azimuth;
	}

	public synchronized static float getPitch() {
		return pitch;
	}

	public synchronized static void calcPitchBearing(Matrix rotationM) {
		if (rotationM != null) {
			// Get a vector with the same direction as the phone and do
			// transformation.
			looking.set(0, 0, 0);
			// Transposing rotationM inverts a pure rotation; the matrix passed in is changed in
			// place and restored by the second transpose.
			rotationM.transpose();
			looking.set(1, 0, 0);
			looking.prod(rotationM);
			looking.get(lookingArray);
			// Think of looking.X and looking.Z as defining a vector on a plane
			// whose topography is defined by the unit circle (it's "height" is
			// 1 at all points of the unit circle)
			azimuth = Utilities.getAngle(0, 0, lookingArray[0],
					lookingArray[2]);
			// Shifts the angle into [0, 360): for example -90 becomes 270.
			azimuth = (azimuth + 360) % 360;

			// Restores rotationM to its original orientation before the pitch vector is taken from
			// it.
			rotationM.transpose();
			looking.set(0, 1, 0);
			looking.prod(rotationM);
			looking.get(lookingArray);

			// Think of looking0 and looking2 as defining a vector on a plane
			// whose topography is defined by the unit circle. lookingArray[1]
			// gives the height of the vector
			// Needs to be negated otherwise raising phone when facing north
			// leads to smaller angles when it should be increasing!
			pitch = -Utilities.getAngle(0, 0, lookingArray[1], lookingArray[2]);
		}
	}
}
