// Stand-in for android-maps-utils' kml.KmlMultiGeometry (com.google.maps.android.kml): a KML MultiGeometry holding
// its member geometries.
package com.google.maps.android.kml;

import java.util.List;

public class KmlMultiGeometry implements KmlGeometry<List<KmlGeometry<?>>> {
    private final List<KmlGeometry<?>> geometries;

    public KmlMultiGeometry(List<KmlGeometry<?>> geometries) {
        this.geometries = geometries;
    }

    @Override
    public String getGeometryType() {
        return "MultiGeometry";
    }

    @Override
    public List<KmlGeometry<?>> getGeometryObject() {
        return geometries;
    }
}
