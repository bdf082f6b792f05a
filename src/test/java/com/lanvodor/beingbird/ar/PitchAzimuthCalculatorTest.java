/*
 * Plain JUnit tests of PitchAzimuthCalculator on hand-built rotation matrices. A 30 degree tilt
 * about the X axis must give pitch -30 and azimuth 0 without changing the matrix passed in.
 * Quarter turns about the Y axis must give azimuths of 90 and 270, which shows that negative
 * angles are wrapped into the 0 to 360 range.
 */
package com.lanvodor.beingbird.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PitchAzimuthCalculatorTest {

	private static Matrix matrix(float... values) {
		Matrix m = new Matrix();
		m.set(values);
		return m;
	}

	@Test
	public void pitchFromATiltAndTheMatrixIsLeftAsItWas() {
		float c = (float) Math.cos(Math.toRadians(30)), s = (float) Math.sin(Math.toRadians(30));
		float[] values = { 1, 0, 0, 0, c, -s, 0, s, c };
		Matrix m = matrix(values.clone());

		PitchAzimuthCalculator.calcPitchBearing(m);

		assertEquals(0f, PitchAzimuthCalculator.getAzimuth(), 0.01f);
		assertEquals(-30f, PitchAzimuthCalculator.getPitch(), 0.01f);
		assertArrayEquals(values, m.m, 0f);
	}

	@Test
	public void negativeAnglesBecomeAzimuthsUpTo360() {
		PitchAzimuthCalculator.calcPitchBearing(matrix(0, 0, 1, 0, 1, 0, -1, 0, 0));
		assertEquals(90f, PitchAzimuthCalculator.getAzimuth(), 0.01f);

		PitchAzimuthCalculator.calcPitchBearing(matrix(0, 0, -1, 0, 1, 0, 1, 0, 0));
		assertEquals(270f, PitchAzimuthCalculator.getAzimuth(), 0.01f);
		assertEquals(0f, PitchAzimuthCalculator.getPitch(), 0.01f);
	}
}
