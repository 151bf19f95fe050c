// Stand-in for Google Play services' stroke pattern item (com.google.android.gms.maps.model.Dash), a length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        this.length = Math.max(length, 0f);
    }
}
