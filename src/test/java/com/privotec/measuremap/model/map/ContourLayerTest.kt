/*
 * Drives the contour operation from the main screen. After the operation is chosen with
 * PolygonSteps, one crosshair tap marks a corner, a map drag moves the crosshair, and a second tap
 * marks the opposite corner. mmCore must then hold a single contour layer whose corners match the
 * rectangle spanned by the two taps.
 */
package com.privotec.measuremap.model.map

import com.google.android.gms.maps.model.LatLngBounds
import com.privotec.measuremap.MainScreen
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.drag
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tap
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C4: the contour operation's two crosshair taps, without an elevation service to draw lines from. */
@RunWith(RobolectricTestRunner::class)
class ContourLayerTest {

    @After
    fun leave() = PolygonSteps.leave()

    @Test
    fun twoCrosshairTapsMakeAContourLayerOverTheirRectangle() {
        val main = PolygonSteps.start()
        val core = App.getInstance().mmCore
        PolygonSteps.chooseOperation(main, R.id.rbCrosshairOpContour)
        // The crosshair centre is read just before each tap, so the expected corners are the
        // points the taps were made at.
        val first = core.getCrosshairCenter()
        tap(main, main.findViewById(R.id.layoutCrosshair))
        drag(main, main.findViewById(R.id.fMainMap), 200f, -150f)
        val second = core.getCrosshairCenter()
        tap(main, main.findViewById(R.id.layoutCrosshair))
        waitFor { core.contourLayers.isNotEmpty() }
        // LatLngBounds.builder orders the two points itself, so its south-west and north-east come
        // out right whichever way the drag went.
        val rectangle = LatLngBounds.builder().include(first).include(second).build()
        val layer = core.contourLayers.single()
        assertEquals(rectangle.southwest, layer.sw)
        assertEquals(rectangle.northeast, layer.ne)
        // Without the elevation service there are no lines, and the user is told so
        MainScreen.waitForSnackbar(main) { it == main.getString(R.string.topography_not_available) }
    }
}
