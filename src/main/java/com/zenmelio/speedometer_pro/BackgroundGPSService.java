/*
 * Runs as a sticky background service that receives GPS fixes and folds them into the shared
 * GaugeModel and the persisted SpeedometerSettings: speed, accuracy, acceleration estimate,
 * distance, moving and stopped time, max speed, heading and altitude extremes. onStartCommand
 * prepares the AccelerationTracker and then starts updates, so pathFilter exists before any fix
 * arrives. Each onLocationChanged re-arms an 8-second timeout task, judges the fix against the
 * last kept fix, and shifts lastLocation into previousLocation when the fix is kept.
 * stopLocationUpdates, also run from onDestroy, unregisters the listener, forgets both fixes and
 * cancels the timeout.
 */
package com.zenmelio.speedometer_pro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

public class BackgroundGPSService extends Service implements LocationListener {

	public LocationManager locationManager = null;
	public Location lastLocation = null;
	public Location previousLocation = null;

	/**
	 * Counts consecutive fixes whose direction roughly continues the previous segment; distance is
	 * only added while it is above 1, and with the filter off it is forced to 2.
	 */
	public int headingStreak = 0;
	/**
	 * Created or reset in onStartCommand before updates start; onLocationChanged dereferences it
	 * without a null check.
	 */
	AccelerationTracker pathFilter = null;

	private Handler handler = new Handler();
	/**
	 * Re-posted on every fix and removed in stopLocationUpdates, so it runs only after 8 seconds
	 * pass with no fix.
	 */
	private Runnable  timeoutRunnable = new GpsTimeoutTask(this);

	/**
	 * Scratch values for the heading check; they are only read within the same onLocationChanged
	 * call.
	 */
	double prevDeltaLon;
	double prevDeltaLat;
	double curDeltaLon;
	double curDeltaLat;
	double prevLength;
	double curLength;
	double dotProduct;
	double cosineAngle;

