// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// polyline or polygon record, its points split into parts.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType

abstract class AbstractPolyPlainShape(
    shapeType: ShapeType,
    /** Index in points of the first point of each part. */
    private val partStarts: IntArray,
    private val points: Array<PointData>
) : AbstractShape(shapeType) {

    val numberOfParts: Int
        get() = partStarts.size

    fun getPointsOfPart(i: Int): Array<PointData> {
        val end = if (i + 1 < partStarts.size) partStarts[i + 1] else points.size
        return points.copyOfRange(partStarts[i], end)
    }
}
