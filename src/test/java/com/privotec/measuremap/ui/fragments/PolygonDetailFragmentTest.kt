/*
 * Opens a locked square's polygon detail and checks what it shows, what it stores, and which tools
 * stay behind the two upgrade gates. A separately sandboxed class then checks what the pro tools
 * do once bought. LockedSquareDetail sets up each test: its fields start the screen and draw the
 * square, then init locks the square and opens its detail. Its view, text and click helpers stay
 * inside the polygon's detail page. The pro class buys pro only in the first test that finds it
 * missing, since the purchase lasts for its sandbox.
 */
package com.privotec.measuremap.ui.fragments

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.PolygonSteps.dialogText
import com.privotec.measuremap.PolygonSteps.press
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.ui.activity.ElevationProfileActivity
import com.privotec.measuremap.ui.activity.PolygonInfoActivity
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user draws and locks a square, then opens its detail with the info operation. */
private class LockedSquareDetail {
    /**
     * Properties initialise in declaration order before init runs, so the screen and the square
     * exist when the square is locked and its detail opened.
     */
    val main = PolygonSteps.start()
    val square = PolygonSteps.drawSquare(main)
    /**
     * This is a getter, so each read fetches the core from App again, including after
     * AppStart.toMainScreen restarts the screen.
     */
    val core get() = App.getInstance().mmCore

    init {
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main)
    }

    /** A view of the polygon's detail page (the point's page holds views of the same ids). */
    fun <T : View> view(id: Int) = main.findViewById<View>(R.id.fPolygonDetail).findViewById<T>(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Every click is followed by a 100 ms pause before the caller checks its result.
     */
    fun click(id: Int) {
        view<View>(id).performClick()
        PolygonSteps.pause(100)
    }
}

@RunWith(RobolectricTestRunner::class)
class PolygonDetailFragmentTest {

    @After
    fun leave() = PolygonSteps.leave()

    @Test
    fun detailShowsTheMeasuresKeepsANewNameAndRemovesThePolygon() = with(LockedSquareDetail()) {
        // The drawer covers the map under the page (crosshair, magic button)
        assertEquals(android.graphics.PixelFormat.OPAQUE, main.findViewById<View>(R.id.vsDrawer).background?.opacity)
        assertEquals("${square.pointsCount} ${main.getString(R.string.points)}", text(R.id.tvPointsCount))
        assertEquals(MeasureUtil.areaToString(square.area), text(R.id.tvArea))
        // The perimeter must read as distanceToString formats it with 4 passed in.
        assertEquals(MeasureUtil.distanceToString(square.perimeter, 4), text(R.id.tvPerimeter))

        view<TextView>(R.id.etTitle).text = "North field"
        // A 2500 ms pause follows the typed name, and the wait ends only once the stored polygon
        // carries it.
        PolygonSteps.pause(2500)
        waitFor { PolygonSteps.stored(square.id)?.title == "North field" }

        click(R.id.btnRemove)
        // The dialog's negative button is pressed, and the polygon must then be gone from both
        // memory and storage.
        press(R.id.btnNegative)
        waitFor { core.polygons.isEmpty() && PolygonSteps.stored(square.id) == null }
    }

    @Test
    fun switchingTheTitleOffIsStored() = with(LockedSquareDetail()) {
        // The title switch starts on, so one click must store showTitle as false.
        assertTrue(view<CompoundButton>(R.id.swTitle).isChecked)
        click(R.id.swTitle)
        waitFor { PolygonSteps.stored(square.id)?.showTitle == false }
    }

    @Test
    fun moreInfoOpensTheReportWithTheTotalsAndARowPerPoint() = with(LockedSquareDetail()) {
        click(R.id.ibMoreInfo)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val report = Robolectric.buildActivity(PolygonInfoActivity::class.java, started).setup().visible().get()
        PolygonSteps.pause(100)
        val rows = report.findViewById<RecyclerView>(R.id.rv)
        // There is one row per point plus a header at position 0, so 4 points would give 5 rows.
        // Point rows are numbered from 1.
        assertEquals(square.pointsCount + 1, rows.adapter!!.itemCount)
        val header = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(square.title, header.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(MeasureUtil.areaToString(square.area), header.findViewById<TextView>(R.id.tvArea).text.toString())
        assertEquals("1", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvNum).text.toString())
    }

    @Test
    fun unlockingMakesThePolygonTheOneBeingDrawn() = with(LockedSquareDetail()) {
        click(R.id.btnLock)
        // Unlocking must make this same object, not a copy, the current polygon.
        assertFalse(square.isLocked)
        assertSame(square, core.currentPolygon)
        // A free shape goes back to the Add operation (a rectangle to 6, a circle to 7)
        assertEquals(0, MapSettings.crosshairOp)
    }

    @Test
    fun toolsBeyondTheLiteEditionOfferTheirUpgrade() = with(LockedSquareDetail()) {
        // These two tools show the pro upgrade dialog with their own message, and cancelling it
        // leaves the square as it was.
        for ((button, message) in listOf(R.id.btnDuplicate to R.string.duplicate_polygon_unlock_msg,
                R.id.btnElevation to R.string.elevation_profile_desc)) {
            click(button)
            assertEquals(main.getString(R.string.upgrade_to_pro), dialogText(R.id.tvTitle))
            assertEquals(main.getString(message), dialogText(R.id.tvMessage))
            press(R.id.btnCancel)
        }
        // Split, buffer and grid are the Agro edition's, a separate app on the store
        for ((button, message) in listOf(R.id.btnSplit to R.string.split_polygon_unlock_msg,
                R.id.btnCreateBuffer to R.string.create_buffer_unlock_msg, R.id.btnCreateGrid to R.string.create_grid_unlock_msg)) {
            click(button)
            assertEquals(main.getString(R.string.upgrade_to_agro_pro), dialogText(R.id.tvTitle))
            assertEquals(main.getString(message), dialogText(R.id.tvMessage))
            press(R.id.btnPositive)
            // The store intent is looked for first among the application's started activities,
            // then among the screen's.
            val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertTrue(store.dataString, store.dataString!!.endsWith("id=com.privotec.agromeasuremappro"))
        }
        // After every gate the square is still locked and still the only polygon, so none of the
        // tools acted.
        assertTrue(square.isLocked)
        assertEquals(1, core.polygons.size)
    }
}

