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
    private boolean visible;
    private boolean geodesic;
    private Object tag;

    /** Made by the map, which passes the collection of what it shows. */
    public Polyline(Collection<Object> map, PolylineOptions options) {
        this.map = map;
        setPoints(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        visible = options.isVisible();
        // Only points, width, colour, visibility and geodesic carry over; Play services' Polyline
        // also keeps z-index, clickability, caps, joint type and pattern.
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
