// Stand-in for Google Play services' stroke pattern item (com.google.android.gms.maps.model.PatternItem).
package com.google.android.gms.maps.model;

public class PatternItem {
    /**
     * Takes no type or length, unlike the public constructor in Play services.
     */
    PatternItem() {
    }
}
