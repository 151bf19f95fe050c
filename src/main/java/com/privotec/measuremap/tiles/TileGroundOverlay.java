/*
 * Holds one map GroundOverlay together with the tile coordinates it shows and two status flags;
 * the class only stores these values and checks none of them.
 */
package com.privotec.measuremap.tiles;

import com.google.android.gms.maps.model.GroundOverlay;

/**
 * A ground overlay showing one backdrop tile (x, y at zoom), pooled by BackdropTiler: taken while a
 * tile is being shown in it, removed once it has been taken off the map.
 */
public class TileGroundOverlay {

    private final GroundOverlay groundOverlay;
    /**
     * x, y and zoom can change after construction, while the GroundOverlay itself has no setter
     * and stays the same.
     */
    private int x;
    private int y;
    private int zoom;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean taken;
    private boolean removed;

    public TileGroundOverlay(GroundOverlay groundOverlay, int x, int y, int zoom) {
        this.groundOverlay = groundOverlay;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public GroundOverlay getGroundOverlay() {
        return groundOverlay;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
