/*
 * Drives the bottom toolbar's undo and redo over dropped pins, locking, placed and moved spots,
 * and deletions. After each step it compares the core's shapes and spots with what the database
 * holds. MainScreen and PolygonSteps helpers start the session, drop points, pick crosshair
 * operations and read stored rows. Every change is awaited with waitFor, because storage runs
 * apart from the UI. Undo and redo are pressed only after ibToolbarExpand is clicked. The deletion
 * test restarts the main screen to prove that undone changes reached storage.
 */
package com.privotec.measuremap.core

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.MainScreen.placeSpot
import com.privotec.measuremap.PolygonSteps.chooseOperation
import com.privotec.measuremap.PolygonSteps.isStored
import com.privotec.measuremap.PolygonSteps.stored
import com.privotec.measuremap.PolygonSteps.storedPoints
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.drag
import com.privotec.measuremap.tap
import com.google.android.gms.maps.model.LatLng
import com.privotec.measuremap.main.App
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A16: the bottom toolbar's undo and redo step through the user's changes. */
@RunWith(RobolectricTestRunner::class)
class UndoRedoTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun undoTakesTheLastPointBackAndRedoPutsItAgain() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 3)
        waitFor { core.currentPolygon?.pointsCount == 3 }
        // The third pin's position is kept so that redo can be shown to bring back that same
        // point, not merely a third one.
        val third = core.currentPolygon!!.lastPoint!!.position
        // Every test here clicks expand before it presses undo or redo.
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()

        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        waitFor { core.currentPolygon?.pointsCount == 2 }
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        waitFor { core.currentPolygon?.pointsCount == 3 }

        assertEquals(third, core.currentPolygon!!.lastPoint!!.position)
    }

    @Test
    fun undoAfterLockingGivesTheShapeBackUnlockedWithItsNameAndMeasures() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 3)
        // Title, area, perimeter and pins are captured while the shape is open, so they can be
        // compared after both steps are undone.
        val polygon = core.currentPolygon!!
        val title = polygon.title
        val area = polygon.area
        val perimeter = polygon.perimeter
        val pins = polygon.pointsLatLng
        // The shape's measures are stored before Lock, as they are by the time a user presses it
        waitFor { stored(polygon.id)?.area == area }
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        // Lock opens a naming dialog; the name Pond is checked again after the two redos.
        dialog().findViewById<EditText>(R.id.etName).setText("Pond")
        dialog().click(R.id.btnPositive)
        // The closing pin and the lock are each an undo step, the lock's after the pin's
        waitFor { isStored(polygon) }

        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // Waits for either change, so that a wrong outcome reaches the assertion below instead of
        // timing out. A wrong outcome would be the pin being removed while the shape stays locked.
        waitFor { !polygon.isLocked || polygon.pointsCount == 3 }
        // One undo leaves the shape unlocked but still closed: the lock is undone alone, and the
        // closing pin is still there.
        assertTrue(!polygon.isLocked && polygon.isClosed)
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // Both undone: the open, unlocked shape, with its name and the measures of its points
        waitFor { !polygon.isLocked && polygon.pointsCount == 3 }
        assertEquals(title, polygon.title)
        assertEquals(pins, polygon.pointsLatLng)
        assertEquals(area, polygon.area, 1e-6)
        assertEquals(perimeter, polygon.perimeter, 1e-6)
        // What is stored is what the map shows
        waitFor { stored(polygon.id)?.let { !it.isLocked && it.title == title } == true }
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        // Two redos put back the closing pin and the lock: 3 dropped pins plus 1 closing pin gives
        // 4 points, titled Pond.
        waitFor { polygon.isLocked && polygon.title == "Pond" && polygon.pointsCount == 4 }
    }

    @Test
    fun aRedoneSpotIsStoredAndUndoTakesASpotBackWhereItWas() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        // Reads every spot row on Dispatchers.IO, blocking the test thread for each call.
        val storedSpots = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().spotDao().getAll() } }
        placeSpot(main, "Bollard", "Iron")
        waitFor { storedSpots().size == 1 }
        val spot = core.spots.single()
        // The stored row from before any move gives the reference coordinates for undoing the
        // move.
        val placed = storedSpots().single()
        // The description label's title is captured to check that undoing the move leaves the
        // label unchanged.
        val label = spot.descriptionLabel!!.title
        chooseOperation(main, R.id.rbCrosshairOpMove)
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // Undoing the placement removes the spot from the map and from the table.
        waitFor { core.spots.isEmpty() && storedSpots().isEmpty() }
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        // Redo brings back the same spot object, compared by list equality, and stores it again.
        waitFor { core.spots == listOf(spot) && storedSpots().size == 1 }

        // Move: the first tap picks the spot under the crosshair, the second puts it where the crosshair then is
        tap(main, main.findViewById(R.id.layoutCrosshair))
        drag(main, main.findViewById(R.id.fMainMap), 100f, 150f)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        // Only the latitude is compared, since the 150-pixel vertical drag is what shifts the
        // crosshair north or south.
        waitFor { storedSpots().single().latitude != placed.latitude }
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        waitFor { storedSpots().single().latitude == placed.latitude }
        // The in-memory spot is the same object, moved back to exactly the stored coordinates.
        assertEquals(LatLng(placed.latitude, placed.longitude), spot.position)
        assertEquals(placed.longitude, storedSpots().single().longitude, 0.0)
        assertEquals(label, spot.descriptionLabel!!.title)
    }

    @Test
    fun undoPutsADeletedPinAndADeletedShapeBackOnTheMapAndInStorage() {
        var main = freshMainScreen()
        var core = App.getInstance().mmCore
        // Reopens the main screen and reassigns both main and core. It waits until the map exists
        // and the loading spinner is hidden, so later steps see the state reloaded from storage.
        val restart = {
            main = AppStart.toMainScreen().get()
            core = App.getInstance().mmCore
            waitFor { core.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        }
        dropPoints(main, 5)
        var polygon = core.currentPolygon!!
        // The five pins and their area are the reference for every undo and restart below.
        val pins = polygon.pointsLatLng
        val area = polygon.area
        // The fourth pin, one drag back from the last, is deleted from the crosshair, then undone and redone
        chooseOperation(main, R.id.rbCrosshairOpDelete)
        drag(main, main.findViewById(R.id.fMainMap), 0f, 100f)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        // In this dialog, btnNegative carries out the deletion, as the wait for four points shows.
        dialog().click(R.id.btnNegative)
        // Both the point rows and the polygon row's numPoints must drop from 5 to 4.
        waitFor { storedPoints(polygon.id) == 4 && stored(polygon.id)?.numPoints == 4 }
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // Undo must restore the fifth point row and bring the stored area back to its five-pin
        // value.
        waitFor { storedPoints(polygon.id) == 5 && stored(polygon.id)?.let { it.numPoints == 5 && it.area == area } == true }
        assertEquals(pins, polygon.pointsLatLng)
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        waitFor { polygon.pointsCount == 4 && storedPoints(polygon.id) == 4 }
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // The sequence ends on an undo, so the restart below checks that the restored pin was
        // persisted.
        waitFor { polygon.pointsCount == 5 && storedPoints(polygon.id) == 5 }
        restart()
        polygon = core.currentPolygon!!
        assertEquals(pins, polygon.pointsLatLng)

        // The shape, locked, is deleted from the geometry list, then undone, redone and undone again
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        dialog().findViewById<EditText>(R.id.etName).setText("Orchard")
        dialog().click(R.id.btnPositive)
        waitFor { stored(polygon.id)?.isLocked == true }
        main.findViewById<View>(R.id.ibToolbarGeometries).performClick()
        val rows = main.findViewById<View>(R.id.fGeometryList).findViewById<RecyclerView>(R.id.rv)
        waitFor { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.ibDelete).performClick()
        // btnNegative again confirms the deletion, this time of the whole shape.
        dialog().click(R.id.btnNegative)
        waitFor { core.polygons.isEmpty() && stored(polygon.id) == null && rows.childCount == 0 }
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        // Six stored points are expected: the five pins plus the closing pin added by locking. The
        // name Orchard comes back with them.
        waitFor { core.polygons == listOf(polygon) && storedPoints(polygon.id) == 6 && stored(polygon.id)?.title == "Orchard" }
        main.findViewById<View>(R.id.ibToolbarGeometries).performClick()
        waitFor { rows.childCount == 1 }
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        // Redo deletes the shape again, point rows included, so none are left.
        waitFor { core.polygons.isEmpty() && stored(polygon.id) == null && storedPoints(polygon.id) == 0 }
        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        waitFor { core.polygons.size == 1 && storedPoints(polygon.id) == 6 }

        restart()
        val restored = core.polygons.single()
        assertEquals("Orchard", restored.title)
        // The restored shape has six points, so only its first five are compared with the original
        // pins.
        assertEquals(pins, restored.pointsLatLng.take(5))
        assertEquals(area, restored.area, 1e-6)
    }

    @Test
    fun withNothingToUndoOrRedoTheScreenSaysSo() {
        // A fresh session has nothing to undo or redo.
        val main = freshMainScreen()
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()

        main.findViewById<View>(R.id.ibToolbarUndo).performClick()
        waitForSnackbar(main) { it == main.getString(R.string.undo_empty) }
        main.findViewById<View>(R.id.ibToolbarRedo).performClick()
        // Its message waits while the first one goes, and the device may collect garbage meanwhile
        System.gc()
        waitForSnackbar(main) { it == main.getString(R.string.redo_empty) }
    }
}
