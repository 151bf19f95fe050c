/*
 * Integer codes passed as the type argument of BaseGeometry, one per kind of map object.
 */
package com.privotec.measuremap.map.model

object GeometryType{

    const val NOTHING = -1
    const val POINT = 0
    const val LABEL = 1
    const val SPOT = 2
    const val POLYGON = 3
    const val GRID = 4
    const val PATH = 5
    const val MBTILES = 6
    const val CONTOUR_LAYER = 7
}
