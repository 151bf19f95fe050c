/*
 * Wraps one MainActivity controller and the app's core into the steps a user takes on the map:
 * crosshair taps, finger drags, the magic-menu popup and the latest dialog. Each step that starts
 * asynchronous work is followed by waitFor on the core or the database, so tests read state only
 * after it has settled. The companion's open sets up a known starting point before each test, an
 * empty map and a fixed camera. storedPolygons counts database rows from a worker thread.
 */
package com.privotec.measuremap.core

import android.graphics.Point
import android.view.View
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.drag
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.tap
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** The main screen as the user works on it: the crosshair, the map under it, the magic menu and the dialogs. */
class MapScreen(val controller: ActivityController<MainActivity>) {
    /**
     * The core is taken from the application instance when the MapScreen is built; a MapScreen
     * built after a restart reads it again.
     */
    val main: MainActivity = controller.get()
    val core: MeasureMapCore = App.getInstance().mmCore
    /**
     * All crosshair positions are derived from this view's layout bounds.
     */
    private val crosshair: View = main.findViewById(R.id.layoutCrosshair)

    fun tapCrosshair() = tap(main, crosshair)

    /** The first tap also creates the polygon, and the pin follows once the polygon is stored. */
    fun startPolygon() {
        tapCrosshair()
        waitFor { core.currentPolygon?.pointsCount == 1 }
    }

    /** A finger pans the map; the crosshair then points at another place. */
    fun pan(dx: Float, dy: Float) = drag(main, main.findViewById(R.id.fMainMap), dx, dy)

    /** The user pans until the crosshair's centre is on [place]. */
    fun panTo(place: LatLng) {
        // Worked: if the place projects to (300, 500) and the crosshair's centre is at (540, 960),
        // the map is dragged by (240, 460), which carries the place under the centre.
        val at = core.map!!.projection.toScreenLocation(place)
        pan((crosshair.left + crosshair.width / 2 - at.x).toFloat(), (crosshair.top + crosshair.height / 2 - at.y).toFloat())
    }

    /** The place under the crosshair's centre, read from the map. */
    fun underCrosshair(): LatLng = core.map!!.projection.fromScreenLocation(
        Point(crosshair.left + crosshair.width / 2, crosshair.top + crosshair.height / 2))

    /** A triangle drawn with three crosshair taps, the map panned between them; the crosshair stays on its last pin. */
    fun drawTriangle() {
        // A pan of 100 px right and then 100 px down between the pins makes a right triangle whose
        // third pin stays under the crosshair.
        dropPin(1); pan(100f, 0f); dropPin(2); pan(0f, 100f); dropPin(3)
    }

    /** A crosshair tap that drops the polygon's [n]th pin; the user goes on once the app has stored it. */
    private fun dropPin(n: Int) {
        tapCrosshair()
        // Both the count and the stored state are awaited, so a quick next tap cannot race the
        // save.
        waitFor { core.currentPolygon?.let { it.pointsCount == n && PolygonSteps.isStored(it) } == true }
    }

    /** Dragging the magic button opens its menu, where the user picks an operation or a tool. */
    fun openMagicMenu(): View {
        // A 60 px drag to the left opens the menu. Its view is the content of the latest popup
        // window seen by the application's shadow.
        drag(main, main.findViewById(R.id.layoutMagicMenu), -60f, 0f)
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    fun chooseOperation(button: Int) = press(openMagicMenu().findViewById(button))

    /** The toolbar's lock button, then OK in its dialog. */
    fun lockPolygon() {
        press(main.findViewById(R.id.ibToolbarLockPolygon))
        pressInDialog(R.id.btnPositive)
    }

    /** A view of the dialog on screen, once it shows. */
    fun dialogView(id: Int): View {
        // The dialog view is polled because dialogs appear after posted work, and it is looked up
        // again after the wait in case a newer dialog has become the latest.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(id)?.isShown == true }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    /** The user presses a view, which must be enabled for that. */
    fun press(view: View) {
        // The failure message names the view by its resource entry name, so the view must have a
        // resource id.
        assertTrue("${view.resources.getResourceEntryName(view.id)} is disabled", view.isEnabled)
        view.performClick()
    }

    fun pressInDialog(id: Int) = press(dialogView(id))

    /** Waits until the map is there and the last session is loaded. */
    fun waitForSession() = waitFor { core.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }

    companion object {
        val FIELD = LatLng(47.0, 8.0)

        /**
         * Opens the main screen from the launcher on an empty map, as after a fresh install: the map state that
         * this process keeps between tests starts anew, and what earlier tests stored is cleared with the app's
         * Clear map. The crosshair then points at [FIELD] at zoom 18, where 100 pixels are about 40 metres.
         */
        fun open(): MapScreen {
            // Settings kept in this process between tests are reset first, such as a crosshair
            // mode or snapping left on.
            MapSettings.reset()
            val screen = MapScreen(AppStart.toMainScreen())
            screen.waitForSession()
            // Only a leftover session needs clearing. The clear goes through its confirm dialog
            // and then waits until both the core and the database are empty.
            if (screen.core.hasGeometries()) {
                screen.main.findViewById<View>(R.id.ibToolbarClearMap).performClick()
                screen.pressInDialog(R.id.btnPositive)
                waitFor { !screen.core.hasGeometries() && storedPolygons() == 0 }
            }
            // The user zooms in on a field, wherever an earlier test left the camera.
            screen.core.focusOnPoint(FIELD, 18f, false)
            // The zoom is polled until it equals 18 exactly, since the camera move completes after
            // the call.
            waitFor { screen.core.map!!.cameraPosition.zoom == 18f }
            return screen
        }

        /** Polygons in the app's database. */
        fun storedPolygons(): Int {
            var count = 0
            // The DAO runs off the main thread, and join makes the count it wrote visible before
            // it is returned.
            thread { count = AppDatabase.getDatabase().polygonDao().getAll().size }.join()
            return count
        }
    }
}
