// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// point record (plain, Z or M), its x and y.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType

class PointShape(shapeType: ShapeType, val x: Double, val y: Double) : AbstractShape(shapeType)
