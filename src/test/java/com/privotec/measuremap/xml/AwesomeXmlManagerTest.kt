/*
 * Robolectric tests for AwesomeXmlManager. Each test writes a small file into the app's cache
 * directory, reads it with loadFile through load, and compares the returned geometries with an
 * expected list; shapes turns them into sorted text first. The KML text and its expected shapes
 * are shared by the KML, KMZ and MMP tests, so the MMP test checks that what saveXml writes reads
 * back the same. Shapefiles are built byte by byte by shapefile, shpPolygon and shpPoint. A file
 * that cannot be read is expected to give a null list rather than an exception.
 */
package com.privotec.measuremap.xml

import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The import readers (F2) and the MMP writer (F3), each on a small file of its format. */
@RunWith(RobolectricTestRunner::class)
class AwesomeXmlManagerTest {

    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Overwrites any earlier file of that name in the cache directory, then returns the file so it
     * can be passed to load.
     */
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    /**
     * Both limits default to -1 and are passed on unchanged; only liteLimitsPruneEveryFormat gives
     * other values (1 polygon, 6 points). The result is nullable, and null is what the failure
     * test expects.
     */
    private fun load(f: File, maxPolygons: Int = -1, maxPoints: Int = -1) =
        AwesomeXmlManager.loadFile(app, AwesomeLocalFile(f), maxPolygons, maxPoints)

    /** Each geometry as text: a polygon's title, kind and points (lat lng), a spot's name and position. */
    private fun shapes(list: List<BaseGeometry>?) = list!!.map { g ->
        if (g is AwesomePolygon) "${g.title}${if (g.noSurface) " line" else ""}: " + g.points.joinToString { "${it.latitude} ${it.longitude}" }
        else "spot ${(g as Spot).name}: ${g.latitude} ${g.longitude}"
    }.sorted()

    /**
     * KML lists coordinates as longitude,latitude with an optional altitude, so 9.1,45.1,0 is
     * expected back as 45.1 9.1. The ring repeats its first point to close, and that repeated
     * point is kept in the expected output.
     */
    private val kml = """<?xml version="1.0" encoding="UTF-8"?>
<kml xmlns="http://www.opengis.net/kml/2.2"><Document>
<Placemark><name>Field</name><description>wheat</description><Polygon><outerBoundaryIs><LinearRing><coordinates>
9.1,45.1,0 9.2,45.1,0 9.2,45.2,0 9.1,45.1,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
<Placemark><name>Path</name><LineString><coordinates>9.3,45.3 9.4,45.4</coordinates></LineString></Placemark>
<Placemark><name>Well</name><Point><coordinates>9.15,45.15,0</coordinates></Point></Placemark>
</Document></kml>"""

    /**
     * shapes sorts its strings, so this list is kept in that order: capital F and P come before
     * the lowercase s of spot. The LineString is expected as a polygon marked noSurface, and the
     * Point as a Spot.
     */
    private val kmlShapes = listOf(
        "Field: 45.1 9.1, 45.1 9.2, 45.2 9.2, 45.1 9.1",
        "Path line: 45.3 9.3, 45.4 9.4",
        "spot Well: 45.15 9.15")

    @Test
    fun kmlPlacemarksBecomeAPolygonALineAndASpot() {
        val list = load(file("places.kml", kml))
        assertEquals(kmlShapes, shapes(list))
        // The Placemark's description text must reach the polygon's description field.
        assertEquals("wheat", list!!.filterIsInstance<AwesomePolygon>().first { it.title == "Field" }.description)
    }

