package com.dorsadex.android.custom.timelyview.animation;

import android.animation.TypeEvaluator;

/**
 * Moves each control point in a straight line from its start to its end position, as
 * CrosshairOperationDrawable.OperationEvaluator does for the crosshair figures; start and end hold
 * the same number of points. The returned array is reused on the next frame.
 */
public class TimelyEvaluator implements TypeEvaluator<float[][]> {

	private float[][] mCachedPoints = null;

	@Override
	public float[][] evaluate(final float fraction, final float[][] startValue, final float[][] endValue) {
		final int pointCount = startValue.length;
		if (mCachedPoints == null || mCachedPoints.length != pointCount) {
			mCachedPoints = new float[pointCount][2];
		}
		for (int i = 0; i < pointCount; i++) {
			mCachedPoints[i][0] = startValue[i][0] + (endValue[i][0] - startValue[i][0]) * fraction;
			mCachedPoints[i][1] = startValue[i][1] + (endValue[i][1] - startValue[i][1]) * fraction;
		}
		return mCachedPoints;
	}
}
