/*
 * Checks the magic menu's editing operations on the current polygon. Each test draws a triangle
 * through MapScreen, picks an operation, pans the crosshair near one pin and taps. The core acts
 * on the pin nearest the crosshair, so each pan offset is chosen against the triangle's known
 * shape: a pin at the start, one 100 px right and one 100 px down. Results are compared with the
 * pin list taken before the edit.
 */
package com.privotec.measuremap.core

import android.widget.TextView
import android.widget.ViewAnimator
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Editing with the magic menu's operations, the crosshair picking the nearest pin: A6 move, A7 insert, A8 delete,
 * A9 info. Each starts from a triangle whose last pin is under the crosshair.
 */
@RunWith(RobolectricTestRunner::class)
class EditingTest {

    private fun triangle() = MapScreen.open().apply { drawTriangle() }

    /**
     * These are the current polygon's pins in order, so the helper works only while a polygon is
     * being drawn.
     */
    private fun MapScreen.pins() = core.currentPolygon!!.pointsLatLng

    @Test
    fun moveTakesTheNearestPinToWhereTheCrosshairIsTappedNext() {
        val screen = triangle()
        val before = screen.pins()
        screen.chooseOperation(R.id.rbCrosshairOpMove)
        // A small pan from the third pin keeps that pin nearest, since the others are about 100 px
        // away. The first tap picks it, and the second tap drops it at the new target.
        screen.pan(-20f, -20f)
        screen.tapCrosshair()
        screen.pan(60f, 0f)
        val target = screen.underCrosshair()
        screen.tapCrosshair()
        assertEquals(listOf(before[0], before[1], target), screen.pins())
    }

    @Test
    fun aLockedPolygonMovesAsAWhole() {
        val screen = triangle()
        val before = screen.pins()
        // Once the polygon is locked, the first tap grabs the polygon and the second moves all of
        // it.
        screen.lockPolygon()
        val polygon = screen.core.polygons.single()
        screen.chooseOperation(R.id.rbCrosshairOpMove)
        screen.tapCrosshair()
        screen.pan(-40f, 0f)
        val target = screen.underCrosshair()
        screen.tapCrosshair()
        // The move is a plain shift in degrees: every pin gets the same latitude and longitude
        // offset as the grabbed last pin. For example, a pin at latitude 47.0 with dLat 0.0001
        // goes to 47.0001.
        val dLat = target.latitude - before[2].latitude
        val dLng = target.longitude - before[2].longitude
        // A locked polygon's points end with the first pin repeated, so the expected list appends
        // the shifted first pin as well.
        assertEquals(before.map { LatLng(it.latitude + dLat, it.longitude + dLng) } + LatLng(before[0].latitude + dLat, before[0].longitude + dLng),
            polygon.pointsLatLng)
    }

    @Test
    fun insertPutsANewPinBetweenTheTwoChosenNeighbours() {
        val screen = triangle()
        val before = screen.pins()
        screen.chooseOperation(R.id.rbCrosshairOpInsert)
        // The first pick is the third pin, which is still under the crosshair after drawing.
        screen.tapCrosshair()
        // A pin that is not next to the first is refused, and the next pick starts over
        screen.panTo(before[0])
        screen.tapCrosshair()
        screen.panTo(before[1])
        screen.tapCrosshair()
        screen.pan(40f, 50f)
        val target = screen.underCrosshair()
        screen.tapCrosshair()
        // The new pin sits between the second and third pins, and the area label is recomputed
        // from the polygon's own area.
        assertEquals(listOf(before[0], before[1], target, before[2]), screen.pins())
        assertEquals("${screen.main.getString(R.string.area)}: ${MeasureUtil.areaToString(screen.core.currentPolygon!!.area)}",
            screen.main.findViewById<TextView>(R.id.tvInfoArea).text.toString())
    }

    @Test
    fun aLiteUserGetsTheBuyDialogInsteadOfASeventhPinByInsertion() {
        val screen = MapScreen.open()
        screen.startPolygon()
        // startPolygon plus five taps gives six pins, the lite limit. An inserted pin would be the
        // seventh, so the insert tap opens the buy dialog and the count stays at 6.
        repeat(5) { screen.pan(30f, 20f); screen.tapCrosshair() }
        screen.chooseOperation(R.id.rbCrosshairOpInsert)
        screen.tapCrosshair()
        assertTrue(screen.dialogView(R.id.btnPurchasePro).isShown)
        assertEquals(6, screen.core.currentPolygon!!.pointsCount)
    }

    @Test
    fun deleteRemovesTheNearestPinOnceTheUserConfirms() {
        val screen = triangle()
        val before = screen.pins()
        screen.chooseOperation(R.id.rbCrosshairOpDelete)
        // The pan leaves the crosshair nearest the second pin, the one the final assertion shows
        // removed.
        screen.pan(0f, -90f)
        screen.tapCrosshair()
        // Cancel closes the confirmation and leaves the pins untouched; it is the negative button
        // that deletes.
        screen.pressInDialog(R.id.btnCancel)
        assertEquals(before, screen.pins())
        screen.tapCrosshair()
        screen.pressInDialog(R.id.btnNegative)
        assertEquals(listOf(before[0], before[2]), screen.pins())
    }

    @Test
    fun deleteWithNothingDrawnSaysThereIsNoPinToRemove() {
        val screen = MapScreen.open()
        screen.chooseOperation(R.id.rbCrosshairOpDelete)
        // AppStart.describe gathers the screen's text, so the message is found in whatever view
        // shows it.
        screen.tapCrosshair()
        val screenText = AppStart.describe(screen.main)
        assertTrue(screenText, screenText.contains(screen.main.getString(R.string.no_points_to_remove)))
    }

    @Test
    fun infoOpensTheDetailOfTheNearestPin() {
        val screen = triangle()
        screen.chooseOperation(R.id.rbCrosshairOpInfo)
        screen.pan(10f, 10f)
        // A small pan keeps the third pin nearest the crosshair.
        screen.tapCrosshair()
        // The drawer is locked open on the point's page (its slide is an animation Robolectric does not draw).
        val detail = screen.main.supportFragmentManager.findFragmentById(R.id.fPointInfo)!!.requireView()
        assertEquals(detail, screen.main.findViewById<ViewAnimator>(R.id.vsDrawer).currentView)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, screen.main.findViewById<DrawerLayout>(R.id.dlMain).getDrawerLockMode(GravityCompat.START))
        // The title field of the detail page holds the last pin's name, which shows that the
        // nearest pin was picked.
        assertEquals(screen.core.currentPolygon!!.lastPoint!!.name, detail.findViewById<TextView>(R.id.etTitle).text.toString())
    }
}
