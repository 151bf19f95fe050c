/*
 * Lowercase extension names for each export format, used by ExportOptions.formats to list the
 * selected formats.
 */
package com.privotec.measuremap.utils.export

object FileType {

    const val MMP = "mmp"
    const val PDF = "pdf"
    const val KML = "kml"
    const val GEO_JSON = "geojson"
    const val PNG = "png"
    const val CSV = "csv"
    const val GPX = "gpx"
    const val DXF = "dxf"
    const val TXT = "txt"
}
