/*
 * Robolectric tests of the area and perimeter read-outs and of the MeasureUtil formatting behind
 * them. One drops three points and switches to imperial in the settings. The others set
 * SettingsPrefs directly and check formatted strings for chosen metre and square-metre values.
 */
package com.privotec.measuremap.utils

import android.view.View
import android.widget.TextView
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.main.App
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A18: the area and perimeter read-outs, in the units the settings choose. */
@RunWith(RobolectricTestRunner::class)
class MeasureReadoutTest {

    /**
     * Runs after every test, including the two that change SettingsPrefs.
     */
    @After
    fun forget() = forgetSession()

    @Test
    fun measuresBoxFollowsTheUnitSettings() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        // Drops three points 100 px apart, enough for the polygon to have an area.
        dropPoints(main, 3, step = 100f)
        waitFor { core.currentPolygon?.pointsCount == 3 }
        val area = main.findViewById<TextView>(R.id.tvInfoArea)
        val perimeter = main.findViewById<TextView>(R.id.tvInfoPerimeter)
        val polygon = core.currentPolygon!!
        // The read-out must be the "area" label, a colon and MeasureUtil's text for the polygon's
        // own area.
        assertEquals("${main.getString(R.string.area)}: ${MeasureUtil.areaToString(polygon.area)}", area.text.toString())

        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbMeasureSystemImperial).performClick()
        // Closes the settings with back before the read-outs are checked.
        pressBack(main)

        assertTrue(area.text.toString(), area.text.endsWith(" sq mi"))
        assertTrue(perimeter.text.toString(), perimeter.text.endsWith(" mile"))
    }

    @Test
    fun distancesSwitchToTheLongUnitFrom1000ShortUnitsUnlessShortUnitsAreChosen() {
        val settings = SettingsPrefs.instance
        // 999 m stays in metres and 1500 m becomes 1.5 km, so the switch to the long unit comes at
        // 1000.
        assertEquals("999 m", MeasureUtil.distanceToString(999.0))
        assertEquals("1.5 km", MeasureUtil.distanceToString(1500.0))
        settings.measureSystem = 1
        // With measureSystem 1: 300 m / 0.3048 = 984.2519 ft, shown as 984.25. 1500 m is 0.932
        // mile, shown as 0.93.
        assertEquals("984.25 ft", MeasureUtil.distanceToString(300.0))
        assertEquals("0.93 mile", MeasureUtil.distanceToString(1500.0))
        settings.useShortDistance = true
        // With useShortDistance set, 1500 m stays in feet: 1500 / 0.3048 = 4921.2598, shown as
        // 4921.26.
        assertEquals("4921.26 ft", MeasureUtil.distanceToString(1500.0))
    }

    @Test
    fun areasConvertToTheChosenUnit() {
        val settings = SettingsPrefs.instance
        assertEquals("2.5 km²", MeasureUtil.areaToString(2_500_000.0))
        settings.areaUnit = 1
        assertEquals("2.5 ha", MeasureUtil.areaToString(25_000.0))
        // 25 000 m² is 2.5 ha, while 5 000 m² falls below 1 ha and is shown as 50 a, at 100 m² per
        // are.
        assertEquals("50 a", MeasureUtil.areaToString(5_000.0))
        settings.measureSystem = 1
        settings.areaUnit = 2
        // 25 000 m² / 4046.86 m² per acre = 6.1776, shown as 6.18.
        assertEquals("6.18 acres", MeasureUtil.areaToString(25_000.0))
    }
}
