package com.privotec.measuremap.crosshair.states;

public class Circle extends Figure {
	/**
	 * All sixteen points sit at the centre, so the outline draws nothing. CrosshairOperationDrawable
	 * draws the circle itself for this operation, growing from the centre, and shrinks it again while
	 * the next figure grows out of this point.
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

	protected Circle() {
		super(POINTS);
	}


	private static Circle INSTANCE = new Circle();
	public static Circle getInstance() {
		return INSTANCE;
	}
}
