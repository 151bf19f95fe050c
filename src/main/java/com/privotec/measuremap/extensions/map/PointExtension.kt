/*
 * Converts a screen pixel to map coordinates through the app-wide projection, and throws if that
 * projection is unset.
 */
package com.privotec.measuremap.extensions.map

import android.graphics.Point
import androidx.annotation.UiThread
import com.privotec.measuremap.main.App
import com.google.android.gms.maps.model.LatLng

@UiThread
fun Point.toLatLng(): LatLng = App.instance.mmCore.projection!!.fromScreenLocation(this)
