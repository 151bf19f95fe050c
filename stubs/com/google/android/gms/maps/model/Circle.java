// Stand-in for Google Play services' map circle (com.google.android.gms.maps.model.Circle): what GoogleMap.addCircle
// hands back, kept on the map until it is cleared. The stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

public final class Circle {
    /** Made by the map. */
    public Circle(CircleOptions options) {
    }
}
