/*
 * Maps speed in metres per second to a needle angle and back, projects an angle onto a point on a
 * circle, and gives sine-based wave values for a time measured in degrees. The needle sweeps from
 * 134.8835 degrees up to DIAL_RANGE. Both speed conversions use the same sweep, but their
 * full-scale speeds are rounded differently, so a round trip drifts slightly.
 */
package com.zenmelio.speedometer_pro;

import android.util.FloatMath;

/**
 * Dial and wave math. getDialAngle and getSpeedAtAngle read the settings singleton, so
 * createInstance must run first.
 */
public class SpeedGeometry {

	public static float DIAL_RANGE = 404.7783f;
	
	public static float getDialAngle(float mpS) {
		float angleStart = 134.8835f;
		SpeedometerSettings settings = SpeedometerSettings.getInstance();
		// The sweep is 404.7783 − 134.8835 = 269.8948 degrees.
		float angleRange = DIAL_RANGE - angleStart;
		float scale = 0;
		
		// scale is the speed in m/s that puts the needle at DIAL_RANGE. The unit and the range
		// pick it. If no branch matches, scale stays 0; for example, getSpeedRange returns 11 for
		// skins 1 and 2.
		if (settings.getSpeedUnit() == 0) // in km/h
		{
			if (settings.getSpeedRange() == 1)
				scale = 38.88889f;
			else if (settings.getSpeedRange() == 2)
				scale = 61.11111f;
			else if (settings.getSpeedRange() == 3)
				scale = 77.77778f;
			else if (settings.getSpeedRange() == 4)
				scale = 122.22222f;
			
		}else if (settings.getSpeedUnit() == 1){ // in mph
			if (settings.getSpeedRange() == 1)
				scale = 44.694443f;
			else if (settings.getSpeedRange() == 2)
				scale = 80.45f;
			else if (settings.getSpeedRange() == 3)
				scale = 98.327774f;
			else if (settings.getSpeedRange() == 4)
				scale = 160.9f;
		}else if (settings.getSpeedUnit() == 2){ // in Knots
			if (settings.getSpeedRange() == 1)
				scale = 15.433333f;
			else if (settings.getSpeedRange() == 2)
				scale = 30.866667f;
			else if (settings.getSpeedRange() == 3)
				scale = 46.3f;
			else if (settings.getSpeedRange() == 4)
				scale = 61.733334f;
		}
		// A negative speed is pinned to the start angle. Example: km/h, range 1, and mpS 19.444445
		// give 134.8835 + 269.8948 / 38.88889 × 19.444445 ≈ 269.83 degrees, which is half the
		// sweep.
		return mpS < 0 ? angleStart : angleStart + angleRange / scale * mpS;
	}
	
	/**
	 * The point lies at radius 100 × size around (x, y). Example: degree 0, size 1 and centre (0,
	 * 0) give (100, 0).
	 */
	public static Vector2 getPointOnCircle(float degree,float x,float y,float size){
		float gradToRad = 0.017453294f;
		
		Vector2 point = new Vector2();
		point.offsetX = FloatMath.cos(degree*gradToRad) * 100.0f * size + x;
		point.offsetY = FloatMath.sin(degree*gradToRad) * 100.0f * size + y;
		return point;
	}
	
	public static float getAccuracyAngle(float accuracy) {
		// Example: accuracy 100 gives 360 − 90 = 270, and accuracy 0 gives 360. At 200 or above it
		// returns 181.
		return accuracy < 200 ? 180 - accuracy / 200.0f * 180.0f + 180.0f : 181;
	}

	/**
	 * Multiplying by 180/π keeps the same window in degrees: above about 134.88, which equals the
	 * dial start, and up to about 494.88.
	 */
	public static float getAngleDegrees(float x0,float y0,float x1,float y1){
		return  getAngleBetween(x0, y0, x1, y1) * 57.295776f;
	}
	
