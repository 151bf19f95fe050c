/*
 * Supplies a 16-point 0-to-1 coordinate table on the outline of a full-width rectangle between y
 * 0.25 and 0.75. The points start at (0, 0.25), pass all four corners and repeat the top edge. One
 * instance is shared.
 */
package com.privotec.measuremap.crosshair.states;

public class Rectangle extends Figure {
	private static final float[][] POINTS = {
			{ 0f, 0.25f},
			{ 1f, 0.25f},
			{ 1f, 0.25f},
			{ 1f, 0.25f},
			{ 1f, 0.75f},
			{ 1f, 0.75f},
			{ 1f, 0.75f},
			{ 0f, 0.75f},
			{ 0f, 0.75f},
			{ 0f, 0.75f},
			{ 0f, 0.25f},
			{ 0f, 0.25f},
			{ 0f, 0.25f},
			{ 1f, 0.25f},
			{ 1f, 0.25f},
			{ 1f, 0.25f}
	};

	protected Rectangle() {
		super(POINTS);
	}


	private static Rectangle INSTANCE = new Rectangle();
	public static Rectangle getInstance() {
		return INSTANCE;
	}
}
