/*
 * Orders points nearest-first by spherical distance in meters from the constructor's reference
 * point; equal distances compare as 0.
 */
package com.privotec.measuremap.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Comparator;

public class LineSorter implements Comparator<LatLng> {
    private LatLng min;

    public LineSorter(LatLng min) {
        this.min = min;
    }

    @Override
    public int compare(LatLng o1, LatLng o2) {
        double d1 = SphericalUtil.INSTANCE.computeDistanceBetween(min,o1);
        double d2 = SphericalUtil.INSTANCE.computeDistanceBetween(min,o2);
        return d1 == d2 ? 0 : d1 > d2 ? 1 : -1;
    }
}
