// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile): reads the main
// file (.shp) of an ESRI shapefile, its header and then one shape a call. Points, polylines, polygons
// (plain, Z and M: their x and y) and multipoint Z shapes are read; other records keep only their type.
package org.nocrala.tools.gis.data.esri.shapefile

import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointZShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointData
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ShapeFileReader(inputStream: InputStream, private val preferences: ValidationPreferences) {

    private val input = DataInputStream(BufferedInputStream(inputStream))

    val header: ShapeFileHeader = ShapeFileHeader.read(input)

    /** Bytes of records still to read, from the file length in the header. */
    private var bytesLeft = header.fileLengthBytes - ShapeFileHeader.SIZE

    /** The next shape, or null after the last record. */
    fun next(): AbstractShape? {
        if (bytesLeft < RECORD_HEADER_SIZE) return null
        // The record number is read and dropped. The library checks that records are numbered in
        // order unless its validation preferences allow bad record numbers.
        input.readInt() // record number, big-endian
        val contentLength = input.readInt() * 2L // big-endian, in 16-bit words
        if (contentLength < 4 || contentLength > bytesLeft - RECORD_HEADER_SIZE) {
            throw IOException("record of $contentLength bytes does not fit in the file")
        }
        bytesLeft -= RECORD_HEADER_SIZE + contentLength
        val content = ByteArray(contentLength.toInt())
        input.readFully(content)
        val record = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN)
        // Each point, polyline or polygon type comes back as a class holding x and y only, and
        // other types as a bare type. The library has a class per type, with z and m values too.
        return when (val type = ShapeType.of(record.int)) {
            ShapeType.POINT, ShapeType.POINT_Z, ShapeType.POINT_M ->
                PointShape(type, record.double, record.double)
            ShapeType.POLYLINE, ShapeType.POLYLINE_Z, ShapeType.POLYLINE_M -> {
                val (parts, points) = readParts(record)
                PolylineShape(type, parts, points)
            }
            ShapeType.POLYGON, ShapeType.POLYGON_Z, ShapeType.POLYGON_M -> {
                val (parts, points) = readParts(record)
                PolygonShape(type, parts, points)
            }
            ShapeType.MULTIPOINT_Z -> {
                skipBox(record)
                MultiPointZShape(readPoints(record, record.int))
            }
            else -> OtherShape(type)
        }
    }

    /** Part start indices and the points of a polyline or polygon record, after its type. */
    private fun readParts(record: ByteBuffer): Pair<IntArray, Array<PointData>> {
        skipBox(record)
        val numberOfParts = record.int
        val numberOfPoints = record.int
        if (numberOfParts < 0) throw IOException("negative number of parts")
        val parts = IntArray(numberOfParts) { record.int }
        return Pair(parts, readPoints(record, numberOfPoints))
    }

    private fun readPoints(record: ByteBuffer, count: Int): Array<PointData> {
        if (count < 0) throw IOException("negative number of points")
        if (!preferences.allowUnlimitedNumberOfPointsPerShape && count > preferences.maxNumberOfPointsPerShape) {
            throw IOException("shape has $count points, more than ${preferences.maxNumberOfPointsPerShape}")
        }
        return Array(count) { PointData(record.double, record.double) }
    }

    private fun skipBox(record: ByteBuffer) {
        record.position(record.position() + 4 * 8)
    }

    private class OtherShape(type: ShapeType) : AbstractShape(type)

    private companion object {
        const val RECORD_HEADER_SIZE = 8L
    }
}
