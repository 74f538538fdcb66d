/*
 * Stand-in for android.util.FloatMath, a framework class that Android SDK 35 no longer has.
 * Only the members the app calls, handing on to java.lang.Math.
 */
package android.util;

/**
 * Lacks the framework class's floor, ceil, exp, pow and hypot.
 */
public class FloatMath {

	private FloatMath() {
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
