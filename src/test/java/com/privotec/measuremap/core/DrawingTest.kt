/*
 * Drives the main map through MapScreen and checks what a lite user can draw. Each test opens an
 * emptied screen, pans the map under the fixed crosshair and taps it to add pins, then compares
 * the core's current polygon with places read back from the map projection. Expected measures are
 * computed separately with SphericalUtil and formatted through MeasureUtil, so the label checks
 * hold for whichever unit the formatter picks. The tests that reopen the screen depend on the
 * database write finishing first, because the restored session is read from storage.
 */
package com.privotec.measuremap.core

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.core.MapScreen.Companion.storedPolygons
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.tap
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.waitFor
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Drawing on the main map of the lite edition: A1 the last session comes back, A2 pins at the crosshair, A3 the kind
 * of geometry, A5 the pen; the lite limits and the pro tools' locks.
 */
@RunWith(RobolectricTestRunner::class)
class DrawingTest {

    /**
     * Reads the info box's area line as plain text; the tests build the expected text from the
     * localized area word, a colon, a space and the formatted area.
     */
    private fun MapScreen.areaShown() = main.findViewById<TextView>(R.id.tvInfoArea).text.toString()

    /**
     * Returns a new MapScreen on a freshly started main activity, waited on until the map exists
     * and the session load has ended; the old controller is fully destroyed first.
     */
    private fun MapScreen.closeAndOpenAgain(): MapScreen {
        // The user leaves once what the map shows is stored
        waitFor { storedPolygons() == 1 && PolygonSteps.isStored(core.polygons.single()) }
        controller.pause().stop().destroy()
        return MapScreen(AppStart.toMainScreen()).apply { waitForSession() }
    }

    @Test
    fun theLastSessionComesBackWhenTheMainScreenOpensAgain() {
        val screen = MapScreen.open()
        screen.drawTriangle()
        // The drawn pins are kept so that the restored polygon and the expected area label can
        // both be checked against the same points.
        val drawn = screen.core.currentPolygon!!.pointsLatLng

        val again = screen.closeAndOpenAgain()
        assertEquals(drawn, again.core.currentPolygon!!.pointsLatLng)
        // Worked: the expected label is the area word, then ": ", then MeasureUtil's text for
        // SphericalUtil's spherical area of the three drawn points.
        assertEquals(again.main.getString(R.string.area) + ": " + MeasureUtil.areaToString(SphericalUtil.computeArea(drawn)),
            again.areaShown())
    }

    @Test
    fun aLockedPolygonComesBackLockedWithItsName() {
        val screen = MapScreen.open()
        screen.drawTriangle()
        // Each dialog view is taken from the latest dialog, and dialogView waits until it is shown
        // before the name is typed.
        screen.press(screen.main.findViewById(R.id.ibToolbarLockPolygon))
        (screen.dialogView(R.id.etName) as EditText).setText("Orchard")
        screen.pressInDialog(R.id.btnPositive)

        val again = screen.closeAndOpenAgain()
        val polygon = again.core.polygons.single()
        assertTrue(polygon.isLocked)
        assertEquals("Orchard", polygon.title)
        // A locked polygon is no longer the one being drawn, and reopening keeps it out of the
        // current slot.
        assertNull(again.core.currentPolygon)
    }

    @Test
    fun eachTapDropsAPinWhereTheCrosshairPointsAndTheLabelMeasuresFromTheLastPin() {
        val screen = MapScreen.open()
        val label = screen.main.findViewById<TextView>(R.id.tvCrosshairDistance)
        // The first pin lands where the crosshair points before any pan, so that place is recorded
        // before startPolygon.
        val pins = mutableListOf(screen.underCrosshair())
        screen.startPolygon()
        screen.pan(100f, 0f)
        val crosshair = screen.underCrosshair()
        // Between pins the crosshair label measures from the last pin: the distance as MeasureUtil
        // formats it, and the heading as a 0 to 360 value with two decimals followed by a degree
        // sign.
        assertTrue(label.isShown)
        assertEquals(MeasureUtil.distanceToString(SphericalUtil.computeDistanceBetween(pins[0], crosshair)), label.text.toString())
        assertEquals(SphericalUtil.computeHeading360(pins[0], crosshair).toNumberString(2) + "°",
            screen.main.findViewById<TextView>(R.id.tvCrosshairAngle).text.toString())
        pins += crosshair
        screen.tapCrosshair()
        screen.pan(0f, 100f)
        pins += screen.underCrosshair()
        // The third pin comes from a tap on the magic button instead of the crosshair, and it
        // lands at the crosshair's place all the same.
        tap(screen.main, screen.main.findViewById(R.id.layoutMagicMenu))

        assertEquals(pins, screen.core.currentPolygon!!.pointsLatLng)
        assertEquals(screen.main.getString(R.string.area) + ": " + MeasureUtil.areaToString(SphericalUtil.computeArea(pins)),
            screen.areaShown())
    }

