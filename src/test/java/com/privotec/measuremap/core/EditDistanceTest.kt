/*
 * Tests editing a segment's length through the dialog opened by its distance label, in metric and
 * in imperial units. Each test builds a fresh main screen, drops two points and calls the core's
 * geometry-click handler with the last point's distance label. It then types a length and polls
 * until the segment between the last two points has the expected length in metres. forgetSession
 * runs after each test, so the next one starts with no stored session.
 */
package com.privotec.measuremap.core

import android.widget.EditText
import android.widget.TextView
import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A15: a tap on a segment's distance label opens a dialog with its length; a new length moves the segment's end along
 * its bearing. The stand-in map takes no touch on markers, so the test hands the tapped label to the core as the map's
 * marker listener does.
 */
@RunWith(RobolectricTestRunner::class)
class EditDistanceTest {

    @After
    fun forget() = forgetSession()

    /**
     * length is the text typed in the active unit, and metres is its expected value. The heading
     * is recorded first because only the end may move, and it must stay on the same bearing within
     * 1e-6 degrees.
     */
    private fun editLastSegment(length: String, metres: Double) {
        val core = App.getInstance().mmCore
        val end = core.currentPolygon!!.lastPoint!!
        val start = end.prev!!
        val heading = SphericalUtil.computeHeading360(start.position, end.position)
        core.handleGeometryClick(end.distanceLabel)
        dialog().findViewById<EditText>(R.id.et).setText(length)
        dialog().click(R.id.btnPositive)
        // The move is applied after the dialog closes, so the distance is polled until it is
        // within 1 cm instead of being read once.
        waitFor { Math.abs(SphericalUtil.computeDistanceBetween(start.position, end.position) - metres) < 0.01 }
        assertEquals(heading, SphericalUtil.computeHeading360(start.position, end.position), 1e-6)
    }

    @Test
    fun typedLengthMovesTheSegmentEndAlongItsBearing() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 2)
        waitFor { core.currentPolygon?.pointsCount == 2 }
        val end = core.currentPolygon!!.lastPoint!!
        core.handleGeometryClick(end.distanceLabel)
        val shown = dialog().findViewById<EditText>(R.id.et).text.toString()
        // With the default settings the dialog prefills the length with a trailing metre unit; the
        // message argument shows the text on failure.
        assertTrue(shown, shown.endsWith(" m"))
        // The dialog is cancelled so that editLastSegment opens it again from a closed state.
        dialog().click(R.id.btnCancel)

        editLastSegment("1500", 1500.0)
        // The measures box follows the new length
        assertEquals("${main.getString(R.string.perimeter)}: ${MeasureUtil.distanceToString(core.currentPolygon!!.perimeter)}",
            main.findViewById<TextView>(R.id.tvInfoPerimeter).text.toString())
    }

    @Test
    fun inImperialUnitsTheTypedLengthIsInFeet() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        // The settings page is opened, imperial is chosen and the user goes back to the map, all
        // before any point exists.
        main.findViewById<android.view.View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<android.view.View>(R.id.rbMeasureSystemImperial).performClick()
        pressBack(main)
        dropPoints(main, 2)
        waitFor { core.currentPolygon?.pointsCount == 2 }

        // Worked: 1000 feet × 0.3048 = 304.8 metres, so the end must end up 304.8 m from its
        // start.
        editLastSegment("1000", 304.8)
    }
}
