package com.zenmelio.speedometer_pro;

/**
 * One speed and timestamp; averageRate reads the time as milliseconds.
 */
public class Sample {
	final AccelerationTracker owner;
	float speed;
	long time;

	Sample(AccelerationTracker tracker, float value, long time) {
		owner = tracker;
		speed = value;
		this.time = time;
	}

}
