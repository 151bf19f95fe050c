package com.dorsadex.android.custom.timelyview.model;

/**
 * The digits 0 to 9 as paths of four cubic Bezier curves in a unit square (x right, y down): a
 * start point, then two control points and an end point per curve, 13 points for every digit, so
 * TimelyEvaluator can move each point of one digit to the same point of another. Straight strokes
 * keep their control points on the stroke.
 */
public class NumberUtils {

	private static final float[][] ZERO = {
			{0.5f, 0.1f},
			{0.6657f, 0.1f}, {0.8f, 0.2791f}, {0.8f, 0.5f},
			{0.8f, 0.7209f}, {0.6657f, 0.9f}, {0.5f, 0.9f},
			{0.3343f, 0.9f}, {0.2f, 0.7209f}, {0.2f, 0.5f},
			{0.2f, 0.2791f}, {0.3343f, 0.1f}, {0.5f, 0.1f}};

	private static final float[][] ONE = {
			{0.35f, 0.25f},
			{0.35f, 0.25f}, {0.55f, 0.1f}, {0.55f, 0.1f},
			{0.55f, 0.1f}, {0.55f, 0.5f}, {0.55f, 0.5f},
			{0.55f, 0.5f}, {0.55f, 0.9f}, {0.55f, 0.9f},
			{0.55f, 0.9f}, {0.55f, 0.9f}, {0.55f, 0.9f}};

	private static final float[][] TWO = {
			{0.22f, 0.3f},
			{0.22f, 0.17f}, {0.35f, 0.1f}, {0.5f, 0.1f},
			{0.65f, 0.1f}, {0.78f, 0.17f}, {0.78f, 0.32f},
			{0.78f, 0.5f}, {0.45f, 0.65f}, {0.2f, 0.9f},
			{0.2f, 0.9f}, {0.8f, 0.9f}, {0.8f, 0.9f}};

	private static final float[][] THREE = {
			{0.22f, 0.2f},
			{0.3f, 0.1f}, {0.7f, 0.05f}, {0.75f, 0.27f},
			{0.78f, 0.42f}, {0.6f, 0.48f}, {0.45f, 0.48f},
			{0.7f, 0.48f}, {0.82f, 0.6f}, {0.78f, 0.75f},
			{0.72f, 0.95f}, {0.3f, 0.95f}, {0.2f, 0.8f}};

	private static final float[][] FOUR = {
			{0.62f, 0.9f},
			{0.62f, 0.9f}, {0.62f, 0.1f}, {0.62f, 0.1f},
			{0.62f, 0.1f}, {0.2f, 0.65f}, {0.2f, 0.65f},
			{0.2f, 0.65f}, {0.8f, 0.65f}, {0.8f, 0.65f},
			{0.8f, 0.65f}, {0.8f, 0.65f}, {0.8f, 0.65f}};

	private static final float[][] FIVE = {
			{0.75f, 0.1f},
			{0.75f, 0.1f}, {0.3f, 0.1f}, {0.3f, 0.1f},
			{0.3f, 0.1f}, {0.27f, 0.45f}, {0.27f, 0.45f},
			{0.45f, 0.35f}, {0.8f, 0.38f}, {0.78f, 0.65f},
			{0.76f, 0.95f}, {0.35f, 0.97f}, {0.22f, 0.82f}};

	private static final float[][] SIX = {
			{0.72f, 0.12f},
			{0.45f, 0.05f}, {0.2f, 0.3f}, {0.2f, 0.62f},
			{0.2f, 0.82f}, {0.35f, 0.9f}, {0.5f, 0.9f},
			{0.7f, 0.9f}, {0.8f, 0.75f}, {0.78f, 0.62f},
			{0.76f, 0.42f}, {0.3f, 0.38f}, {0.2f, 0.62f}};

	private static final float[][] SEVEN = {
			{0.2f, 0.1f},
			{0.2f, 0.1f}, {0.8f, 0.1f}, {0.8f, 0.1f},
			{0.8f, 0.1f}, {0.6f, 0.5f}, {0.6f, 0.5f},
			{0.6f, 0.5f}, {0.4f, 0.9f}, {0.4f, 0.9f},
			{0.4f, 0.9f}, {0.4f, 0.9f}, {0.4f, 0.9f}};

	private static final float[][] EIGHT = {
			{0.5f, 0.48f},
			{0.22f, 0.42f}, {0.24f, 0.1f}, {0.5f, 0.1f},
			{0.76f, 0.1f}, {0.78f, 0.42f}, {0.5f, 0.48f},
			{0.2f, 0.54f}, {0.2f, 0.9f}, {0.5f, 0.9f},
			{0.8f, 0.9f}, {0.8f, 0.54f}, {0.5f, 0.48f}};

	/**
	 * SIX turned half a turn about the centre.
	 */
	private static final float[][] NINE = {
			{0.28f, 0.88f},
			{0.55f, 0.95f}, {0.8f, 0.7f}, {0.8f, 0.38f},
			{0.8f, 0.18f}, {0.65f, 0.1f}, {0.5f, 0.1f},
			{0.3f, 0.1f}, {0.2f, 0.25f}, {0.22f, 0.38f},
			{0.24f, 0.58f}, {0.7f, 0.62f}, {0.8f, 0.38f}};

	/**
	 * No digit yet (TimelyView's -1): every point at the centre, so the first digit grows out of it.
	 */
	private static final float[][] NONE = {
			{0.5f, 0.5f},
			{0.5f, 0.5f}, {0.5f, 0.5f}, {0.5f, 0.5f},
			{0.5f, 0.5f}, {0.5f, 0.5f}, {0.5f, 0.5f},
			{0.5f, 0.5f}, {0.5f, 0.5f}, {0.5f, 0.5f},
			{0.5f, 0.5f}, {0.5f, 0.5f}, {0.5f, 0.5f}};

	private static final float[][][] DIGITS = {ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE};

	/**
	 * The points of the digit 0 to 9; any other number, such as -1, gives the empty figure.
	 */
	public static float[][] getControlPointsFor(final int digit) {
		return digit >= 0 && digit <= 9 ? DIGITS[digit] : NONE;
	}
}
