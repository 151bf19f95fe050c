// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.shape): the shape
// types of the ESRI shapefile format, with their codes.
package org.nocrala.tools.gis.data.esri.shapefile.shape

import java.io.IOException

enum class ShapeType(val code: Int) {
    NULL(0),
    POINT(1),
    POLYLINE(3),
    POLYGON(5),
    MULTIPOINT(8),
    POINT_Z(11),
    POLYLINE_Z(13),
    POLYGON_Z(15),
    MULTIPOINT_Z(18),
    POINT_M(21),
    POLYLINE_M(23),
    POLYGON_M(25),
    MULTIPOINT_M(28),
    MULTIPATCH(31);

    internal companion object {
        fun of(code: Int): ShapeType = entries.firstOrNull { it.code == code } ?: throw IOException("unknown shape type $code")
    }
}