    @Test
    fun aLiteUserGetsTheBuyDialogInsteadOfASeventhPin() {
        val screen = MapScreen.open()
        screen.startPolygon()
        // startPolygon made one pin. The first five taps in the loop bring the count to six, and
        // the sixth tap would add a seventh pin, so it opens the buy dialog instead.
        repeat(6) { screen.pan(30f, 20f); screen.tapCrosshair() }
        assertEquals(6, screen.core.currentPolygon!!.pointsCount)
        assertTrue(screen.dialogView(R.id.btnPurchasePro).isShown)
    }

    @Test
    fun aLiteUserGetsTheBuyDialogInsteadOfASecondPolygon() {
        val screen = MapScreen.open()
        screen.drawTriangle()
        screen.lockPolygon()
        // Locking empties the current slot, so the next crosshair tap would start a second
        // polygon.
        assertNull(screen.core.currentPolygon)

        screen.pan(-150f, 0f)
        screen.tapCrosshair()
        // The count stays at one, because the tap opens the buy dialog and creates nothing.
        assertEquals(1, screen.core.polygonsCount)
        assertTrue(screen.dialogView(R.id.btnPurchasePro).isShown)
    }

    @Test
    fun routesModeDrawsALineWithoutSurfaceAndSpotsModePlacesASpot() {
        val screen = MapScreen.open()
        // The crosshair-mode popup's click listener is invoked directly through its Robolectric
        // shadow, using the chosen menu item.
        fun chooseMode(item: Int) {
            screen.press(screen.main.findViewById(R.id.ibToolbarCrosshairMode))
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        }
        chooseMode(R.id.menu_crosshair_mode_routes)
        screen.startPolygon(); screen.pan(100f, 0f); screen.tapCrosshair()
        val route = screen.core.currentPolygon!!
        // A route keeps its points, but its polygon fill is hidden, so it shows as a line with no
        // surface.
        assertTrue(route.noSurface)
        assertFalse(route.polygon!!.isVisible)

        chooseMode(R.id.menu_crosshair_mode_spots)
        // The switch to spots opens a dialog that must be confirmed before a spot can be placed.
        screen.pressInDialog(R.id.btnPositive)
        screen.pan(0f, 100f)
        val place = screen.underCrosshair()
        screen.tapCrosshair()
        // The spot is placed only after this confirmation. The route's count of two shows that the
        // spot tap added no pin to it.
        screen.pressInDialog(R.id.btnPositive)
        assertEquals(listOf(place), screen.core.spots.map { it.position })
        assertEquals(2, route.pointsCount)
    }

    @Test
    fun aLiteUserFindsTheProToolsLockedAndIsOfferedTheUpgrade() {
        val screen = MapScreen.open()
        val menu = screen.openMagicMenu()
        // The rectangle, circle and snap controls are in the lite menu but disabled. Only
        // isEnabled is read, because press would fail on a disabled view.
        for (tool in listOf(R.id.rbCrosshairOpRectangle, R.id.rbCrosshairOpCircle, R.id.swSnapToPoint))
            assertFalse(menu.findViewById<View>(tool).isEnabled)
        // Pincision stays enabled for a lite user, and pressing it shows the upgrade offer instead
        // of the tool.
        screen.press(menu.findViewById(R.id.btnPincision))
        assertEquals(screen.main.getString(R.string.upgrade_to_pro), (screen.dialogView(R.id.tvTitle) as TextView).text.toString())
    }

    @Test
    fun thePenAddsAPinAtTheCrosshairWithEachMoveOfTheMap() {
        val screen = MapScreen.open()
        screen.chooseOperation(R.id.rbCrosshairOpPen)
        screen.startPolygon()
        val pen = screen.core.currentPolygon!!
        val track = mutableListOf(screen.underCrosshair())
        // In pen mode each pan alone, with no tap, adds a pin where the crosshair ends up; these
        // three moves trace three sides of a square.
        for ((dx, dy) in listOf(60f to 0f, 0f to 60f, -60f to 0f)) {
            screen.pan(dx, dy)
            track += screen.underCrosshair()
        }
        screen.lockPolygon()
        // distinct() keeps the first appearance of each point, so a point the polygon holds twice,
        // such as the first pin repeated on locking, does not break the comparison.
        assertEquals(track, pen.pointsLatLng.distinct())
        // The area is compared within 0.01 square metres with SphericalUtil's area of the track,
        // which has no repeated points.
        assertEquals(SphericalUtil.computeArea(track), pen.area, 0.01)
    }
}
