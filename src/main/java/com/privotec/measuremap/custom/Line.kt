/*
 * Represents a segment between two points and stores its slope-intercept form y = a·x + b when the
 * x values differ. It can also test whether a point falls within the segment's bounding box.
 */
package com.privotec.measuremap.custom

import android.graphics.PointF as Point
import java.util.Locale

class Line(val start: Point, val end: Point) {
    /**
     * Stays NaN for vertical lines, where isVertical is set instead.
     */
    var a = Float.NaN
    var b = Float.NaN
    var isVertical = false

    init {
        if (end.x - start.x != 0f) {
            a = (end.y - start.y) / (end.x - start.x)
            b = start.y - a * start.x
        } else
        // Vertical line: the slope is undefined
            isVertical = true
    }

    /**
     * Checks only the inclusive box spanned by the endpoints. For example, start (0,0) and end
     * (4,2) accept (1,2) even though that point is off the line.
     */
    fun isInside(point: Point): Boolean {
        val maxXPoint = if (start.x > end.x) start else end
        val maxX = maxXPoint.x

        val minXPoint = if (start.x < end.x) start else end
        val minX = minXPoint.x

        val maxYPoint = if (start.y > end.y) start else end
        val maxY = maxYPoint.y

        val minYPoint = if (start.y < end.y) start else end
        val minY = minYPoint.y

        return point.x in minX..maxX && point.y in minY..maxY
    }

    override fun toString(): String {
        return String.format(Locale.ENGLISH, "%s-%s", start.toString(), end.toString())
    }
}
