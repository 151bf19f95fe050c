/*
 * Tests the pro-only tools after a pro purchase: rectangle, circle, pincision with a fixed
 * distance and angle or with only a distance, snapping to an existing pin, and deleting a locked
 * polygon through its label. proScreen buys the pro edition at most once per sandbox and always
 * returns an emptied screen. The geometry checks compare the core's shapes with places read from
 * the map and with measures computed by SphericalUtil, within small tolerances.
 */
package com.privotec.measuremap.core

import android.view.View
import android.widget.EditText
import com.privotec.measuremap.R
import com.privotec.measuremap.core.MapScreen.Companion.storedPolygons
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.waitFor
import com.android.billingclient.api.BillingClient
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The pro tools past their gate: A4 rectangle and circle, A10 pincision, A11 snap to point; A8 on a second polygon,
 * which only a pro user may draw. The user buys the pro
 * edition through the app's upgrade offer; the purchase is kept by this process, so this class runs in a sandbox of
 * its own (an extra instrumented package, which holds no class) and the other tests stay lite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.privotec.measuremap.core.pro"])
class ProToolsTest {

    /** The main screen of a pro user: the store records the purchase only because the test buys it. */
    private fun proScreen(): MapScreen {
        // The screen is opened first, so a purchase left by an earlier test in this process skips
        // buying again.
        val screen = MapScreen.open()
        if (hasProVersion()) return screen
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        // For a lite user the pincision button shows the upgrade offer, and its positive button
        // starts the purchase that was just recorded.
        screen.press(screen.openMagicMenu().findViewById(R.id.btnPincision))
        screen.pressInDialog(R.id.btnPositive)
        waitFor { hasProVersion() }
        // The old activity is destroyed, so that only the screen reopened after the purchase holds
        // a main activity.
        screen.controller.pause().stop().destroy()
        return MapScreen.open()
    }

    private fun near(expected: LatLng, actual: LatLng) =
        assertTrue("$expected ~ $actual", SphericalUtil.computeDistanceBetween(expected, actual) < 0.05)

    @Test
    fun aRectangleTakesTwoTapsForAnEdgeAndAThirdForItsWidth() {
        val screen = proScreen()
        screen.chooseOperation(R.id.rbCrosshairOpRectangle)
        val a = screen.underCrosshair()
        screen.startPolygon()
        screen.pan(100f, 0f)
        val b = screen.underCrosshair()
        screen.tapCrosshair()
        screen.pan(0f, 60f)
        val c = screen.underCrosshair()
        screen.tapCrosshair()
        val rectangle = screen.core.currentPolygon!!
        // The fourth corner is expected at c's latitude and a's longitude. zip pairs the first
        // four stored points with the expected corners.
        listOf(a, b, c, LatLng(c.latitude, a.longitude)).zip(rectangle.pointsLatLng).forEach { (e, p) -> near(e, p) }
        // The area must equal the edge length times the width, both measured with SphericalUtil,
        // within 1 square metre.
        assertEquals(SphericalUtil.computeDistanceBetween(a, b) * SphericalUtil.computeDistanceBetween(b, c), rectangle.area, 1.0)
        // The finished rectangle opens the lock dialog, which is recognised by its lock switch.
        assertTrue(screen.dialogView(R.id.swLock).isShown)
    }

    @Test
    fun aCircleHasItsCentreAtTheFirstTapAndItsRadiusAtTheSecond() {
        val screen = proScreen()
        screen.chooseOperation(R.id.rbCrosshairOpCircle)
        val centre = screen.underCrosshair()
        screen.startPolygon()
        screen.pan(100f, 0f)
        // The radius is the distance from the first tap's place to the crosshair's place at the
        // second tap.
        val radius = SphericalUtil.computeDistanceBetween(centre, screen.underCrosshair())
        screen.tapCrosshair()
        val circle = screen.core.currentPolygon!!
        assertEquals(centre, circle.circleCenter)
        // Worked: a 40 m radius gives an area of π·1600 ≈ 5026.5 m² and a perimeter of 80π ≈ 251.3
        // m.
        assertEquals(Math.PI * radius * radius, circle.area, 0.01)
        assertEquals(2 * Math.PI * radius, circle.perimeter, 0.01)
        assertTrue(screen.dialogView(R.id.swLock).isShown)
    }

