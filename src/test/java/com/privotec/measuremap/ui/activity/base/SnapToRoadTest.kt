/*
 * Draws a square in the crosshair's routes mode and accepts the snap-to-road offer. It then checks
 * that the route's points come back unchanged when the roads lookup cannot run.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.View
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** C5 on the path the app takes without Google's Roads service (no key here, so no request leaves the machine). */
@RunWith(RobolectricTestRunner::class)
class SnapToRoadTest {

    @After
    fun leave() = PolygonSteps.leave()

    @Test
    fun aRouteOffersSnappingAndKeepsItsPointsWithoutTheRoadsService() {
        val main = PolygonSteps.start()
        main.findViewById<View>(R.id.ibToolbarCrosshairMode).performClick()
        // The crosshair mode button opens a popup menu, and its click listener is called directly
        // with the routes item, as a tap on it would be.
        val modes = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(modes).onMenuItemClickListener.onMenuItemClick(modes.menu.findItem(R.id.menu_crosshair_mode_routes))
        val route = PolygonSteps.drawSquare(main)
        val drawn = route.pointsLatLng

        val snap = main.findViewById<View>(R.id.fabSnapToRoad)
        assertTrue(snap.isShown)
        snap.performClick()
        assertEquals(main.getString(R.string.snap_to_road_confirm), PolygonSteps.dialogText(R.id.tvMessage))
        PolygonSteps.press(R.id.btnPositive)
        // The snapping runs in the background
        Thread.sleep(500)
        // Thread.sleep waits in real time for the background worker, which idling the looper
        // cannot advance. This pause then lets anything posted to the main thread arrive before
        // the point lists are compared.
        PolygonSteps.pause(100)
        assertEquals(drawn, route.pointsLatLng)
    }
}
