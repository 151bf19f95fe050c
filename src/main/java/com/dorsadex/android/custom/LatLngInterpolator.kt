package com.dorsadex.android.custom

import com.google.android.gms.maps.model.LatLng

/**
 * The position at fraction (0 to 1) of the way from a to b, for MarkerAnimation.
 */
interface LatLngInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng
}
