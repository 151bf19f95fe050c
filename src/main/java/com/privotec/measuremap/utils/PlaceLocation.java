/*
 * Mutable latitude and longitude pair, both 0 until assigned.
 */
package com.privotec.measuremap.utils;

public class PlaceLocation {
    public double lat;
    public double lng;
}
