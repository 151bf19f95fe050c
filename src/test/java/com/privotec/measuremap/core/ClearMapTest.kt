/*
 * Tests that confirming Clear map empties both the core's polygons and the database. It drops
 * three points, waits until all three are stored, clears through the toolbar and its dialog, then
 * checks the polygon and point tables and that the measure panel is hidden. forgetSession after
 * each test keeps this test's stored state from reaching the next one.
 */
package com.privotec.measuremap.core

import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A17: clearing the map removes every geometry from the map and from the stored project. */
@RunWith(RobolectricTestRunner::class)
class ClearMapTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun clearMapAfterConfirmationEmptiesTheMapAndTheDatabase() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        val db = AppDatabase.getDatabase()
        dropPoints(main, 3)
        val id = core.currentPolygon!!.id
        // The points are awaited in the database, so the clear acts on a polygon that is fully
        // saved.
        waitFor { runBlocking(Dispatchers.IO) { db.pointDao().getPolygonPoints(id).size } == 3 }
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()

        main.findViewById<View>(R.id.ibToolbarClearMap).performClick()
        dialog().click(R.id.btnPositive)

        // Both the in-memory polygons and the polygon table must be empty; the points are then
        // checked once by the saved id.
        waitFor { core.polygons.isEmpty() && runBlocking(Dispatchers.IO) { db.polygonDao().getAll().isEmpty() } }
        assertEquals(0, runBlocking(Dispatchers.IO) { db.pointDao().getPolygonPoints(id).size })
        // With no polygon left, the panel with the measures is no longer shown.
        assertFalse(main.findViewById<View>(R.id.layoutMeasureInfo).isShown)
    }
}
