/*
 * String values for a KML altitudeMode element, which KmlPolygon.withAltitudeMode writes verbatim;
 * RELATIVE_TO_ABSOLUTE holds "absolute".
 */
package com.dorsadex.android.custom.kml;

public class KmlAltitudeMode {
	public static final String CLAMP_TO_GROUND = "clampToGround";
	public static final String RELATIVE_TO_GROUND = "relativeToGround";
	public static final String RELATIVE_TO_SEA_FLOOR = "relativeToSeaFloor";
	public static final String CLAMP_TO_SEA_FLOOR = "clampToSeaFloor";
	public static final String RELATIVE_TO_ABSOLUTE = "absolute";
}
