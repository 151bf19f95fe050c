// Stand-in for Google Play services' map ground overlay (com.google.android.gms.maps.model.GroundOverlay): an image
// over a rectangle of the map; it keeps what it is set to while it is on its map, remove() takes it off. The
// stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {
    private final Collection<Object> map;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private float transparency;
    private boolean visible;
    private boolean clickable;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public GroundOverlay(Collection<Object> map, GroundOverlayOptions options) {
        if (options.getImage() == null) throw new IllegalArgumentException("Options doesn't specify an image");
        if (options.getBounds() == null) throw new IllegalArgumentException("Options doesn't specify a position");
        this.map = map;
        image = options.getImage();
        bounds = options.getBounds();
        bearing = options.getBearing();
        zIndex = options.getZIndex();
        transparency = options.getTransparency();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public void remove() {
        map.remove(this);
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public LatLng getPosition() {
        return bounds.getCenter();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getBearing() {
        return bearing;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
