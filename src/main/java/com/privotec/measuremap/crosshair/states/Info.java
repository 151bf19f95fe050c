/*
 * Supplies a 16-point 0-to-1 coordinate table along the vertical line x 0.5, running from y 0.25
 * to 1 and back to 0.75, where the remaining rows repeat. One instance is shared.
 */
package com.privotec.measuremap.crosshair.states;

public class Info extends Figure {
	private static final float points[][] = {
		{ 0.5f, 0.25f},
		{ 0.5f, 1f},
		{ 0.5f, 1f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f},
		{ 0.5f, 0.75f}
	};

	protected Info() {
		super(points);
	}


	private static Info INSTANCE = new Info();
	public static Info getInstance() {
		return INSTANCE;
	}
}
