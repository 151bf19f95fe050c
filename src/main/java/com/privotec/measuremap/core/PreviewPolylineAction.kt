/*
 * Map callback that draws a gray preview polyline through the points, on top of other overlays. It
 * is geodesic when the settings enable it, and is handed back through the ObjectRef and
 * MapSettings.previewPolyline.
 */
package com.privotec.measuremap.core

import android.graphics.Color
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.map.MapSettings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.jvm.internal.Ref

internal class PreviewPolylineAction(
    private val pp: Ref.ObjectRef<Polyline>,
    private val points: Array<LatLng>,
    private val strokeWidth: Ref.IntRef
): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        // Width and the geodesic flag are read when the callback runs, not when it is built. A
        // width set in the IntRef after construction still applies.
        pp.element = map.addPolyline(
            PolylineOptions()
                .add(*points)
                .geodesic(SettingsPrefs.getInstance().showGeodesic)
                .color(Color.GRAY)
                .zIndex(Float.MAX_VALUE)
                .visible(true)
                .width(strokeWidth.element.toFloat())
        )
        MapSettings.previewPolyline = pp.element
    }
}
