// Stand-in for Google Play services' line cap (com.google.android.gms.maps.model.Cap).
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {
    }
}
