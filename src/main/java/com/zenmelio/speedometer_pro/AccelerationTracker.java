package com.zenmelio.speedometer_pro;

import java.util.ArrayList;

/**
 * Tracks recent speeds to estimate acceleration, both over a whole run and from the last five
 * readings.
 */
public class AccelerationTracker {
	public float factor0;
	public float speedCurrent;
	public float factor1;
	public float speedPrev1;
	public float factor2;
	public float speedPrev2;
	public float factor3;
	public float speedPrev3;
	public float factor4;
	public float speedPrev4;


	public float smoothing;

	// Store position for best acceleration value
	public double longitude;
	public double latitude;

	/**
	 * Holds strictly rising speeds of the current run; the first entry is the slowest.
	 */
	ArrayList samples = new ArrayList();

	// Best acceleration of the current run
	private float peakValue = -1.0f;

	private double peakLatitude = 0.0;
	private double peakLongitude = 0.0;

	AccelerationTracker() {
		reset();

		smoothing = 0.10f;
	}

	public void reset() {
		// A factor of 2.01 lies above the 1.01 limit in evaluate, so the five-reading path stays
		// off until five new factors have been shifted in.
		factor0 = 2.01f;
		speedCurrent = -1.0f;
		factor1 = 2.01f;
		speedPrev1 = -1.0f;
		factor2 = 2.01f;
		speedPrev2 = -1.0f;
		factor3 = 2.01f;
		speedPrev3 = -1.0f;
		factor4 = 2.01f;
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
				if (((Sample) samples.get(samples.size() - 1)).speed < speed) {
					// Add to list
					samples.add(new Sample(this, speed, time));
				} else {
					// Speed did not rise: reset samples and keep the last sample
					Sample sampleCurrent = (Sample) samples.get(samples.size() - 1);

					// The new, non-rising speed is dropped; only the previous last sample
					// survives, and only if speedCurrent is below 14.
					samples.clear();
					addSample(sampleCurrent.speed, sampleCurrent.time);
				}
			} else if (speedCurrent < 14) // 50 kmh
			{
				// Collect values from low speeds
				samples.add(new Sample(this, speed, time));
			}
		} else {
			samples.clear();
		}
	}

	public void update(float speed, long time, float speedInstant, double latitudeCurrent, double longitudeCurrent) {

		// Any reading that is not positive wipes all history, including an unsaved peak.
		if (speedInstant > 0.0f && speed > 0.0f)
		{
			// shift over
			factor4 = factor3;
			factor3 = factor2;
			factor2 = factor1;
			factor1 = factor0;
			factor0 = speed;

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
	 * but only when all speeds are positive and all factors are below 1.01.
	 */
	public float evaluate() {
		float accelerationAverage1 = averageRate();

		if (accelerationAverage1 > 0.0f) {
			SpeedometerSettings.getInstance().insertTopAcceleration(accelerationAverage1, true, latitude, longitude);
		} else {
			accelerationAverage1 = -1.0f;
		}

		if (speedCurrent > 0.0f && speedPrev1 > 0.0f && speedPrev2 > 0.0f && speedPrev3 > 0.0f && speedPrev4 > 0.0f) {
			if (factor0 < 1.01f && factor1 < 1.01f && factor2 < 1.01f && factor3 < 1.01f && factor4 < 1.01f) {
				if (accelerationAverage1 < 0) {
					float averageSpeedFactor = (float) ((factor0) + (factor1) + (factor2) + (factor3));
					float accelSpeedFactor1 = (float) ((speedCurrent) - (speedPrev4)) / averageSpeedFactor;
					float accelSpeedFactor2 = (float) ((speedCurrent) - (speedPrev1)) / factor0;
					float accelSpeedFactor3 = (float) ((speedPrev1) - (speedPrev2)) / factor1;
					float accelSpeedFactor4 = (float) ((speedPrev2) - (speedPrev3)) / factor2;
					float accelSpeedFactor5 = (float) ((speedPrev3) - (speedPrev4)) / factor3;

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
							SpeedometerSettings.getInstance().insertTopAcceleration(peakValue, false, peakLatitude, peakLongitude);

							peakValue = -1.0f;
							peakLatitude = 0.0;
							peakLongitude = 0.0;
						}
					}

					accelerationAverage1 = (float) accelSpeedFactor5;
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
			if (((Sample) samples.get(topSamplesIndex - 1)).speed > 26) {
				float differenceTime = (float) (((Sample) samples.get(topSamplesIndex - 1)).time - ((Sample) samples.get(0)).time) / 1000.0f;

				averageAccelerate = (float) (((Sample) samples.get(topSamplesIndex - 1)).speed - ((Sample) samples.get(0)).speed) / differenceTime;

				// Clearing the list makes each run reported at most once.
				samples.clear(); // reset
			}
		}

		return averageAccelerate;
	}
}
