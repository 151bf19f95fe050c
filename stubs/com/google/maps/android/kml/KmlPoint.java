// Stand-in for android-maps-utils' kml.KmlPoint (com.google.maps.android.kml): a KML Point.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

public class KmlPoint implements KmlGeometry<LatLng> {
    private final LatLng coordinates;

    public KmlPoint(LatLng coordinates) {
        // Null coordinates are stored here; the library's constructor throws
        // IllegalArgumentException.
        this.coordinates = coordinates;
    }

    @Override
    public String getGeometryType() {
        return "Point";
    }

    @Override
    public LatLng getGeometryObject() {
        return coordinates;
    }
}
