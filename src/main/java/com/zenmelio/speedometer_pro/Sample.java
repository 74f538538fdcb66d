/*
 * One speed reading paired with the time it was taken.
 */
package com.zenmelio.speedometer_pro;

public class Sample {
	float speed;
	long time;

	Sample(float value, long time) {
		speed = value;
		this.time = time;
	}

}
