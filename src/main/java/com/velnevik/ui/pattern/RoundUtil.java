/*
 * Tests whether a point lies strictly inside a circle, comparing its Euclidean distance from the
 * centre with the radius.
 */
package com.velnevik.ui.pattern;

/**
 * view块和连线坐标的关系
 * 
 */
public class RoundUtil {

	public static boolean checkInRound(float xInView, float yInView,
			float radius, float centerX, float centerY) {
		if (Math.sqrt((xInView - centerX) * (xInView - centerX)
				+ (yInView - centerY) * (yInView - centerY)) < radius) {
			return true;
		}
		return false;

	}

}
