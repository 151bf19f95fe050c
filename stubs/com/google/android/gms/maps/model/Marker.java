// Stand-in for Google Play services' map marker (com.google.android.gms.maps.model.Marker): it keeps what it is set
// to while it is on its map; remove() takes it off. The stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public final class Marker {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final String id = "m" + COUNT.getAndIncrement();
    private final Collection<Object> map;
    private LatLng position;
    private String title;
    private String snippet;
    private float alpha;
    private boolean visible;
    private boolean draggable;
    private boolean infoWindowShown;
    private BitmapDescriptor icon;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public Marker(Collection<Object> map, MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position");
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        alpha = options.getAlpha();
        visible = options.isVisible();
        // Anchors, rotation, z-index and flat from the options are dropped and have no accessors
        // here, unlike Play services' Marker.
        draggable = options.isDraggable();
    }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Shows this marker's info window, and hides any other that its map shows: one is open at a time. */
    public void showInfoWindow() {
        if (!map.contains(this) || !visible) return;
        for (Object o : map) {
            if (o instanceof Marker) ((Marker) o).infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
