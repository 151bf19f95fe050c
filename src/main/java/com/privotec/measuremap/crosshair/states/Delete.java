/*
 * Supplies a 16-point 0-to-1 coordinate table on an X. One diagonal runs from (0.125, 0.125) to
 * (0.875, 0.875), then returns to the centre, then the other diagonal follows. One instance is
 * shared.
 */
package com.privotec.measuremap.crosshair.states;

public class Delete extends Figure {
	private static final float[][] POINTS = {
		{ 0.125f, 0.125f},
		{ 0.875f, 0.875f},
		{ 0.875f, 0.875f},
		{ 0.875f, 0.875f},
		{ 0.5f, 0.5f},
		{ 0.5f, 0.5f},
		{ 0.5f, 0.5f},
		{ 0.125f, 0.875f},
		{ 0.125f, 0.875f},
		{ 0.125f, 0.875f},
		{ 0.875f, 0.125f},
		{ 0.875f, 0.125f},
		{ 0.875f, 0.125f},
		{ 0.875f, 0.125f},
		{ 0.875f, 0.125f},
		{ 0.875f, 0.125f}
	};

	protected Delete() {
		super(POINTS);
	}


	private static Delete INSTANCE = new Delete();
	public static Delete getInstance() {
		return INSTANCE;
	}
}
