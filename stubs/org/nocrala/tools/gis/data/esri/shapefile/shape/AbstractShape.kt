// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape): one record
// of a .shp file.
package org.nocrala.tools.gis.data.esri.shapefile.shape

abstract class AbstractShape(val shapeType: ShapeType)
