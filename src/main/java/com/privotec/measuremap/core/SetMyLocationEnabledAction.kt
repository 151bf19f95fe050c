/*
 * Map callback that turns the map's my-location layer on or off according to the stored value.
 */
package com.privotec.measuremap.core

import com.google.android.gms.maps.GoogleMap

internal class SetMyLocationEnabledAction(private val value: Boolean): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = value
    }
}
