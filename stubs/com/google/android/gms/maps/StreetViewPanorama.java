// Stand-in for Google Play services' Street View panorama (com.google.android.gms.maps.StreetViewPanorama): it keeps
// the position it is given; the panorama service that would show its imagery is not here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
