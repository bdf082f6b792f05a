package com.lanvodor.beingbird.ar;

/**
 * A vector of three floats.
 */
public class Vector {

	private float x, y, z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * This vector becomes the product of the matrix and this vector.
	 */
	public void prod(Matrix matrix) {
		float[] m = matrix.m;
		// Results go to locals first because every row needs the old x, y and z.
		float nx = m[0] * x + m[1] * y + m[2] * z;
		float ny = m[3] * x + m[4] * y + m[5] * z;
		float nz = m[6] * x + m[7] * y + m[8] * z;
		set(nx, ny, nz);
	}

	/**
	 * The array needs room for at least three values.
	 */
	public void get(float[] array) {
		array[0] = x;
		array[1] = y;
		array[2] = z;
	}
}
