/*
 * Draws and locks a square, then opens the geometry list from the toolbar. It checks that the
 * single row names the polygon and counts its points, then removes the polygon through the row's
 * delete button.
 */
package com.privotec.measuremap.ui.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeometryListFragmentTest {

    @After
    fun leave() = PolygonSteps.leave()

    @Test
    fun theListShowsThePolygonAndItsRowDeletesIt() {
        val main = PolygonSteps.start()
        val square = PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        main.findViewById<View>(R.id.ibToolbarGeometries).performClick()
        val rows = main.findViewById<View>(R.id.fGeometryList).findViewById<RecyclerView>(R.id.rv)
        waitFor { rows.childCount == 1 }
        val row = rows.getChildAt(0)
        assertEquals(square.title, row.findViewById<TextView>(R.id.tvName).text.toString())
        // Both sides are upper-cased, so the check holds whatever case the subtitle is shown in.
        assertEquals("${square.pointsCount} ${main.getString(R.string.points)}".uppercase(),
                row.findViewById<TextView>(R.id.tvSubtitle).text.toString().uppercase())

        row.findViewById<View>(R.id.ibDelete).performClick()
        PolygonSteps.press(R.id.btnNegative)
        // The removal must reach both the core's polygon list and the stored copy before the wait
        // ends.
        waitFor { App.getInstance().mmCore.polygons.isEmpty() && PolygonSteps.stored(square.id) == null }
    }
}
