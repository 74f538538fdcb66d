package com.zenmelio.speedometer_pro;

/**
 * Mutable entry whose fields SpeedometerSettings overwrites in place while ranking and resetting.
 */
public class TopAcceleration {
	final SpeedometerSettings owner;
	
	TopAcceleration(SpeedometerSettings speedometerPreferences, float acceleration, boolean exact, double longitude, double latitude) {
		this.owner = speedometerPreferences;
		this.acceleration = acceleration;
		this.exact = exact;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	public float acceleration;
	public boolean exact;
	public double longitude;
	public double latitude;
}