/**
 * The detail's pro tools past their gate. The user buys the pro edition through the upgrade dialog; the store keeps
 * the purchase for the process, so this class runs in a sandbox of its own (an extra instrumented package, which
 * holds no class) and the other tests stay lite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.privotec.measuremap.ui.fragments.pro"])
class PolygonDetailProTest {

    @After
    fun leave() = PolygonSteps.leave()

    /**
     * The first test in the sandbox buys pro through the duplicate button's gate; later tests find
     * pro already bought and skip that step.
     */
    private fun proDetail() = LockedSquareDetail().apply {
        if (!hasProVersion()) {
            click(R.id.btnDuplicate)
            PolygonSteps.buyPro()
        }
    }

    @Test
    fun duplicatePlacesNumberedLockedCopiesEastOfTheOriginal() = with(proDetail()) {
        // Copy n must lie n square widths east of the original. Its first point must be at n ×
        // width within a thousandth of the width, at a heading of 90° within 1°. The detail is
        // opened again before the second duplicate.
        val width = SphericalUtil.computePolygonWidth(square.pointsLatLng)
        for (n in 1..2) {
            if (n == 2) PolygonSteps.openDetail(main, 0f, 0f)
            click(R.id.btnDuplicate)
            val title = "${square.title} (${main.getString(R.string.copy)} $n)"
            waitFor { PolygonSteps.stored(core.polygons.firstOrNull { it.title == title }?.id)?.isLocked == true }
            val copy = core.polygons.single { it.title == title }
            val from = square.firstPoint!!.position
            assertEquals(n * width, SphericalUtil.computeDistanceBetween(from, copy.firstPoint!!.position), width / 1000)
            assertEquals(90.0, SphericalUtil.computeHeading360(from, copy.firstPoint!!.position), 1.0)
        }
        // At the next start each copy comes back from the database with its points and area
        val copies = core.polygons.filter { it !== square }
        // Each copy's points must all be stored before the restart, so the reload can bring back
        // complete copies.
        for (copy in copies) waitFor { PolygonSteps.storedPoints(copy.id) == copy.pointsCount }
        val before = core.geometries
        AppStart.toMainScreen()
        // A new geometries list object shows the restart has reloaded, after which the square and
        // its two copies must all be there.
        waitFor { core.geometries !== before && core.polygons.size == 3 }
        for (copy in copies) {
            val back = core.polygons.single { it.id == copy.id }
            assertEquals(square.pointsCount, back.pointsCount)
            // Each reloaded area must match the copy's area within 0.1%.
            assertEquals(copy.area, back.area, copy.area / 1000)
        }
    }

    @Test
    fun duplicatesOfATitleWithBracketsAreNumberedInTurn() = with(proDetail()) {
        view<TextView>(R.id.etTitle).text = "Field (A)"
        PolygonSteps.pause(2500)
        waitFor { PolygonSteps.stored(square.id)?.title == "Field (A)" }
        for (n in 1..2) {
            if (n == 2) PolygonSteps.openDetail(main, 0f, 0f)
            click(R.id.btnDuplicate)
            // Each wait ends when the polygon count has grown by one and the last polygon is
            // stored locked.
            waitFor { core.polygons.size == n + 1 && PolygonSteps.stored(core.polygons.last().id)?.isLocked == true }
        }
        val copy = main.getString(R.string.copy)
        // The bracketed part of the name does not disturb the numbering: the copies take the full
        // name followed by copy 1 and copy 2 in turn.
        assertEquals(listOf("Field (A) ($copy 1)", "Field (A) ($copy 2)"), core.polygons.filter { it !== square }.map { it.title })
    }


    @Test
    fun elevationProfileOfThePolygonSaysWhenTheElevationServiceFails() = with(proDetail()) {
        click(R.id.btnElevation)
        // The elevation profile is started by the screen activity, so the intent is taken from
        // that activity's shadow.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ElevationProfileActivity::class.java.name, started.component!!.className)
        // Google's elevation service has no key here, so the request fails before it leaves the machine
        val profile = Robolectric.buildActivity(ElevationProfileActivity::class.java, started).setup().visible().get()
        val error = profile.findViewById<TextView>(R.id.tvError)
        waitFor { error.isShown }
        assertEquals(profile.getString(R.string.failed_to_get_elevation), error.text.toString())
        // Even with no elevations returned, the length shows the perimeter after the ↔ mark.
        assertEquals("↔ ${MeasureUtil.distanceToString(square.perimeter)}", profile.findViewById<TextView>(R.id.tvLength).text.toString())
        // A finger on the empty profile leaves the screen as it was
        val now = SystemClock.uptimeMillis()
        // A single down event at x 10, y 0 on the empty profile, followed by a 16 ms pause, must
        // leave the error shown with the same text.
        profile.findViewById<View>(R.id.epvElevation).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        PolygonSteps.pause(16)
        assertTrue(error.isShown)
        assertEquals(profile.getString(R.string.failed_to_get_elevation), error.text.toString())
    }
}
