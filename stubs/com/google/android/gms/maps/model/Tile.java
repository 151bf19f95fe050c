// Stand-in for Google Play services' map tile (com.google.android.gms.maps.model.Tile): an encoded image and its size.
package com.google.android.gms.maps.model;

/**
 * Not parcelable here, unlike Play services' Tile.
 */
public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
