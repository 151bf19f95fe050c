// Stand-in for the ESRI shapefile reader (org.nocrala.tools.gis.data.esri.shapefile.header): the
// 100-byte header of a .shp file (file code and length big-endian, the rest little-endian).
package org.nocrala.tools.gis.data.esri.shapefile.header

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType
import java.io.DataInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ShapeFileHeader private constructor(
    internal val fileLengthBytes: Long,
    val shapeType: ShapeType,
    val boxMinX: Double,
    val boxMinY: Double,
    val boxMaxX: Double,
    val boxMaxY: Double
) {
    internal companion object {
        const val SIZE = 100L
        private const val FILE_CODE = 9994

        fun read(input: DataInputStream): ShapeFileHeader {
            val bytes = ByteArray(SIZE.toInt())
            input.readFully(bytes)
            val big = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
            val fileCode = big.getInt(0)
            if (fileCode != FILE_CODE) throw IOException("not a shapefile: file code $fileCode")
            val fileLengthBytes = big.getInt(24) * 2L
            val little = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            return ShapeFileHeader(
                fileLengthBytes,
                ShapeType.of(little.getInt(32)),
                little.getDouble(36),
                little.getDouble(44),
                little.getDouble(52),
                little.getDouble(60)
            )
        }
    }
}
