// Stand-in for android-maps-utils' kml.KmlGroundOverlay (com.google.maps.android.kml): a KML GroundOverlay, its
// image URL, its LatLonBox and the overlay options built from them.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;

public class KmlGroundOverlay {
    private final String imageUrl;
    private final LatLngBounds latLngBox;
    private final GroundOverlayOptions groundOverlayOptions;

    public KmlGroundOverlay(String imageUrl, LatLngBounds latLngBox, GroundOverlayOptions groundOverlayOptions) {
        this.imageUrl = imageUrl;
        this.latLngBox = latLngBox;
        this.groundOverlayOptions = groundOverlayOptions;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public LatLngBounds getLatLngBox() {
        return latLngBox;
    }

    public GroundOverlayOptions getGroundOverlayOptions() {
        return groundOverlayOptions;
    }
}
