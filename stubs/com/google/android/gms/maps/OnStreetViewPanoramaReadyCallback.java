// Stand-in for Google Play services' Street View callback (com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
