/*
 * A mutable record of one acceleration peak: its value, whether it is exact, and where it
 * occurred. Note the constructor takes longitude before latitude.
 */
package com.zenmelio.speedometer_pro;

public class TopAcceleration {
	TopAcceleration(float acceleration, boolean exact, double longitude, double latitude) {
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
