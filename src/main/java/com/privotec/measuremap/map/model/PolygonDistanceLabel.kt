/*
 * Ties one Label to the distance between two polygon points and to their indices, so the label for
 * a given edge can be found and updated.
 */
package com.privotec.measuremap.map.model

class PolygonDistanceLabel(distance: Double,
                           label: Label,
                           from: PolygonPoint,
                           fromIndex: Int,
                           to: PolygonPoint,
                           toIndex: Int
                           ) {
    var label: Label
    var distance: Double
    var from: PolygonPoint
    var fromIndex: Int
    var to: PolygonPoint
    var toIndex: Int

    init {
        this.label = label
        this.from = from
        this.fromIndex = fromIndex
        this.to = to
        this.toIndex = toIndex
        this.distance = distance
    }
}
