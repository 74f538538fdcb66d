/*
 * Mutable pair of float X and Y offsets, both starting at zero.
 */
package com.zenmelio.speedometer_pro;

public class Vector2 {
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
}
