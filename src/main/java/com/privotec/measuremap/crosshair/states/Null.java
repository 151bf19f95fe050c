package com.privotec.measuremap.crosshair.states;

public class Null extends Figure {
	/**
	 * No operation: all sixteen points sit at the centre, so nothing is drawn and the next figure
	 * grows out of the middle, as the evaluator's expansion does for new contours.
	 */
	private static final float[][] POINTS = {
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f}
	};

	protected Null() {
		super(POINTS);
	}


	private static Null INSTANCE = new Null();
	public static Null getInstance() {
		return INSTANCE;
	}
}
