/*
 * Robolectric tests of a polygon's split, buffer and grid tools on a 100 m square built by
 * PolygonSteps. The results are read back from the app's mmCore, and leave runs after each test.
 * Split and grid finish asynchronously, so their checks wait with waitFor before asserting. The
 * buffer is created synchronously and checked at once.
 */
package com.privotec.measuremap.model.map

import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The geoprocessing tools of a polygon's detail: split (C1), buffer (C2) and grid (C3), past their Agro gate. */
@RunWith(RobolectricTestRunner::class)
class AwesomePolygonToolsTest {

    @After
    fun leave() = PolygonSteps.leave()
    private val core get() = App.getInstance().mmCore

    @Test
    fun splitAlongADiagonalLeavesTwoLockedHalvesInPlaceOfThePolygon() {
        val square = PolygonSteps.square(100.0)
        // The square's points run south-west, north-west, north-east, south-east. So points[1] and
        // points[3] are the north-west and south-east corners, and the cut runs along that
        // diagonal.
        val (sw, nw, ne, se) = square.pointsLatLng
        // The split task runs it off the main thread, at the two pins the user picked
        Thread { square.split(square.points[1], square.points[3]) }.apply { start(); join() }
        waitFor { core.polygons.size == 2 }
        // Sorting by title puts the -1 half first. Each half is a closed ring that repeats its
        // first point at the end.
        val (first, second) = core.polygons.sortedBy { it.title }
        assertEquals("${square.title}-1", first.title)
        assertEquals(listOf(nw, ne, se, nw), first.pointsLatLng)
        assertEquals(listOf(se, sw, nw, se), second.pointsLatLng)
        for (half in listOf(first, second)) {
            assertTrue(half.isLocked)
            // Each half holds half of the 10000 m² square, to within 1 m².
            assertEquals(5000.0, half.area, 1.0)
        }
    }

    @Test
    fun bufferIsALockedPolygonAroundTheOneItIsMadeFrom() {
        val square = PolygonSteps.square(100.0)
        // Mitre joins (2) keep the corners square: 10 m around a 100 m square is a 120 m square
        val buffer = square.createBuffer(10.0, 2)!!
        assertEquals("${square.title}-buffer", buffer.title)
        assertSame(square, buffer.parent)
        // The buffer is linked both ways: it names the square as its parent, and the square's
        // buffers map holds it under its id.
        assertSame(buffer, square.buffers[buffer.id])
        assertTrue(buffer.isLocked && buffer.isBuffer && buffer in core.polygons)
        val bounds = buffer.bounds!!
        // The south edge runs from the south-west corner to the point at the north-east longitude.
        // It must measure 120 m, which is 100 m plus 10 m on each side.
        assertEquals(120.0, SphericalUtil.computeDistanceBetween(bounds.southwest,
                com.google.android.gms.maps.model.LatLng(bounds.southwest.latitude, bounds.northeast.longitude)), 0.5)
        assertEquals(14400.0, SphericalUtil.computeArea(buffer.pointsLatLng), 20.0)
    }

    @Test
    fun gridCountsEachCellOnce() {
        val square = PolygonSteps.square(100.0)
        square.createGrid(square.points[0].position, 0.0, 25.0, 25.0)
        waitFor { square.grid!!.lines.isNotEmpty() }
        // 25 m cells on a 100 m square give 4 × 4 = 16 centres, so a cell counted twice would
        // raise the count.
        assertEquals(16, square.grid!!.centersCount)
    }
}
