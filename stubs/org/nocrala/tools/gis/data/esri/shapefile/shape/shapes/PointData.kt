// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes): a
// vertex of a shape, in the file's coordinates.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes

class PointData(val x: Double, val y: Double)
