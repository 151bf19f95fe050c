// Stand-in for Google Play services' map ground overlay options (com.google.android.gms.maps.model.GroundOverlayOptions).
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        if (image == null) throw new NullPointerException("imageDescriptor must not be null");
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = (bearing % 360f + 360f) % 360f;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public boolean isVisible() {
        return visible;
    }
}
