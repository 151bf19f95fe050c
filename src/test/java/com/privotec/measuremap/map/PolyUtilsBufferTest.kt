/*
 * Checks PolyUtils.generateBufferPoints on a 100 m square from PolygonSteps. It measures the
 * outline's area with SphericalUtil for each join style, and requires the square itself to be the
 * buffer's only hole. leave runs after each test.
 */
package com.privotec.measuremap.map

import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.PolygonSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The buffer outline that JTS draws around a polygon (C2). */
@RunWith(RobolectricTestRunner::class)
class PolyUtilsBufferTest {

    @After
    fun leave() = PolygonSteps.leave()

    @Test
    fun bufferFollowsTheJoinStyleAndHoldsThePolygonAsItsHole() {
        val square = PolygonSteps.square(100.0)
        // 10 m around a 100 m square: round joins add quarter circles, mitre joins square corners, bevel joins cut them
        for ((join, area) in listOf(1 to 10000 + 4000 + Math.PI * 100, 2 to 14400.0, 3 to 14200.0)) {
            val buffer = PolyUtils.generateBufferPoints(square, 10.0, join, join, 5.0, false)!!
            // Round joins: 10000 + 4 × 100 × 10 + π × 10² ≈ 14314. Mitre joins: 120² = 14400.
            // Bevel joins cut four 10 × 10 / 2 corners: 14400 − 200 = 14200. A tolerance of 20 m²
            // covers the spherical measure.
            assertEquals("join $join", area, SphericalUtil.computeArea(buffer.points), 20.0)
            assertEquals(listOf(square.pointsLatLng), buffer.holes)
        }
    }

    @Test
    fun aBufferThatSwallowsThePolygonIsNone() {
        // Shrinking the square by 60 m from each side passes its 50 m half-width, so nothing is
        // left and the result is null.
        assertNull(PolyUtils.generateBufferPoints(PolygonSteps.square(100.0), -60.0, 2, 2, 5.0, false))
    }
}
