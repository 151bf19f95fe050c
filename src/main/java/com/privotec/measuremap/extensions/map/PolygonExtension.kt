/*
 * Copies, merges and empties PolygonOptions builders. Both clone and set carry over every listed
 * style field plus points and holes.
 */
package com.privotec.measuremap.extensions.map

import com.google.android.gms.maps.model.PolygonOptions

fun PolygonOptions.clone() = PolygonOptions()
        .fillColor(fillColor)
        .addAll(points)
        .clickable(isClickable)
        .visible(isVisible)
        .geodesic(isGeodesic)
        .strokeColor(strokeColor)
        .strokeJointType(strokeJointType)
        .strokePattern(strokePattern)
        .strokeWidth(strokeWidth)
        .zIndex(zIndex)
        .apply { this@clone.holes.forEach { addHole(it) } }

/**
 * Adds points and holes to the ones already present instead of replacing them. Call clear first
 * for an exact copy.
 */
fun PolygonOptions.set(other: PolygonOptions) = apply {
    fillColor(other.fillColor)
    addAll(other.points)
    clickable(other.isClickable)
    visible(other.isVisible)
    geodesic(other.isGeodesic)
    strokeColor(other.strokeColor)
    strokeJointType(other.strokeJointType)
    strokePattern(other.strokePattern)
    strokeWidth(other.strokeWidth)
    zIndex(other.zIndex)
    other.holes.forEach { addHole(it) }
}

/**
 * Empties the points and holes but keeps colors, stroke and other style fields.
 */
fun PolygonOptions.clear() = apply {
    points.clear()
    holes.clear()
}
