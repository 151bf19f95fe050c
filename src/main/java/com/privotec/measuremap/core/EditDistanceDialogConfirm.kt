/*
 * Moves the end point of a polygon edge so the edge gets the length typed into the dialog, keeping
 * its direction, then refreshes the measures box; returns false when no number can be read.
 */
package com.privotec.measuremap.core

import android.widget.EditText
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.extractDouble
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.utils.MeasureUtil
import com.google.maps.android.SphericalUtil

internal class EditDistanceDialogConfirm(private val et: EditText,
                                         private val from: PolygonPoint,
                                         private val to: PolygonPoint): ((MaterialDialog, Int) -> Boolean) {

    override fun invoke(dlg: MaterialDialog, which: Int): Boolean {
        // Null when extractDouble finds no number, which makes invoke return false without
        // touching the polygon.
        val distanceOpt = et.text.toString().extractDouble()
        return distanceOpt?.let { distance ->
            val distanceInMeters = MeasureUtil.convertToMeters(distance, true)
            val bearing = SphericalUtil.computeHeading360(from.position, to.position)
            // The new end point lies along the old heading from the start point, so only the edge
            // length changes.
            val newPosition = SphericalUtil.computeOffset(from.position, distanceInMeters, bearing)
            to.parent?.movePoint(to, newPosition, true)
            App.getInstance().mmCore.listener?.updatePolygonMeasuresBox()
            true
        } ?: false
    }

}
