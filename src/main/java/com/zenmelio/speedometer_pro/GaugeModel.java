/*
 * Process-wide singleton holding the gauge display state: needle angle, pointer, compass heading,
 * trip totals and touch flags. It also offers static helpers that convert between metres per
 * second and the unit the user picked. init loads moving time, stopped time, max speed and
 * distance from SpeedometerSettings and sets the needle, pointer and heading at rest. moveNeedle,
 * movePointer and moveHeading are each meant to be called once per frame; each step moves a
 * current value toward its target and returns true while a redraw is needed. Every static helper
 * reads the speed unit from the SpeedometerSettings instance on each call, where unit 0 is km/h, 1
 * is mph and 2 is knots.
 */
package com.zenmelio.speedometer_pro;

import android.content.Context;

import java.util.Locale;

public class GaugeModel {
	/**
	 * Created lazily by whichever getInstance overload runs first. Later calls return the same
	 * object, so a context passed afterwards is never used.
	 */
	private static GaugeModel instance = null;

	protected SpeedometerSettings settings;

	// angle of arrow
	public float currentAngle, targetAngle;
	public float targetPointer, currentPointer;

	public float speed, accuracy;
	public boolean maxSpeedShown, mainTouched, bestShown, alertTouched;
	public float acceleration;
	public int accelerationColor;

	public double stoppedTime, movingTime, distance;
	public double lastTravel;
	public float maxSpeed;
	public float sweepOffset;
	public float currentHeading, targetHeading;
	public float headingOpposite; // 360 - heading

	public float touchY;
	public boolean sweepBack;
	public BaseActivity skin;
	public boolean hasSpeed = false;
	public long startTime;

	public float compassLetterSize;

	/**
	 * With no context, init falls back to SpeedometerSettings.getInstance() instead of
	 * createInstance.
	 */
	GaugeModel() {
		startTime = System.nanoTime();
		init(null);
	}

	/**
	 * Caps a speed in metres per second at the dial top for the current unit and range. For
	 * example, with unit 0 and range 3, 90 m/s becomes 77.78 m/s, because 280 / 3.6 = 77.78.
	 * Ranges other than 1 to 4, 11 or 12, and units other than 0 to 2, are not capped. Results
	 * below 0.01, negatives included, become 0.
	 */
	public static float clampToScale(float speedX) {
		// limit speed to the top of the selected range to avoid invalid needle position
		SpeedometerSettings settings = SpeedometerSettings.getInstance();
		float speed = speedX;

		if (settings.getSpeedUnit() == 0) {
			// 1. 140 kmh
			// 2. 220 kmh
			// 3. 280 kmh
			// 4. 440 kmh
			// 11, 12. 1000 kmh

			if (settings.getSpeedRange() == 1) {
				if (speed > 38.89f) {
					speed = 38.89f;
				}
			} else if (settings.getSpeedRange() == 2) {
				if (speed > 61.111f) {
					speed = 61.111f;
				}
			} else if (settings.getSpeedRange() == 3) {
				if (speed > 77.78f) {
					speed = 77.78f; // 280 kmh
				}
			} else if (settings.getSpeedRange() == 4) {
				if (speed > 122.222f) {
					speed = 122.222f; // 440 kmh
				}
			} else if (settings.getSpeedRange() == 11
					|| settings.getSpeedRange() == 12) {
				if (speed > 277.75f) {
					speed = 277.75f; // 1000 kmh
				}
			}
		} else if (settings.getSpeedUnit() == 1) {
			// 1. 100 mph
			// 2. 180 mph
			// 3. 220 mph
			// 4. 360 mph
			// 11, 12. 1000 mph
			if (settings.getSpeedRange() == 1) {
				if (speed > 44.7f) {
					speed = 44.7f;
				}
			} else if (settings.getSpeedRange() == 2) {
				if (speed > 80.47f) {
					speed = 80.47f;
				}
			} else if (settings.getSpeedRange() == 3) {
				if (speed > 98.35f) {
					speed = 98.35f;
				}
			} else if (settings.getSpeedRange() == 4) {
				if (speed > 160.9f) {
					speed = 160.9f;
				}
			} else if (settings.getSpeedRange() == 11
					|| settings.getSpeedRange() == 12) {
				if (speed > 446.88f) {
					speed = 446.88f; // 1000 mph
				}
			}
		} else if (settings.getSpeedUnit() == 2) {
			// 1. 30 knots
			// 2. 60 knots
			// 3. 90 knots
			// 4. 120 knots
			// 11, 12. 1000 knots

			if (settings.getSpeedRange() == 1) {
				if (speed > 15.43f) {
					speed = 15.43f;
				}
			} else if (settings.getSpeedRange() == 2) {
				if (speed > 30.87f) {
					speed = 30.87f;
				}
			} else if (settings.getSpeedRange() == 3) {
				if (speed > 46.3f) {
					speed = 46.3f;
				}
			} else if (settings.getSpeedRange() == 4) {
				if (speed > 61.73f) {
					speed = 61.73f;
				}
			} else if (settings.getSpeedRange() == 11
					|| settings.getSpeedRange() == 12) {
				if (speed > 514.34f) {
					speed = 514.34f; // 1000 knots
				}
			}
		}

		// nuke very small values
		if (speed < 0.01) {
			speed = 0;
		}

		return speed;
	}

