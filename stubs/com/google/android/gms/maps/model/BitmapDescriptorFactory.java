// Stand-in for Google Play services' map image factory (com.google.android.gms.maps.model.BitmapDescriptorFactory).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike Play services, this needs no prior maps initialization.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
