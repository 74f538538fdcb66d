package com.zenmelio.speedometer_pro;

import java.util.ArrayList;

/**
 * Tracks recent speeds to estimate acceleration, both over a whole run and from the last five
 * readings.
 */
public class AccelerationTracker {
	public float interval0;
	public float speedCurrent;
	public float interval1;
	public float speedPrev1;
	public float interval2;
	public float speedPrev2;
	public float interval3;
	public float speedPrev3;
	public float interval4;
	public float speedPrev4;


	public float smoothing;

	// Store position for best acceleration value
	public double longitude;
	public double latitude;

	/**
	 * Holds strictly rising speeds of the current run; the first entry is the slowest.
	 */
	ArrayList<Sample> samples = new ArrayList<>();

	// Best acceleration of the current run
	private float peakValue = -1.0f;

	private double peakLatitude = 0.0;
	private double peakLongitude = 0.0;

	AccelerationTracker() {
		reset();

		smoothing = 0.10f;
	}

	public void reset() {
		// An interval of 2.01 s lies above the 1.01 limit in evaluate, so the five-reading path
		// stays off until five new intervals have been shifted in.
		interval0 = 2.01f;
		speedCurrent = -1.0f;
		interval1 = 2.01f;
		speedPrev1 = -1.0f;
		interval2 = 2.01f;
		speedPrev2 = -1.0f;
		interval3 = 2.01f;
		speedPrev3 = -1.0f;
		interval4 = 2.01f;
		speedPrev4 = -1.0f;

		longitude = 0.0;
		latitude = 0.0;

		peakValue = -1.0f;
		peakLatitude = 0.0;
		peakLongitude = 0.0;

		samples.clear();
	}

	/**
	 * A speed of zero or less empties the list. A run may start only while speedCurrent is below
	 * 14.
	 */
	public void addSample(float speed, long time) {
		if (speed > 0.0f)
		{
			if (samples.size() > 0) {
				// Smaller value always in ArrayList first
				if (samples.get(samples.size() - 1).speed < speed) {
					// Add to list
					samples.add(new Sample(speed, time));
				} else {
					// Speed did not rise: reset samples and keep the last sample
					Sample sampleCurrent = samples.get(samples.size() - 1);

					// The new, non-rising speed is dropped; only the previous last sample
					// survives, and only if speedCurrent is below 14.
					samples.clear();
					addSample(sampleCurrent.speed, sampleCurrent.time);
				}
			} else if (speedCurrent < 14) // 50 kmh
			{
				// Collect values from low speeds
				samples.add(new Sample(speed, time));
			}
		} else {
			samples.clear();
		}
	}

	public void update(float interval, long time, float speedInstant, double longitudeCurrent, double latitudeCurrent) {

		// Any reading that is not positive wipes all history, including an unsaved peak.
		if (speedInstant > 0.0f && interval > 0.0f)
		{
			// shift over
			interval4 = interval3;
			interval3 = interval2;
			interval2 = interval1;
			interval1 = interval0;
			interval0 = interval;

			speedPrev4 = speedPrev3;
			speedPrev3 = speedPrev2;
			speedPrev2 = speedPrev1;
			speedPrev1 = speedCurrent;
			speedCurrent = speedInstant;

			addSample(speedCurrent, time);
			longitude = longitudeCurrent;
			latitude = latitudeCurrent;
		} else {
			reset();
		}
	}

	/**
	 * A positive run average is stored and returned. Otherwise the five-reading estimate is used,
	 * but only when all speeds are positive and all intervals are below 1.01 s.
	 */
	public float evaluate() {
		float accelerationAverage1 = averageRate();

		if (accelerationAverage1 > 0.0f) {
			SpeedometerSettings.getInstance().insertTopAcceleration(accelerationAverage1, true, longitude, latitude);
		} else {
			accelerationAverage1 = -1.0f;
		}

		if (speedCurrent > 0.0f && speedPrev1 > 0.0f && speedPrev2 > 0.0f && speedPrev3 > 0.0f && speedPrev4 > 0.0f) {
			if (interval0 < 1.01f && interval1 < 1.01f && interval2 < 1.01f && interval3 < 1.01f && interval4 < 1.01f) {
				if (accelerationAverage1 < 0) {
					float totalInterval = interval0 + interval1 + interval2 + interval3;
					float accelSpeedFactor1 = (speedCurrent - speedPrev4) / totalInterval;
					float accelSpeedFactor2 = (speedCurrent - speedPrev1) / interval0;
					float accelSpeedFactor3 = (speedPrev1 - speedPrev2) / interval1;
					float accelSpeedFactor4 = (speedPrev2 - speedPrev3) / interval2;
					float accelSpeedFactor5 = (speedPrev3 - speedPrev4) / interval3;

					// Each later rate keeps its own value only if the one before exceeds it and is
					// above 3.5; otherwise it takes the earlier rate.
					if (!(accelSpeedFactor1 > accelSpeedFactor2 && accelSpeedFactor1 > 3.50f)) {
						accelSpeedFactor2 = accelSpeedFactor1;
					}

					if (!(accelSpeedFactor2 > accelSpeedFactor3 && accelSpeedFactor2 > 3.50f)) {
						accelSpeedFactor3 = accelSpeedFactor2;
					}

					if (!(accelSpeedFactor3 > accelSpeedFactor4 && accelSpeedFactor3 > 3.50f)) {
						accelSpeedFactor4 = accelSpeedFactor3;
					}

					if (!(accelSpeedFactor4 > accelSpeedFactor5 && accelSpeedFactor4 > 3.50f)) {
						accelSpeedFactor5 = accelSpeedFactor4;
					}

					// Store best acceleration in high extreme
					if (peakValue < accelSpeedFactor5 && speedCurrent > speedPrev1 && speedPrev1 > speedPrev2) {
						peakValue = accelSpeedFactor5;
						peakLatitude = latitude;
						peakLongitude = longitude;
					}

					// Save peak, where smaller value after higher
					if (peakValue > 0.0f && speedCurrent < speedPrev1 && speedCurrent < speedPrev2) {
						// The peak is saved once speed falls below both earlier readings and beats
						// the third stored top value; until then it is kept.
						if (SpeedometerSettings.getInstance().getTopAccelerationValue(2) < peakValue) {
							SpeedometerSettings.getInstance().insertTopAcceleration(peakValue, false, peakLongitude, peakLatitude);

							peakValue = -1.0f;
							peakLatitude = 0.0;
							peakLongitude = 0.0;
						}
					}

					accelerationAverage1 = accelSpeedFactor5;
				}
			}
		}

		return accelerationAverage1;
	}


	// Calculate the acceleration over the collected samples
	public float averageRate() {
		float averageAccelerate = -1.0f;
		// Needs at least four samples, the last above 26. For example, 10 to 30 over 4000 ms gives
		// 5 per second.
		int topSamplesIndex = samples.size();

		if (topSamplesIndex > 3) {
			if (samples.get(topSamplesIndex - 1).speed > 26) {
				float differenceTime = (samples.get(topSamplesIndex - 1).time - samples.get(0).time) / 1000.0f;

				averageAccelerate = (samples.get(topSamplesIndex - 1).speed - samples.get(0).speed) / differenceTime;

				// Clearing the list makes each run reported at most once.
				samples.clear(); // reset
			}
		}

		return averageAccelerate;
	}
}
