/*
 * Copies the listed display and position properties from another MarkerOptions into this one and
 * returns this builder for chaining.
 */
package com.privotec.measuremap.extensions.map

import com.google.android.gms.maps.model.MarkerOptions

fun MarkerOptions.set(other: MarkerOptions) = apply {
    alpha(other.alpha)
    anchor(other.anchorU, other.anchorV)
    icon(other.icon)
    visible(other.isVisible)
    infoWindowAnchor(other.infoWindowAnchorU, other.infoWindowAnchorV)
    draggable(other.isDraggable)
    flat(other.isFlat)
    position(other.position)
    rotation(other.rotation)
    snippet(other.snippet)
    title(other.title)
    zIndex(other.zIndex)
}
