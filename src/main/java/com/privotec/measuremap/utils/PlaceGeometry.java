/*
 * Holds a place's location and viewport; toLatLng throws NullPointerException while location is
 * null.
 */
package com.privotec.measuremap.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceGeometry {
    public PlaceLocation location;
    public LatLngBounds viewport;

    public LatLng toLatLng() {
        return new LatLng(location.lat, location.lng);
    }
}
