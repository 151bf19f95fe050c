/*
 * Tests whether two 2D segments intersect and on which side of a segment a point lies, in doubles.
 * Both tests first shift coordinates so the first endpoint becomes the origin, then use
 * cross-product signs for orientation; collinear cases fall back to comparing positions along the
 * segment. Each intersectsLine overload passes its segment, then the stored one, to
 * linesIntersect.
 */
package com.privotec.measuremap.model

class Line2D {
    val x1:Double
    val y1:Double
    val x2:Double
    val y2:Double

    constructor(x1:Double, y1:Double, x2:Double, y2:Double){
        this.x1=x1
        this.y1=y1
        this.x2=x2
        this.y2=y2
    }

    fun intersectsLine (x1:Double, y1:Double, x2:Double, y2:Double):Boolean{
        val intersects = linesIntersect( x1, y1, x2, y2, this.x1, this.y1, this.x2, this.y2);

        return intersects
    }

    fun intersectsLine (l:Line2D):Boolean{
        val intersects = linesIntersect( l.x1, l.y1, l.x2, l.y2, this.x1, this.y1, this.x2, this.y2);

        return intersects
    }

    fun linesIntersect ( x1:Double,  y1:Double,  x2:Double,  y2:Double,
                         x3:Double,  y3:Double,  x4:Double,  y4:Double):Boolean
    {
        var x1 = x1
        var y1 = y1
        var x2 = x2
        var y2 = y2
        var x3 = x3
        var y3 = y3
        var x4 = x4
        var y4 = y4

        // After this shift the first segment runs from the origin to (x2, y2).
        x2 -= x1
        y2 -= y1
        x3 -= x1
        y3 -= y1
        x4 -= x1
        y4 -= y1
        // AvB and AvC are cross products giving the side of the first segment's line that each end
        // of the second segment lies on; zero means on the line.
        var AvB = x2 * y3 - x3 * y2
        var AvC = x2 * y4 - x4 * y2

        // Collinear
        if (AvB == 0.toDouble() && AvC == 0.toDouble()) {
            // Both segments share one line: compare along x unless the first segment is vertical,
            // then along y; a zero-length first segment returns false.
            if (x2 != 0.toDouble()) {
                // A product of at most zero means the second segment's ends straddle or touch the
                // origin, e.g. x3 = -1, x4 = 2.
                if (x3 * x4 <= 0.toDouble()) {
                    return true
                }
                // Both ends lie on one side; overlap needs that side to match x2 and an end within
                // it, e.g. x2 = 4, x3 = 5, x4 = 3 gives true.
                if (x2 * x3 >= 0.toDouble()) {
                    if (x2 > 0.toDouble()) {
                        if (x3 <= x2 || x4 <= x2) {
                            return true
                        }
                    } else {
                        if (x3 >= x2 || x4 >= x2) {
                            return true
                        }
                    }
                }
                return false
            }
            if (y2 != 0.toDouble()) {
                if (y3 * y4 <= 0.toDouble()) {
                    return true
                }
                if (y2 * y3 >= 0.toDouble()) {
                    if (y2 > 0.toDouble()) {
                        if (y3 <= y2 || y4 <= y2) {
                            return true
                        }
                    } else {
                        if (y3 >= y2 || y4 >= y2) {
                            return true
                        }
                    }
                }
                return false
            }
            return false
        }
        // BvC and AvB + BvC - AvC are the sides of the origin and (x2, y2) relative to the second
        // segment, so both segments must straddle or touch the other's line.
        var BvC = x3 * y4 - x4 * y3
        if (AvB * AvC <= 0.toDouble() && BvC * (AvB + BvC - AvC) <= 0.toDouble()) {
            return true
        }
        return false
    }

    /**
     * Returns -1, 1 or 0 from the sign of a cross product after moving (x1, y1) to the origin,
     * e.g. segment (0,0)-(1,0) with point (0,1) gives -1.
     */
    fun relativeCCW (x1:Double,  y1:Double,
                     x2:Double,  y2:Double,
                     px:Double,  py:Double):Int
    {
        var x1 = x1
        var y1 = y1
        var x2 = x2
        var y2 = y2
        var x = px
        var y = py
        x2 -= x1
        y2 -= y1
        x -= x1
        y -= y1
        var ccw = x * y2 - y * x2
        if (ccw == 0.toDouble()) {
            // collinear
            ccw = x * x2 + y * y2
            if (ccw > 0) {
                // unless passes along positive ray
                x -= x2
                y -= y2
                ccw = x * x2 + y * y2
                if (ccw < 0) {
                    ccw = 0.0
                }
            }
        }
        return if (ccw < 0) -1 else if (ccw > 0) 1 else 0
    }
}
