/*
 * Checks under Robolectric that the launcher reaches the main screen, and that three crosshair
 * taps with map pans between them make a polygon whose area and perimeter the screen shows.
 */
package com.privotec.measuremap

import android.widget.TextView
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.main.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensTheMainScreen() {
        val main = AppStart.toMainScreen().get()
        val screen = AppStart.describe(main)
        println(screen)
        // The dump of the view tree is the assertion message, so a failure shows what was on
        // screen.
        assertTrue(screen, screen.contains("CrosshairView") && screen.contains("#layoutToolbarTop"))
    }

    @Test
    fun crosshairTapsDrawAPolygonWhoseMeasuresTheScreenShows() {
        val main = AppStart.toMainScreen().get()
        val crosshair = main.findViewById<CrosshairView>(R.id.layoutCrosshair)
        val map = main.findViewById<android.view.View>(R.id.fMainMap)
        val core = App.getInstance().mmCore
        waitFor { core.map != null }

        tap(main, crosshair)
        // The first pin is awaited before the map is panned away from it.
        waitFor { core.currentPolygon?.pointsCount == 1 }
        // Pans of 200 px right and then down keep the three pins apart.
        drag(main, map, 200f, 0f)
        tap(main, crosshair)
        drag(main, map, 0f, 200f)
        tap(main, crosshair)
        waitFor { core.currentPolygon?.pointsCount == 3 }

        val area = main.findViewById<TextView>(R.id.tvInfoArea)
        val perimeter = main.findViewById<TextView>(R.id.tvInfoPerimeter)
        println(AppStart.describe(main))
        // Each text must be shown and contain the localized label for area or perimeter.
        assertTrue(area.text.toString(), area.isShown && area.text.contains(main.getString(R.string.area)))
        assertTrue(perimeter.text.toString(), perimeter.isShown && perimeter.text.contains(main.getString(R.string.perimeter)))
        assertEquals(3, core.currentPolygon!!.pointsCount)
    }
}
