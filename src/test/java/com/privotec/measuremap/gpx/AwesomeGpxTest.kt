/*
 * Writes a small GPX track with AwesomeGpx into the app's cache directory and reads it back with
 * the JDK's DOM parser, so the checks see the file on disk rather than the in-memory model. One
 * named track gets a single segment with two points. The assertions compare the track name, the
 * point count, the first point's lat and lon attributes and each point's ele text.
 */
package com.privotec.measuremap.gpx

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(RobolectricTestRunner::class)
class AwesomeGpxTest {

    @Test
    fun writesTrackThatReadsBack() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "track.gpx")
        val gpx = AwesomeGpx.createGpx("Map measuring")
        gpx.createAndSetTrk().setName("Field").createAndSetTrkSeg()
            .addCoordinate(45.5, 9.25, 120.0)
            .addCoordinate(45.6, 9.3)

        assertTrue(gpx.build(file))

        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
        // item(0) is the first name element in document order, and it must be the track's name.
        assertEquals("Field", doc.getElementsByTagName("name").item(0).textContent)
        val points = doc.getElementsByTagName("trkpt")
        assertEquals(2, points.length)
        val first = points.item(0) as org.w3c.dom.Element
        assertEquals("45.5", first.getAttribute("lat"))
        assertEquals("9.25", first.getAttribute("lon"))
        assertEquals("120.0", first.getElementsByTagName("ele").item(0).textContent)
        // The second point was added with no elevation, and it is still written with an ele of
        // 1.0.
        assertEquals("1.0", (points.item(1) as org.w3c.dom.Element).getElementsByTagName("ele").item(0).textContent)
    }
}