    @Test
    fun kmzIsUnzippedToItsKmlAndRead() {
        val kmz = File(app.cacheDir, "places.kmz")
        // The first entry of this zip is not KML, so the test passes only if the reader finds
        // doc.kml rather than taking the first entry.
        ZipOutputStream(kmz.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("files/readme.txt")); zip.write("not the kml".toByteArray())
            zip.putNextEntry(ZipEntry("doc.kml")); zip.write(kml.toByteArray())
        }
        assertEquals(kmlShapes, shapes(load(kmz)))
    }

    @Test
    fun kmzWithFolderEntriesIsUnzippedToItsKmlAndRead() {
        // Archivers list a folder as its own entry: here an images folder before the KML, then a KML inside a folder.
        for ((i, entries) in listOf(listOf("images/", "doc.kml"), listOf("files/", "files/doc.kml")).withIndex()) {
            val kmz = File(app.cacheDir, "folders$i.kmz")
            ZipOutputStream(kmz.outputStream()).use { zip ->
                for (name in entries) {
                    zip.putNextEntry(ZipEntry(name))
                    // A name ending in / is a folder entry and gets no bytes.
                    if (!name.endsWith("/")) zip.write(kml.toByteArray())
                }
            }
            val list = load(kmz)
            // Checked first because shapes uses !!, and a null would fail there without saying
            // which entry list broke.
            assertNotNull("$entries: the import failed", list)
            assertEquals(entries.toString(), kmlShapes, shapes(list))
        }
    }

    @Test
    fun mmpWrittenByTheAppReadsBackWithItsShapesAndSpots() {
        val list = load(file("source.kml", kml))!!
        val mmp = File(app.cacheDir, "project.mmp")
        // saveXml must report success. The polygons, including the noSurface line, and the spot
        // are passed separately, and the same file is then loaded back as MMP.
        assertTrue(AwesomeXmlManager.saveXml(mmp.path, list.filterIsInstance<AwesomePolygon>(), list.filterIsInstance<Spot>()))

        val back = load(mmp)
        assertEquals(kmlShapes, shapes(back))
        assertEquals("wheat", back!!.filterIsInstance<AwesomePolygon>().first { it.title == "Field" }.description)
    }

    @Test
    fun gpxTrackBecomesAPolygonWithItsAltitudes() {
        val list = load(file("walk.gpx", """<?xml version="1.0"?><gpx version="1.1" creator="test"><trk><name>Walk</name>
<desc>morning</desc><trkseg><trkpt lat="45.1" lon="9.1"><ele>120.5</ele></trkpt><trkpt lat="45.2" lon="9.2"><ele>130</ele></trkpt>
<trkpt lat="45.3" lon="9.1"><ele>125</ele></trkpt></trkseg></trk></gpx>"""))
        // The track becomes one polygon without the line mark, since no " line" follows Walk. GPX
        // gives lat and lon as attributes in that order, so no swap is involved, unlike KML.
        assertEquals(listOf("Walk: 45.1 9.1, 45.2 9.2, 45.3 9.1"), shapes(list))
        val walk = list!![0] as AwesomePolygon
        assertEquals("morning", walk.description)
        // Each ele value becomes the point's altitude as a Double, so 130 is compared as 130.0.
        assertEquals(listOf(120.5, 130.0, 125.0), walk.points.map { it.altitude })
    }

    @Test
    fun gpxTrackOfSeveralSegmentsKeepsThePointsOfEach() {
        val list = load(file("pause.gpx", """<?xml version="1.0"?><gpx version="1.1" creator="test"><trk><name>Walk</name>
<trkseg><trkpt lat="45.1" lon="9.1"><ele>120.5</ele></trkpt><trkpt lat="45.2" lon="9.2"><ele>130</ele></trkpt></trkseg>
<trkseg><trkpt lat="45.3" lon="9.1"><ele>125</ele></trkpt><trkpt lat="45.4" lon="9.3"><ele>110</ele></trkpt></trkseg></trk></gpx>"""))
        // The second trkseg's points follow the first's in one polygon, four points in all, rather
        // than making a second geometry.
        assertEquals(listOf("Walk: 45.1 9.1, 45.2 9.2, 45.3 9.1, 45.4 9.3"), shapes(list))
        assertEquals(listOf(120.5, 130.0, 125.0, 110.0), (list!![0] as AwesomePolygon).points.map { it.altitude })
    }

    /** An ESRI shapefile (.shp): its 100-byte header, then one record per shape; x is the longitude, y the latitude. */
    private fun shapefile(vararg records: ByteArray): File {
        // Each record gets an 8-byte header in big-endian, which is ByteBuffer's default: its
        // number counting from 1, then its content length in 16-bit words. Example: a point's 20
        // bytes give length 10.
        val body = records.mapIndexed { i, content ->
            ByteBuffer.allocate(8 + content.size).putInt(i + 1).putInt(content.size / 2).put(content).array()
        }
        val length = 100 + body.sumOf { it.size }
        // Absolute puts leave the position alone, so the byte order can switch mid-chain. The file
        // code 9994 and the length in words are big-endian; version 1000, shape type 5 (polygon)
        // and the bounding box (x 9 to 10, y 45 to 46) are little-endian.
        val header = ByteBuffer.allocate(100).order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, length / 2)
            .order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5)
            .putDouble(36, 9.0).putDouble(44, 45.0).putDouble(52, 10.0).putDouble(60, 46.0)
        // reduce throws on an empty list, so at least one record must be passed. Every call writes
        // the same parcels.shp.
        return File(app.cacheDir, "parcels.shp").apply { writeBytes(header.array() + body.reduce { a, b -> a + b }) }
    }

    private fun shpPolygon(vararg lonLat: Double): ByteArray {
        val n = lonLat.size / 2
        // A polygon record holds type 5, a 32-byte bounding box left at zero, one part, n points,
        // the part's start index 0, and then the x,y pairs. Example: four points take 4 + 32 + 4 +
        // 4 + 4 + 64 = 112 bytes.
        val b = ByteBuffer.allocate(44 + 4 + 16 * n).order(ByteOrder.LITTLE_ENDIAN).putInt(5)
        repeat(4) { b.putDouble(0.0) }
        b.putInt(1).putInt(n).putInt(0)
        lonLat.forEach { b.putDouble(it) }
        return b.array()
    }

    /**
     * A point record holds type 1, then x (longitude) and y (latitude), 20 bytes in all.
     */
    private fun shpPoint(lon: Double, lat: Double) =
        ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(lon).putDouble(lat).array()

    @Test
    fun shapefilePolygonLandsAtItsLongitudeAndLatitudeAndItsPointsNeedPro() {
        // The records built here carry no name, so the expected title Polygon-0 comes from the
        // reader.
        val list = load(shapefile(shpPolygon(9.1, 45.1, 9.2, 45.1, 9.2, 45.2, 9.1, 45.1), shpPoint(9.15, 45.15)))
        // The lite edition drops the file's points: they become spots only with pro.
        assertEquals(listOf("Polygon-0: 45.1 9.1, 45.1 9.2, 45.2 9.2, 45.1 9.1"), shapes(list))
    }

    @Test
    fun liteLimitsPruneEveryFormat() {
        // Each of two polygons gets eight latitudes, 45.01 to 45.08. Limits of 1 polygon and 6
        // points must therefore drop a whole polygon and two points of the kept one.
        val lats = (1..8).map { 45.0 + it / 100.0 }
        // Each MMP POLYGON holds a NAME and POINTS of LAT/LONG; the two longitudes are 9.1 and
        // 9.2.
        val mmp = (1..2).joinToString("", "<POLYGONS>", "</POLYGONS>") { p ->
            "<POLYGON><NAME>P$p</NAME><POINTS>" + lats.joinToString("") { "<POINT><LAT>$it</LAT><LONG>9.$p</LONG></POINT>" } + "</POINTS></POLYGON>"
        }
        // These rings are not closed, so all eight points are distinct.
        val kmlFile = (1..2).joinToString("", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>", "</Document></kml>") { p ->
            "<Placemark><name>P$p</name><Polygon><outerBoundaryIs><LinearRing><coordinates>" +
                lats.joinToString(" ") { "9.$p,$it" } + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
        }
        // flatMap lays out longitude, latitude pairs, with longitudes 9.1 and 9.2.
        val shp = shapefile(*(1..2).map { p -> shpPolygon(*lats.flatMap { listOf(9.0 + p / 10.0, it) }.toDoubleArray()) }.toTypedArray())

        // The same limits are checked on an MMP, a shapefile and a KML, with the file name as each
        // assertion's message.
        for (f in listOf(file("many.mmp", mmp), shp, file("many.kml", kmlFile))) {
            val list = load(f, 1, 6)!!
            assertEquals(f.name, 1, list.size)
            assertEquals(f.name, 6, (list[0] as AwesomePolygon).pointsCount)
        }
    }

    @Test
    fun unsupportedOrCutFilesLoadNothing() {
        // A .csv file is not read at all. The two cut XML files must also give null rather than
        // throw.
        assertNull(load(file("table.csv", "lat,lng\n45.1,9.1")))
        assertNull(load(file("cut.mmp", "<POLYGONS><POLYGON><NAME>Field</NA")))
        assertNull(load(file("cut.gpx", "<gpx><trk><trkseg><trkpt lat=\"45.1\"")))
    }
}
