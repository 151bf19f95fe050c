// Stand-in for Google Play services' map initializer (com.google.android.gms.maps.MapsInitializer): the stand-in
// renderer needs no set-up, so it answers success.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * This stub always returns SUCCESS; the real call can fail.
     */
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
