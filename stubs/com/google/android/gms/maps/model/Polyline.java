// Stand-in for Google Play services' map polyline (com.google.android.gms.maps.model.Polyline): it keeps what it is
// set to while it is on its map; remove() takes it off. The stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Object> map;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private Cap startCap;
    private Cap endCap;
    private int jointType;
    private List<PatternItem> pattern;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public Polyline(Collection<Object> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
        startCap = options.getStartCap();
        endCap = options.getEndCap();
        jointType = options.getJointType();
        pattern = options.getPattern();
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    public int getJointType() {
        return jointType;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
