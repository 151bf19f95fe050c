// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// polyline record (plain, Z or M).
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType

class PolylineShape(shapeType: ShapeType, partStarts: IntArray, points: Array<PointData>) :
    AbstractPolyPlainShape(shapeType, partStarts, points)
