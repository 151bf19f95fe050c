// Stand-in for Google Play services' tile source (com.google.android.gms.maps.model.TileProvider), implemented by the
// app's tile providers.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /**
     * No NO_TILE constant here, unlike Play services.
     */
    Tile getTile(int x, int y, int zoom);
}
