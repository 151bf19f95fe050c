/*
 * Map callback that draws a gray, semi-transparent, non-clickable preview polygon through the
 * given points. The shape is returned through the ObjectRef and also stored as
 * MapSettings.previewPolygon.
 */
package com.privotec.measuremap.core

import android.graphics.Color
import com.privotec.measuremap.map.MapSettings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import kotlin.jvm.internal.Ref

internal class PreviewPolygonAction(
    private val pp: Ref.ObjectRef<Polygon>,
    private val points: List<LatLng>,
    private val strokeWidth: Float
): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        // zIndex Float.MAX_VALUE places the preview above other map shapes that use a lower
        // z-index.
        pp.element = map.addPolygon(
            PolygonOptions()
                .zIndex(Float.MAX_VALUE)
                .strokeColor(Color.GRAY)
                .fillColor(Color.argb(150, 80, 80, 80))
                .visible(true)
                .addAll(points)
                .clickable(false)
                .strokeWidth(strokeWidth)
        )
        // The same Polygon object is kept in MapSettings as well as in the ref.
        MapSettings.previewPolygon = pp.element
    }
}
