/*
 * Map callback that copies the map's my-location flag into a shared BooleanRef, which the caller
 * reads afterwards.
 */
package com.privotec.measuremap.core

import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref

internal class IsMyLocationEnabledReader(private val enabled: Ref.BooleanRef): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        enabled.element = map.isMyLocationEnabled
    }
}
