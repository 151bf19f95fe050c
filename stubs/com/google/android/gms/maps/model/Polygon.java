// Stand-in for Google Play services' map polygon (com.google.android.gms.maps.model.Polygon): it keeps what it is
// set to while it is on its map; remove() takes it off. The stand-in renderer draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Object> map;
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean visible;
    private boolean geodesic;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public Polygon(Collection<Object> map, PolygonOptions options) {
        this.map = map;
        setPoints(options.getPoints());
        setHoles(options.getHoles());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        visible = options.isVisible();
        // The options' z-index, clickability, stroke joint type and stroke pattern are not kept,
        // and this stub has no accessors for them, unlike Play services' Polygon.
        geodesic = options.isGeodesic();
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

    public List<List<LatLng>> getHoles() {
        List<List<LatLng>> copy = new ArrayList<>();
        for (List<LatLng> hole : holes) copy.add(new ArrayList<>(hole));
        return copy;
    }

    public void setHoles(List<List<LatLng>> holes) {
        List<List<LatLng>> copy = new ArrayList<>();
        for (List<LatLng> hole : holes) copy.add(new ArrayList<>(hole));
        this.holes = copy;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