    @Test
    fun pincisionAddsThePinAtTheTypedDistanceAndAngle() {
        val screen = proScreen()
        screen.startPolygon()
        val last = screen.core.currentPolygon!!.lastPoint!!.position
        screen.press(screen.openMagicMenu().findViewById(R.id.btnPincision))
        (screen.dialogView(R.id.etAngle) as EditText).setText("90")
        // A distance typed as ".5" is no number yet after its first key: OK waits for one
        (screen.dialogView(R.id.etDistance) as EditText).setText(".")
        // isEnabled is read directly, because press would fail on the disabled OK button.
        assertFalse(screen.dialogView(R.id.btnPositive).isEnabled)
        (screen.dialogView(R.id.etDistance) as EditText).setText("50")
        screen.pressInDialog(R.id.btnPositive)
        val pin = screen.core.currentPolygon!!.lastPoint!!.position
        // The expected distance is the typed 50 passed through MeasureUtil.convertToMeters. The
        // heading is the typed 90, measured clockwise from north by computeHeading360.
        assertEquals(MeasureUtil.convertToMeters(50.0, true), SphericalUtil.computeDistanceBetween(last, pin), 0.01)
        assertEquals(90.0, SphericalUtil.computeHeading360(last, pin), 0.01)
    }

    @Test
    fun withOnlyTheDistanceFixedTheCrosshairTurnsTheNewPinUntilTheTap() {
        val screen = proScreen()
        screen.startPolygon()
        val last = screen.core.currentPolygon!!.lastPoint!!.position
        screen.press(screen.openMagicMenu().findViewById(R.id.btnPincision))
        // Switching off the angle leaves only the distance fixed, so the direction follows the
        // crosshair.
        screen.pressInDialog(R.id.swAngle)
        (screen.dialogView(R.id.etDistance) as EditText).setText("30")
        screen.pressInDialog(R.id.btnPositive)
        screen.pan(-50f, -50f)
        // The new pin must keep the heading from the last pin to the crosshair at the moment of
        // the tap.
        val heading = SphericalUtil.computeHeading360(last, screen.underCrosshair())
        screen.tapCrosshair()
        // The pan after the tap must not turn the placed pin, and the count of 2 shows that no
        // extra pin was added.
        screen.pan(100f, 0f)
        val pin = screen.core.currentPolygon!!.lastPoint!!.position
        assertEquals(MeasureUtil.convertToMeters(30.0, true), SphericalUtil.computeDistanceBetween(last, pin), 0.01)
        assertEquals(heading, SphericalUtil.computeHeading360(last, pin), 0.01)
        assertEquals(2, screen.core.currentPolygon!!.pointsCount)
    }

    @Test
    fun withSnapOnTheCrosshairLandsOnTheNearestPin() {
        val screen = proScreen()
        screen.drawTriangle()
        val first = screen.core.currentPolygon!!.firstPoint!!.position
        screen.press(screen.openMagicMenu().findViewById(R.id.swSnapToPoint))
        // The pan brings the crosshair close to the first pin, and the snap marker moves onto that
        // pin's exact position.
        screen.pan(-90f, -95f)
        assertEquals(first, MapSettings.snapMarker!!.position)
        screen.tapCrosshair()
        // The tap drops the pin at the snapped position, not at the crosshair's own place.
        assertEquals(first, screen.core.currentPolygon!!.lastPoint!!.position)
    }

    @Test
    fun deleteOnALockedPolygonsLabelRemovesTheWholePolygonFromTheMapAndTheDatabase() {
        val screen = proScreen()
        screen.drawTriangle()
        screen.lockPolygon()
        val locked = screen.core.polygons.single()
        // The second polygon is started away from the locked one; drawing it needs the pro
        // edition.
        screen.pan(-150f, 0f)
        screen.startPolygon()
        screen.chooseOperation(R.id.rbCrosshairOpDelete)
        // The crosshair is centred on the locked polygon's title label, where delete removes the
        // whole polygon.
        screen.panTo(locked.titleLabel!!.position)
        screen.tapCrosshair()
        screen.pressInDialog(R.id.btnNegative)
        // The check is polled until the polygon has left the core and the database holds only the
        // new current polygon.
        waitFor { locked !in screen.core.polygons && storedPolygons() == 1 }
        assertEquals(listOf(screen.core.currentPolygon), screen.core.polygons.toList())
    }
}
