// Stand-in for Google Play services' stroke pattern item (com.google.android.gms.maps.model.Gap), a length in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        this.length = Math.max(length, 0f);
    }
}
