// Stand-in for Google Play services' map ground overlay (com.google.android.gms.maps.model.GroundOverlay): an image
// over a rectangle of the map; it keeps what it is set to while it is on its map, remove() takes it off. The
// stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {
    private final Collection<Object> map;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private boolean visible;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public GroundOverlay(Collection<Object> map, GroundOverlayOptions options) {
        if (options.getImage() == null) throw new IllegalArgumentException("Options doesn't specify an image");
        if (options.getBounds() == null) throw new IllegalArgumentException("Options doesn't specify a position");
        this.map = map;
        image = options.getImage();
        bounds = options.getBounds();
        // The bearing, zIndex and clickable options are dropped here, whereas the real overlay
        // reports them through its getters.
        visible = options.isVisible();
    }

    public void remove() {
        map.remove(this);
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
