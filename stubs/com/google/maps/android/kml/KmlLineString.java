// Stand-in for android-maps-utils' kml.KmlLineString (com.google.maps.android.kml): a KML LineString.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class KmlLineString implements KmlGeometry<List<LatLng>> {
    private final List<LatLng> coordinates;

    public KmlLineString(List<LatLng> coordinates) {
        // Null coordinates are stored here; the library's constructor throws
        // IllegalArgumentException.
        this.coordinates = coordinates;
    }

    @Override
    public String getGeometryType() {
        return "LineString";
    }

    @Override
    public List<LatLng> getGeometryObject() {
        return coordinates;
    }
}
