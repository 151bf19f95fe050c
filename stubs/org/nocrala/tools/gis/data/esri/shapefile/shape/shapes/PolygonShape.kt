// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// polygon record (plain, Z or M); each part is a ring.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType

class PolygonShape(shapeType: ShapeType, partStarts: IntArray, points: Array<PointData>) :
    AbstractPolyPlainShape(shapeType, partStarts, points)