	/**
	 * Turns metres into feet only for unit 1; every other unit returns metres unchanged.
	 */
	public static double altitudeInUnit(double altitude) {
		SpeedometerSettings settings = SpeedometerSettings.getInstance();

		if (settings.getSpeedUnit() == 1) {
			return altitude * 3.2808399;
		}
		return altitude;
	}

	/**
	 * Divides by 1000, 1609 or 1852 for units 0, 1 and 2, then rounds to one decimal. For example,
	 * 2500 m in unit 1 gives 1.554, which is shown as 1.6. An unknown unit gives 0.
	 */
	public static double distanceInUnit(double meters) {
		SpeedometerSettings settings = SpeedometerSettings.getInstance();

		double distance = 0.0f;

		if (settings.getSpeedUnit() == 0) {
			distance = meters / 1000.0f;
		} else if (settings.getSpeedUnit() == 1) {
			distance = meters / 1609.0f;
		} else if (settings.getSpeedUnit() == 2) {
			distance = meters / 1852.0f;
		}

		distance = Math.round(10 * distance) / 10.0;
		return distance;
	}

	/**
	 * Converts m/s to the chosen unit, rounded to one decimal. For example, 10 m/s gives 36.0 in
	 * unit 0 and 36000/1609 = 22.37, so 22.4, in unit 1. An unknown unit gives 0.
	 */
	public static float speedInUnit(float metersPerSecond) {
		SpeedometerSettings settings = SpeedometerSettings.getInstance();

		float speed = 0.0f;

		if (settings.getSpeedUnit() == 0) {
			speed = metersPerSecond * 3600.0f / 1000.0f;
		} else if (settings.getSpeedUnit() == 1) {
			speed = metersPerSecond * 3600.0f / 1609.0f;
		} else if (settings.getSpeedUnit() == 2) {
			speed = metersPerSecond * 3600.0f / 1852.0f;
		}

		speed = (float) (Math.round(10 * speed) / 10.0);
		return speed;
	}

	/**
	 * Divides a per-unit constant by the speed and rounds to one decimal. For example, unit 0 at 5
	 * m/s gives 27.777779 / 5 = 5.56, so 5.6. A speed of 0 makes the float division infinite, and
	 * Math.round caps that at Integer.MAX_VALUE, so the result is about 2.1e8.
	 */
	public static float pacePerUnit(float metersPerSecond) {
		SpeedometerSettings settings = SpeedometerSettings.getInstance();
		float pace = 0.1f;

		if (settings.getSpeedUnit() == 0) {
			pace = 27.777779f / metersPerSecond;
		} else if (settings.getSpeedUnit() == 1) {
			pace = 26.816668f / metersPerSecond;
		} else if (settings.getSpeedUnit() == 2) {
			pace = 15.433333f / metersPerSecond;
		}

		pace = Math.round(10 * pace) / 10.0f;
		return pace;
	}

	/**
	 * Inverse of speedInUnit but without rounding. For example, 36 in unit 0 gives 1000 * 36 /
	 * 3600 = 10 m/s. An unknown unit gives 0.
	 */
	public static float unitToMetersPerSecond(float unit) {
		// return in meters per second
		SpeedometerSettings settings = SpeedometerSettings.getInstance();
		float speed = 0.0f;

		if (settings.getSpeedUnit() == 0) {
			speed = 1000.0f * unit / 3600.0f;
		} else if (settings.getSpeedUnit() == 1) {
			speed = 1609.00f * unit / 3600.0f;
		} else if (settings.getSpeedUnit() == 2) {
			speed = 1852.00f * unit / 3600.0f;
		}
		return speed;
	}

	public static GaugeModel getInstance() {
		if (instance == null) {
			instance = new GaugeModel();
		}

		return instance;
	}

	GaugeModel(Context ctx) {
		startTime = System.nanoTime();
		init(ctx);
	}

	/**
	 * Uses the context only when no instance exists yet; otherwise it returns the instance that is
	 * already there.
	 */
	public static GaugeModel getInstance(Context ctx) {
		if (instance == null) {
			instance = new GaugeModel(ctx);
		}

		return instance;
	}

