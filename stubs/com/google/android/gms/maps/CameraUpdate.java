// Stand-in for Google Play services' camera move (com.google.android.gms.maps.CameraUpdate), made by
// CameraUpdateFactory: it works out the new camera from the current one and the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