	/**
	 * Returns the direction from (x1, y1) to (x0, y0) in radians, shifted into one 2π-wide window
	 * above about 2.354 and up to about 8.637. Example: dx 1, dy 0 gives 2π; dx −1, dy 0 gives 3π,
	 * which is above 8.637, so the result becomes π. Coincident points make the distance 0, and
	 * the result is NaN.
	 */
	public static float getAngleBetween(float x0,float y0,float x1,float y1){
		float dx = x0-x1;
		float dy = y0-y1;
		
		float distance = FloatMath.sqrt(dx*dx + dy*dy);
		double angle = 0;
		
		if (dy >= 0.0f)
		{
		    angle = 6.2831854820251465 + Math.acos(dx/distance);
		    
		    if (angle > 8.637347221374512)
		    	angle = Math.acos(dx/distance);
		}
		else
		{
			angle = 3.1415927410125732 - Math.acos(dx/distance) + 3.1415927410125732;
		}
		return (float) angle;
	}
	
	/**
	 * With tim in degrees, the value swings between −10 and 70 and repeats every 360. Example: tim
	 * 90 gives 70.
	 */
	public static float getWaveA(float tim) {
		return 30.0f + 40.0f * FloatMath.sin(tim / 360.0f * 2.0f * (float) Math.PI);
	}
	
	/**
	 * Swings between −35 and 85 and repeats every 360 of tim.
	 */
	public static float getWaveB(float tim) {
		return 25.0f + 60.0f * FloatMath.sin(tim / 360.0f * 2.0f * (float) Math.PI);
	}
	
	/**
	 * Gives a value from 0 to 1; negating tim has no effect because cosine is even. Example: tim
	 * 90 gives 0, and tim 180 gives 1.
	 */
	public static float getCosineSquared(float tim) {
		float cos = FloatMath.cos(-tim / 360.0f * 2.0f * (float) Math.PI);
		return cos * cos;
	}
	
	/**
	 * Inverts getDialAngle with no clamping, so angles before the start give negative speeds.
	 * Example: km/h, range 1, and 269.83 degrees give 38.89 / 269.8948 × 134.9465 ≈ 19.445 m/s.
	 */
	public static float getSpeedAtAngle(float angle){
		float angleStart = 134.8835f;
		float angleRange = DIAL_RANGE - angleStart;
		float scale=0;
		SpeedometerSettings settings = SpeedometerSettings.getInstance();
		
		if (settings.getSpeedUnit() == 0) // in km/h
		{
			if (settings.getSpeedRange() == 1)
				scale = 38.89f;
			else if (settings.getSpeedRange() == 2)
				scale = 61.111f;
			else if (settings.getSpeedRange() == 3)
				scale = 77.78f;
			else if (settings.getSpeedRange() == 4)
				scale = 122.222f;
			
		}else if (settings.getSpeedUnit() == 1){ // in mph
			if (settings.getSpeedRange() == 1)
				scale = 44.70f;
			else if (settings.getSpeedRange() == 2)
				scale = 80.47f;
			else if (settings.getSpeedRange() == 3)
				scale = 98.35f;
			else if (settings.getSpeedRange() == 4)
				scale = 160.9f;
		}else if (settings.getSpeedUnit() == 2){ // in Knots
			if (settings.getSpeedRange() == 1)
				scale = 15.43f;
			else if (settings.getSpeedRange() == 2)
				scale = 30.87f;
			else if (settings.getSpeedRange() == 3)
				scale = 46.30f;
			else if (settings.getSpeedRange() == 4)
				scale = 61.73f;
		}
		
		return (scale/angleRange*(angle-angleStart));
	}
	
	public static float getClampedSpeedAtAngle(float angle) {
		// values above DIAL_RANGE are clamped, values above 450 fall back to the dial start
		if (angle >  DIAL_RANGE) {
			if (angle > 450) {angle = 134.8835f;} else {angle = DIAL_RANGE;}
		}
		return getSpeedAtAngle(angle);
	}
}
