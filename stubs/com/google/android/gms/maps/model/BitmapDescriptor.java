// Stand-in for Google Play services' map image handle (com.google.android.gms.maps.model.BitmapDescriptor): it holds
// the bitmap or the drawable resource it was made from; the stand-in renderer draws neither.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
