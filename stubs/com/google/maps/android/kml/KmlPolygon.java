// Stand-in for android-maps-utils' kml.KmlPolygon (com.google.maps.android.kml): a KML Polygon, its outer ring
// first, then its inner rings (holes).
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class KmlPolygon implements KmlGeometry<List<List<LatLng>>> {
    private final List<LatLng> outerBoundary;
    private final List<List<LatLng>> innerBoundaries;

    /**
     * Unlike the library, whose constructor throws IllegalArgumentException for a null outer
     * boundary, this stub keeps any argument.
     */
    public KmlPolygon(List<LatLng> outerBoundary, List<List<LatLng>> innerBoundaries) {
        this.outerBoundary = outerBoundary;
        this.innerBoundaries = innerBoundaries;
    }

    @Override
    public String getGeometryType() {
        return "Polygon";
    }

    @Override
    public List<List<LatLng>> getGeometryObject() {
        List<List<LatLng>> rings = new ArrayList<>();
        rings.add(outerBoundary);
        rings.addAll(innerBoundaries);
        return rings;
    }

    public List<LatLng> getOuterBoundaryCoordinates() {
        return outerBoundary;
    }

    public List<List<LatLng>> getInnerBoundaryCoordinates() {
        return innerBoundaries;
    }
}
