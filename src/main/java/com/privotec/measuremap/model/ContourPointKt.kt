/*
 * Copies a Google Maps ElevationResult's elevation, location and resolution into a ContourPoint.
 */
package com.privotec.measuremap.model

import com.google.maps.model.ElevationResult

fun ElevationResult.toContourPoint() : ContourPoint {
    return ContourPoint(this.elevation, this.location.lat, this.location.lng, this.resolution)
}
