/*
 * Integer codes for three polygon shapes: plain polygon, circle and rectangle.
 */
package com.privotec.measuremap.map.model

object PolygonShape{
    const val POLYGON: Int = 0
    const val CIRCLE: Int = 1
    const val RECTANGLE: Int = 2
}