	public void startLocationUpdates() {
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Zero minimum time and distance, so every GPS fix reaches onLocationChanged.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}
	public void stopLocationUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}

		// With both fixes cleared, the first fix after a restart is only stored and adds no
		// distance or time.
		if (lastLocation != null) {
			lastLocation = null;
		}

		if (previousLocation != null) {
			previousLocation = null;
		}

		if (handler != null) {
			handler.removeCallbacks(timeoutRunnable);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopLocationUpdates();
		pathFilter = null;
	}

	@Override
	public void onLocationChanged(Location location) {

		// Removing before posting keeps a single pending timeout, pushed 8 seconds past the newest
		// fix.
		handler.removeCallbacks(timeoutRunnable);
		handler.postAtTime(timeoutRunnable, SystemClock.uptimeMillis()+8000);		

		SpeedometerSettings settings = SpeedometerSettings.createInstance(getApplicationContext());
		GaugeModel model = GaugeModel.getInstance(getApplicationContext());

		if (settings.isGpsFilter() == true) {
			// Needs two earlier kept fixes; once the streak reaches 2 the check is skipped until a
			// zero-speed fix lowers it.
			if ((headingStreak < 2) && previousLocation != null) {
				// Check if last three GPS heading are more or less straight line (dot product of the vectors of last heading)
				prevDeltaLon = lastLocation.getLongitude() - previousLocation.getLongitude();
				prevDeltaLat = lastLocation.getLatitude() - previousLocation.getLatitude();
				curDeltaLon = location.getLongitude() - lastLocation.getLongitude();
				curDeltaLat = location.getLatitude() - lastLocation.getLatitude();
				prevLength = Math.sqrt(prevDeltaLon * prevDeltaLon + prevDeltaLat * prevDeltaLat);
				curLength = Math.sqrt(curDeltaLon * curDeltaLon + curDeltaLat * curDeltaLat);
				dotProduct = prevDeltaLon * curDeltaLon + prevDeltaLat * curDeltaLat;
				// Degrees are treated as plane coordinates. Example: previous step (1,0), current
				// step (1,1) gives cosine 1/1.414 = 0.707, so the streak grows. Two fixes at
				// identical coordinates give 0/0 = NaN, the comparison fails, and the streak
				// resets to 0.
				cosineAngle = dotProduct / (prevLength * curLength);
				if (cosineAngle > 0.1) {
					headingStreak += 1;
				} else {
					headingStreak = 0;
				}
			}
		} else {
			// Filter off: every kept fix counts its distance.
			headingStreak = 2;
		}


		model.hasSpeed = location.hasSpeed();
		boolean kept = true;
		// A fix is dropped when speed is 447 m/s or more, or when the speed gain per second
		// reaches 22.5. Example: 10 to 40 m/s over 1000 ms gives 30 per second, so it is dropped;
		// 10 to 20 m/s over 2000 ms gives 5 and is kept.
		if (lastLocation != null) {
			// ignore location fixes with implausible speed or acceleration
			if (location.getSpeed() < 447 && ((location.getSpeed() - lastLocation.getSpeed()) / ((location.getTime() - lastLocation.getTime())/1000.0f)) < 22.5f) {
				model.speed = location.getSpeed();
				model.accuracy = location.getAccuracy();
				// The tracker is fed only when both fixes report accuracy under 100 m; otherwise
				// it is reset and the colour switches to the other value.
				if (location.getAccuracy() < 100f && lastLocation.getAccuracy() < 100f) {
					// Interval in seconds, e.g. fixes 1000 ms apart give 1.0.
					pathFilter.update((float)( (location.getTime()-lastLocation.getTime()) / 1000.0 ), location.getTime(), location.getSpeed(), location.getLongitude(), location.getLatitude());
					model.acceleration = pathFilter.evaluate();
					model.accelerationColor = 0xff55dd55;
				} else {
					pathFilter.reset();
					model.accelerationColor = 0xffee3333;
				}

				float travel = 0;
				// Distance only counts after at least two heading checks in a row have passed, or
				// always with the filter off.
				if (headingStreak > 1) {
					travel = lastLocation.distanceTo(location);
				}
				model.distance += travel;
				// Saved on every kept fix, with the fraction truncated.
				settings.saveDistance((long)model.distance);
				model.lastTravel = travel;
				// Travel over 0.1 m books the interval as moving time, otherwise as stopped time;
				// fixes 1500 ms apart add 1.5 s to one of them.
				if (travel > 0.1) {
					model.movingTime += (location.getTime() - lastLocation.getTime()) / 1000.0; 
					settings.setTimeS((long)model.movingTime);
				} else {
					model.stoppedTime += (location.getTime() - lastLocation.getTime()) / 1000.0; 
					settings.setTimeOnStopPause((long)model.stoppedTime);				
				}
				if (model.maxSpeed < model.speed) {
					model.maxSpeed = model.speed;
					// The new maximum is stored with the position where it was reached.
					settings.setMaxMpS(model.maxSpeed, location.getLongitude(), location.getLatitude());
				}

				// GPS bearing drives the heading only when the magnetic compass is off.
				if ( ! settings.isMagneticCompass() ) model.targetHeading = location.getBearing();
				// Counts upward crossings of 10 m/s between the last kept fix and this one.
				if ( model.speed > 10 && lastLocation.getSpeed() < 10 ) {
					settings.incrementSpeedOver10Count();
				}

				if (model.skin != null) {
					model.skin.refresh();
				}
			} else {
				// A dropped fix is not kept: the next one is judged against the last kept fix.
				kept = false;
			}

			// Runs for every fix after the first, including dropped ones.
			settings.updateAltitudeExtremes((float)location.getAltitude(), location.getLongitude(), location.getLatitude());
			if (model.skin != null) {
				model.skin.onLocationChanged(location.getAltitude(),location.getLongitude(), location.getLatitude());
			}
		}
		// The very first fix skips all updates above and is only stored here.
		if (kept) {
			previousLocation = lastLocation;
			lastLocation = location;
		}
		if (location.getSpeed() <= 0.0) {
			// Stopping drops a streak of 2 or more to 1 and anything lower to 0, so one more
			// passing heading check is needed before distance counts again.
			headingStreak = (headingStreak > 1 ? 1 : 0);
		}


	}

	@Override
	public void onProviderDisabled(String provider) {

		GaugeModel model = GaugeModel.getInstance(getApplicationContext());
		
		if (model.skin != null) {
			// Gauge values are only reset while a skin is attached; without one, this callback
			// does nothing.
			model.hasSpeed = false;
			model.speed = 0f;
			model.accuracy = 200f;
			model.acceleration = 0.1f;
			model.skin.refresh();
			model.skin.showDialog(1);
		}

	}

	@Override
	public void onProviderEnabled(String provider) {
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Without settings the service stops itself, but still returns START_STICKY.
		if (SpeedometerSettings.createInstance(getApplicationContext())==null) {
			stopSelf();
		} else {
			// A repeated start command reuses the tracker and clears its state instead of building
			// a new one.
			if (pathFilter == null) {
				pathFilter = new AccelerationTracker();	
			} else {
				pathFilter.reset();
			}

			startLocationUpdates();
		}

		// restart the service if it gets killed
		return Service.START_STICKY;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
