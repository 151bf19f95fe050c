// Stand-in for Google Play services' map tile overlay options (com.google.android.gms.maps.model.TileOverlayOptions).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    /**
     * The tile provider and fade-in have no getters here, unlike Play services' getTileProvider
     * and getFadeIn.
     */
    private TileProvider tileProvider;
    private float zIndex;
    private float transparency;
    private boolean visible = true;
    private boolean fadeIn = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        if (transparency < 0f || transparency > 1f) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        this.transparency = transparency;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getTransparency() {
        return transparency;
    }

    public boolean isVisible() {
        return visible;
    }
}
