/*
 * Describes a pen with two 16-point 0-to-1 coordinate tables. POINTS is a closed outline of the
 * slanted body and is what the base class receives. POINTS_2 is a small four-corner shape beyond
 * the body's top right end and is reachable only through getPoints. One eagerly built instance is
 * shared.
 */
package com.privotec.measuremap.crosshair.states;

public class Pen extends Figure {
	private static final float[][] POINTS = {
			{ 0.65f, 0.215f},
			{ 0.775f, 0.325f},
			{ 0.775f, 0.325f},
			{ 0.775f, 0.325f},
			{ 0.425f, 0.685f},
			{ 0.425f, 0.685f},
			{ 0.425f, 0.685f},
			{ 0.125f, 0.85f},
			{ 0.125f, 0.85f},
			{ 0.125f, 0.85f},
			{ 0.285f, 0.575f},
			{ 0.285f, 0.575f},
			{ 0.285f, 0.575f},
			{ 0.65f, 0.215f},
			{ 0.65f, 0.215f},
			{ 0.65f, 0.215f}
	};
	private static final float[][] POINTS_2 = {
			{ 0.7f, 0.16f},
			{ 0.825f, 0.275f},
			{ 0.825f, 0.275f},
			{ 0.825f, 0.275f},
			{ 0.925f, 0.175f},
			{ 0.925f, 0.175f},
			{ 0.925f, 0.175f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f},
			{ 0.815f, 0.065f}
	};

	protected Pen() {
		super(POINTS);
	}


	private static Pen INSTANCE = new Pen();

	public static Pen getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds a new outer array on each call, but its two entries are the static tables themselves,
	 * so writing into them changes every later caller's shape.
	 */
	public static float[][][] getPoints() {
		return new float[][][]{POINTS, POINTS_2};
	}
}