	/**
	 * A non-null context uses SpeedometerSettings.createInstance(ctx); null relies on the settings
	 * instance that already exists.
	 */
	public void init(Context ctx) {

		if (ctx != null) {
			settings = SpeedometerSettings.createInstance(ctx);
		} else {
			settings = SpeedometerSettings.getInstance();
		}

		movingTime = settings.getTimeS();
		stoppedTime = settings.getTimeOnStopPause();

		maxSpeed = settings.getMaxMpS();
		distance = settings.takeDistance();

		targetAngle = 134.8835f;
		// Current and target start equal, so moveNeedle returns false until a new targetAngle is
		// set; the same holds for the heading and the pointer below.
		currentAngle = targetAngle;

		targetHeading = 0;
		currentHeading = targetHeading;
		headingOpposite = 0;

		targetPointer = 180;
		currentPointer = targetPointer;

		accuracy = 500;
		acceleration = 0.10f;
		accelerationColor = 0xffee3333;

		maxSpeedShown = false;
		bestShown = true;
		alertTouched = false;
		mainTouched = false;

		compassLetterSize = compassLetterSizeForLocale();

		sweepOffset = 0f;

		sweepBack = false;
	}

	/**
	 * We move the needle towards the smoothed speed.
	 */
	public boolean moveNeedle() {
		boolean invalidate = false;

		// Each call covers 1/55 of the gap, with a step of at least 0.3 degrees. For example, a
		// gap of 110 gives a step of 2, and a gap of 11 gives 0.2, which is raised to 0.3. A gap
		// under 0.3 snaps to the target.
		float delta = targetAngle - currentAngle;

		if (Math.abs(delta) < 0.3f) {
			// movements are smaller than dial resolution,
			// skip them
			currentAngle = targetAngle;
		} else {
			invalidate = true;
			// for easing we move by a fraction (1/55) of the
			// remaining distance, so we never overshoot.
			delta = delta / 55;

			// for very small movements set movement to dial resolution
			if (Math.abs(delta) < 0.3f) {
				if (delta < 0) {
					delta = -0.3f;
				} else {
					delta = 0.3f;
				}
			}

			currentAngle += delta;
		}

		// True only when the angle moved, which tells the caller to redraw.
		return invalidate;
	}

	/**
	 * We move the pointer towards its target.
	 */
	public boolean movePointer() {
		boolean invalidate = false;

		// Same easing as moveNeedle, but with a 1/20 fraction and a 0.6 floor. For example, a gap
		// of 30 gives a step of 1.5, and a gap of 6 gives 0.3, which is raised to 0.6.
		float delta = targetPointer - currentPointer;

		if (Math.abs(delta) < 0.6f) {
			// movements are smaller than dial resolution,
			// skip them
			currentPointer = targetPointer;
		} else {
			invalidate = true;
			// for easing we move by a fraction (1/20) of the
			// remaining distance, so we never overshoot.
			delta = delta / 20;

			// for very small movements set movement to dial resolution
			if (Math.abs(delta) < 0.6f) {
				if (delta < 0) {
					delta = -0.6f;
				} else {
					delta = 0.6f;
				}
			}

			currentPointer += delta;
		}

		return invalidate;
	}

	/**
	 * Turns the heading toward its target the shorter way round, by 1/60 of the gap each call. A
	 * step under 0.5 becomes plus or minus 1 through step divided by its absolute value. For
	 * example, going from 350 to 10, a delta of -340 becomes +20, so the step is 0.33, which
	 * becomes 1, giving 351. The heading is wrapped back into 0 to 360, and a gap of 0.5 or less
	 * snaps to the target.
	 */
	public boolean moveHeading() {
		boolean invalidate = false;
		if (currentHeading != targetHeading) {
			float delta = targetHeading - currentHeading;

			// optimize direction of rotation
			if (delta < -180) {
				delta += 360;
			}
			if (delta > 180) {
				delta -= 360;
			}

			float step = delta / 60;

			if (Math.abs(delta) > 0.5) {
				currentHeading += (Math.abs(step) >= 0.5) ? step : step / Math.abs(step);
				invalidate = true;

				if (currentHeading > 360) {
					currentHeading -= 360;
				}
				if (currentHeading < 0) {
					currentHeading += 360;
				}
			} else {
				currentHeading = targetHeading;
			}
		}
		// Refreshed on every call, even when the heading did not move, so it always matches
		// currentHeading.
		headingOpposite = 360 - currentHeading;
		return invalidate;
	}

	/*
	 * Returns the compass letter size: 20 for Japanese and Chinese, 30 otherwise.
	 */
	public static float compassLetterSizeForLocale() {
		String defaultLocaleCode = Locale.getDefault().getLanguage();

		if (defaultLocaleCode.compareTo("ja") == 0 || defaultLocaleCode.compareTo("zh") == 0) {
			return 20.0f;
		} else {
			return 30.0f;
		}
	}

	/**
	 * Checks the default country code, not the language, so it is true only for US and GB.
	 */
	public static boolean isImperialLocale() {
		String defaultCountry = Locale.getDefault().getCountry();
		if (defaultCountry.compareTo("US") == 0 || defaultCountry.compareTo("GB") == 0) {
			return true;
		} else {
			return false;
		}
	}
}
