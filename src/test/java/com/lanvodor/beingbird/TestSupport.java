package com.lanvodor.beingbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvodor.beingbird.standin.StandIns;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the stand-ins of stubs/ and lets the app's background tasks finish. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void standIns() {
		StandIns.start();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitUntil(BooleanSupplier condition) {
		// Real time, because the work waited for runs off the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idle first so results posted by background work reach the views before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				// A short sleep gives the background threads time between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Queues the app's background tasks until the test runs them (runAll), as a slow service would. */
	public static PausedExecutorService heldTasks() {
		PausedExecutorService tareas = new PausedExecutorService();
		// From here on every AsyncTask goes to this executor until it is overridden again.
		ShadowPausedAsyncTask.overrideExecutor(tareas);
		return tareas;
	}

	/** Opens a screen with its background tasks held back for 5 s: it must come up without waiting for them. */
	public static <T extends Activity> T opensWithoutWaiting(Class<T> screen, Intent intent) {
		final CountDownLatch go = new CountDownLatch(1);
		// Each task waits on its own thread for go, up to 5 s; after that it runs even if go was
		// never counted down.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try {
				go.await(5, TimeUnit.SECONDS);
				task.run();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}).start());
		long start = System.currentTimeMillis();
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		// 4 s is below the 5 s hold, so a setup that blocked on a task would go over it.
		assertTrue("the screen waited for the service", System.currentTimeMillis() - start < 4000);
		// Releases the held tasks so they finish without waiting out the 5 s.
		go.countDown();
		return opened;
	}

	/** Leaving the screen while its download waits closes its spinner; the download then ends quietly. */
	public static void assertLeavingClosesTheSpinner(Class<? extends Activity> screen, Intent intent) {
		PausedExecutorService tareas = heldTasks();
		ActivityController<? extends Activity> pantalla = Robolectric.buildActivity(screen, intent).setup();
		// The latest dialog is taken to be the screen's spinner.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		pantalla.pause().stop().destroy();
		assertFalse(spinner.isShowing());
		// The held download runs only after destroy; it must end without an error.
		tareas.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A list screen says errorListaAves with the service down, and errorInternet with no network. */
	public static void assertListErrors(Class<? extends Activity> screen, int resultId) {
		// With the services stopped the screen must show errorListaAves; they restart in finally
		// so later tests still have them.
		StandIns.stop();
		try {
			final TextView txt = (TextView) Robolectric.buildActivity(screen).setup().get().findViewById(resultId);
			// The failure arrives from a background task, hence the wait.
			waitUntil(() -> txt.getText().toString().equals("No se ha podido cargar el listado"));
		} finally {
			StandIns.start();
		}

		// No active network: the error must show at once, without waiting.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		TextView sinRed = (TextView) Robolectric.buildActivity(screen).setup().get().findViewById(resultId);
		assertEquals("No hay conexión a Internet", sinRed.getText().toString());
	}

	/** Two fingers on the screen, drawn apart from 100 to 300 px: the screens' pinch doubles their text ratio. */
	public static void pinchApart(Activity screen) {
		// POINTER_DOWN with index 1 marks the second finger going down; the first stays at x 0.
		screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		// Only the second finger moves, so the distance grows from 100 to 300 px.
		screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 300));
	}

	public static float sp(Activity screen, float size) {
		// getTextSize reports px, so sp sizes are converted with the screen's metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, screen.getResources().getDisplayMetrics());
	}

	private static MotionEvent twoFingers(int action, float apart) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] points = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Pointer ids must differ; the first keeps id 0.
		fingers[1].id = 1;
		points[1].x = apart;
		// Both times 0, precision 1 on each axis; other fields left at 0.
		return MotionEvent.obtain(0, 0, action, 2, fingers, points, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}
}
