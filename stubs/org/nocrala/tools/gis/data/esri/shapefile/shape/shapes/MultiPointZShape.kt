// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// multipoint Z record, the x and y of its points.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType

class MultiPointZShape(val points: Array<PointData>) : AbstractShape(ShapeType.MULTIPOINT_Z)
