package com.privotec.measuremap.crosshair.states;

/**
 * A crosshair operation icon as cubic Bézier control points in unit coordinates (0 to 1).
 * CrosshairOperationDrawable morphs one figure into another point by point, so every figure
 * supplies the same sixteen points: a start point and five curves of three points each.
 */
public abstract class Figure {
	private final float[][] controlPoints;

	protected Figure(float[][] points) {
		controlPoints = points;
	}

	public float[][] getControlPoints() {
		return controlPoints;
	}
}
