// Stand-in for android-maps-utils' kml.KmlGeometry (com.google.maps.android.kml): a parsed KML geometry, named by its
// KML element, holding its coordinates.
package com.google.maps.android.kml;

public interface KmlGeometry<T> {
    String getGeometryType();

    T getGeometryObject();
}
