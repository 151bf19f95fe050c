// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile): the limits that
// ShapeFileReader checks while it reads.
package org.nocrala.tools.gis.data.esri.shapefile

class ValidationPreferences {
    /** A shape with more points than this is refused, unless allowUnlimitedNumberOfPointsPerShape. */
    var maxNumberOfPointsPerShape: Int = 10000

    var allowUnlimitedNumberOfPointsPerShape: Boolean = false
}
