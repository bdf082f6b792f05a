package com.lanvodor.beingbird.ar;

/**
 * A 3x3 matrix of floats, row by row, such as a sensor's rotation matrix.
 */
public class Matrix {

	/**
	 * Index r * 3 + c holds row r, column c; Vector.prod reads this array directly.
	 */
	final float[] m = new float[9];

	/**
	 * Takes the nine values row by row, as SensorManager.getRotationMatrix gives them.
	 */
	public void set(float[] values) {
		// Values must hold at least nine entries.
		System.arraycopy(values, 0, m, 0, 9);
	}

	/**
	 * Swaps rows and columns in place.
	 */
	public void transpose() {
		float tmp;
		for (int r = 0; r < 3; r++) {
			// Starting at c = r + 1 swaps each off-diagonal pair once and leaves the diagonal in
			// place.
			for (int c = r + 1; c < 3; c++) {
				tmp = m[r * 3 + c];
				m[r * 3 + c] = m[c * 3 + r];
				m[c * 3 + r] = tmp;
			}
		}
	}
}
