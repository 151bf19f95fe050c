package com.privotec.measuremap.crosshair.states;

public class Insert extends Figure {
	/**
	 * Two edges from the existing points at (1, 0) and (1, 1) to the inserted point at (0, 0.5);
	 * CrosshairOperationDrawable adds a dot on each of the three. Repeats pad the list to sixteen.
	 */
	private static final float[][] POINTS = {
			{ 1f, 0f},
			{ 0.5f, 0.25f},
			{ 0f, 0.5f},
			{ 0f, 0.5f},
			{ 0.5f, 0.75f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f},
			{ 1f, 1f}
	};

	protected Insert() {
		super(POINTS);
	}


	private static Insert INSTANCE = new Insert();
	public static Insert getInstance() {
		return INSTANCE;
	}
}
