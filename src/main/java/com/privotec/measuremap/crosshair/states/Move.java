/*
 * Supplies a 16-point 0-to-1 coordinate table for a right-pointing arrow. A line runs along y 0.5,
 * and two head strokes go from the tip (1, 0.5) to (0.75, 0.25) and to (0.75, 0.75). One instance
 * is shared.
 */
package com.privotec.measuremap.crosshair.states;

public class Move extends Figure {
	private static final float[][] POINTS = {
			{ 0f, 0.5f},
			{ 1f, 0.5f},
			{ 1f, 0.5f},
			{ 1f, 0.5f},
			{ 0.75f, 0.25f},
			{ 0.75f, 0.25f},
			{ 0.75f, 0.25f},
			{ 1f, 0.5f},
			{ 1f, 0.5f},
			{ 1f, 0.5f},
			{ 0.75f, 0.75f},
			{ 0.75f, 0.75f},
			{ 0.75f, 0.75f},
			{ 0.75f, 0.75f},
			{ 0.75f, 0.75f},
			{ 0.75f, 0.75f}
	};

	protected Move() {
		super(POINTS);
	}


	private static Move INSTANCE = new Move();
	public static Move getInstance() {
		return INSTANCE;
	}
}
