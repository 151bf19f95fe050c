// Stand-in for Google Play services' map tile overlay (com.google.android.gms.maps.model.TileOverlay): it keeps its
// settings while it is on its map; remove() takes it off. The stand-in renderer asks its tile provider for no
// tiles and draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private final Collection<Object> map;
    private float zIndex;
    private float transparency;
    private boolean visible;

    /** Made by the map, which passes the collection of what it shows. */
    public TileOverlay(Collection<Object> map, TileOverlayOptions options) {
        this.map = map;
        zIndex = options.getZIndex();
        transparency = options.getTransparency();
        // Fade-in and the tile provider are not carried over; Play services' TileOverlay has
        // getFadeIn and setFadeIn.
        visible = options.isVisible();
    }

    public void remove() {
        map.remove(this);
    }

    /** Drops the tiles the renderer keeps; the stand-in keeps none. */
    public void clearTileCache() {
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
}
