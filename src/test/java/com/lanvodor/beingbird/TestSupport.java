package com.lanvodor.beingbird;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvodor.beingbird.standin.StandIns;

import java.util.function.BooleanSupplier;

/** Starts the stand-ins of stubs/ and lets the app's background tasks finish. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void standIns() {
		StandIns.start();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
