/*
 * Helpers shared by the skin tests. freshSettings resets the app singletons, startedService turns
 * the skin's startService request into a running BackgroundGPSService, the location helper feeds
 * positions through the shadow LocationManager, and idle advances the main looper's clock so
 * timers run. Tests call startedService after building a skin, because the skin makes the request
 * in its onStart.
 */
package com.zenmelio.speedometer_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: fresh singletons per test, the GPS service as the skins start it, and fixes. */
final class Fixtures {
	private Fixtures() {
	}

	/** The app's singletons outlive a test in Robolectric's class loader; drop them. */
	static SpeedometerSettings freshSettings() {
		try {
			// Pairs of class name and static field; setting each field to null makes the next
			// getInstance or createInstance build a new object.
			for (String[] f : new String[][] {{"SpeedometerSettings", "mSpeedometerSettings"}, {"GaugeModel", "instance"}}) {
				Field field = Class.forName("com.zenmelio.speedometer_pro." + f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// A renamed class or field fails the test at once rather than leaving old state in
			// place.
			throw new AssertionError(e);
		}
		return SpeedometerSettings.createInstance(RuntimeEnvironment.getApplication());
	}

	/** Creates the service that the last startService asked for, as Android would. */
	static BackgroundGPSService startedService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			throw new AssertionError("no service was started");
		}
		// Builds the service with the recorded intent, then runs onCreate and onStartCommand with
		// flags 0 and start id 1.
		return Robolectric.buildService(BackgroundGPSService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * This only increases, so each location's time is one second after the one before, across
	 * tests in the same run as well.
	 */
	static long time = 1_000_000L;

	/** Sends one GPS fix a second after the previous one. */
	static void fix(double lat, double lon, float speed, float accuracy, double altitude, float bearing) {
		time += 1000;
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setSpeed(speed);
		loc.setAccuracy(accuracy);
		loc.setAltitude(altitude);
		loc.setBearing(bearing);
		loc.setTime(time);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(loc);
		// Runs the work the location posted, so listeners have seen it before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	/** The text that a screen shows in one of its text views. */
	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle(long millis) {
		// Advances the looper's clock by millis and runs everything due in that span; this is how
		// tests reach the 4 s and 8 s timers.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
