package com.privotec.measuremap.ui.fragments

import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.MainScreen
import com.privotec.measuremap.MainScreen.feedLocation
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PointDetailFragmentTest {

    @After
    fun leave() {
        PolygonSteps.leave()
        MainScreen.forgetSession() // the coordinate format the settings keep
    }

    @Test
    fun aTypedLatitudeMovesThePinAndTheMeasuresFollow() {
        val main = PolygonSteps.start()
        val square = PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        // The info operation on the last pin, where the crosshair still stands
        PolygonSteps.openDetail(main, 0f, 0f)
        // A lite user gets no altitude field (C7 looks altitudes up for pro users only)
        assertFalse(main.findViewById<View>(R.id.fPointInfo).findViewById<View>(R.id.etAltitude).isShown)
        val pin = App.getInstance().mmCore.getClosestGeometryToCrosshair() as PolygonPoint
        val area = square.area
        val latitude = pin.latitude + 0.001
        main.findViewById<View>(R.id.fPointInfo).findViewById<TextView>(R.id.etLatitude).text = "$latitude"
        PolygonSteps.pause(1100)
        assertEquals(latitude, pin.latitude, 1e-9)
        assertNotEquals(area, square.area, 1.0)
    }

    /** C7: a pro user's point detail opens; with no elevation service here its altitude stays unknown. */
    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.fragments.point"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProUsersPointDetailOpensWithTheAltitudeUnknown() {
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        // The store confirms the purchase at one start; the user comes back to the app as a pro user
        AppStart.toMainScreen().also { waitFor { hasProVersion() } }.pause().stop().destroy()
        val main = PolygonSteps.start()
        PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main, 0f, 0f)
        val detail = main.findViewById<View>(R.id.fPointInfo)
        assertEquals(detail, main.findViewById<ViewAnimator>(R.id.vsDrawer).currentView)
        assertTrue(detail.findViewById<View>(R.id.etAltitude).isShown)
        assertEquals("---", detail.findViewById<TextView>(R.id.etAltitude).text.toString())
    }

    /**
     * DM (degrees and decimal minutes): a pin at 51.50235° N reads 51° and about 30.141 minutes past them; one west of
     * Greenwich by less than a degree reads -0° and the minutes past it.
     */
    @Test
    fun inDMThePinsLatitudeReadsWholeDegreesAndTheMinutesPastThem() {
        val main = MainScreen.freshMainScreen()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbCoorSystemDm).performClick()
        pressBack(main)
        feedLocation(51.50235, -0.18)
        main.findViewById<View>(R.id.ibToolbarMyLocation).performClick()
        waitFor { Math.abs(App.getInstance().mmCore.getCrosshairCenter().latitude - 51.50235) < 1e-4 }
        PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main, 0f, 0f)
        val pin = App.getInstance().mmCore.getClosestGeometryToCrosshair() as PolygonPoint
        fun shown(field: Int) = main.findViewById<View>(R.id.fPointInfo).findViewById<TextView>(field).text.toString()
            .let { Regex("(-?\\d+)° ([\\d.]+)'").matchEntire(it)!!.destructured }
        val (degrees, minutes) = shown(R.id.etLatitude)
        assertEquals("51", degrees)
        assertEquals((pin.latitude - 51) * 60, minutes.toDouble(), 1e-3)
        val (west, westMinutes) = shown(R.id.etLongitude)
        assertEquals("-0", west)
        assertEquals(-pin.longitude * 60, westMinutes.toDouble(), 1e-3)
    }
}
