/*
 * Supplies a 16-point table of 0-to-1 coordinates lying on a plus sign, with bars crossing at x
 * 0.5 and y 0.5, and shares one eagerly built instance.
 */
package com.privotec.measuremap.crosshair.states;

public class Add extends Figure {
	private static final float[][] POINTS = {
			{ 0f, 0.5f},
			{ 0.5f, 0.5f},
			{ 1f, 0.5f},
			{ 1f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0.5f},
			{ 0.5f, 0f},
			{ 0.5f, 0f},
			{ 0.5f, 0f},
			{ 0.5f, 0.5f},
			{ 0.5f, 1f},
			{ 0.5f, 1f},
			{ 0.5f, 1f},
			{ 0.5f, 1f},
			{ 0.5f, 1f}
	};

	protected Add() {
		super(POINTS);
	}


	/**
	 * POINTS is declared above this field, so it is initialized before this constructor call reads
	 * it; reversing the two would pass null to the base class.
	 */
	private static Add INSTANCE = new Add();
	public static Add getInstance() {
		return INSTANCE;
	}
}
