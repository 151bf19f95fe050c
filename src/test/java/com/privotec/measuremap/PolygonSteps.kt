/*
 * Drives the polygon tools on the main screen. start clears the map and picks the Add operation,
 * drawing and locking wait on both the live core and the database, and leave undoes what a test
 * left. The core is read through the app singleton on every use, and database reads run on the IO
 * dispatcher. start records its screen in started, and leave clears that screen and forgets it, so
 * leave does nothing to the map when start never ran. square builds its polygon in code rather
 * than by taps, with database saves held off until the polygon is complete.
 */
package com.privotec.measuremap

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.ui.activity.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

/** A user's steps on the main screen that the detail and tool tests share. */
object PolygonSteps {
    /**
     * A getter rather than a stored value, so each use reads the core the app holds now.
     */
    private val core get() = App.getInstance().mmCore

    /**
     * The main screen, cleared through its own Clear map button (Robolectric keeps the database and the map settings
     * of an earlier test), with the Add operation picked in the magic menu.
     */
    fun start(): MainActivity {
        val main = AppStart.toMainScreen().get()
        // Clearing waits for the session load; otherwise the load could draw the old geometries
        // after the clear.
        waitFor { core.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        clear(main)
        chooseOperation(main, R.id.rbCrosshairOpAdd)
        // Recorded so that leave clears this same screen.
        started = main
        return main
    }

    /**
     * null before start and after leave.
     */
    private var started: MainActivity? = null

    private fun clear(main: MainActivity) {
        main.findViewById<View>(R.id.ibToolbarClearMap).performClick()
        press(R.id.btnPositive)
        // The clear finishes asynchronously, so the step waits until the core holds no geometries.
        waitFor { core.geometries.isEmpty() }
    }

    /**
     * After a test: the map cleared through its button and the map settings reset by the app's own reset, as the
     * next test's user finds them (Robolectric keeps the database and MapSettings between tests).
     */
    fun leave() {
        // The map is cleared only when start ran since the last leave; MapSettings are reset
        // either way.
        started?.let { clear(it) }
        started = null
        MapSettings.reset()
    }

    /** Draws a square of 200 px sides with four crosshair taps, panning the map between them. */
    fun drawSquare(main: MainActivity): AwesomePolygon {
        // Pans before pins 2, 3 and 4 are (200,0), (0,200) and (-200,0); the first pin is dropped
        // where the map already is.
        for ((i, step) in listOf(0f to 0f, 200f to 0f, 0f to 200f, -200f to 0f).withIndex()) {
            if (i > 0) drag(main, main.findViewById(R.id.fMainMap), step.first, step.second)
            tap(main, main.findViewById(R.id.layoutCrosshair))
            // The user waits for each pin to drop, and the app stores it, before panning on
            waitFor { core.currentPolygon?.let { it.pointsCount == i + 1 && isStored(it) } == true }
        }
        // Returns the polygon still being drawn, which is the current one.
        return core.currentPolygon!!
    }

    /**
     * A closed, locked square of the given side in metres near Turin (south-west, north-west, north-east, south-east
     * corners), made on the main screen as the app makes the polygons it creates itself (buffers, imports).
     */
    fun square(side: Double): AwesomePolygon {
        start()
        val sw = LatLng(45.0, 7.0)
        // computeOffset with heading 0 goes north and with heading 90 goes east. With side 100, nw
        // lies 100 m north of sw, ne 100 m east of nw, and se 100 m east of sw.
        val nw = SphericalUtil.computeOffset(sw, side, 0.0)
        val corners = listOf(sw, nw, SphericalUtil.computeOffset(nw, side, 90.0), SphericalUtil.computeOffset(sw, side, 90.0))
        return AwesomePolygon().apply {
            // Saving is off while the points, the closure and the lock are set, and is switched
            // back on only after the lock.
            disableSaveToDB()
            setPointsShallow(corners)
            setClosed(true, false, false)
            // The polygon joins the core's geometries before update and lock run.
            core.geometries.add(this)
            update()
            lock()
            enableSaveToDB()
        }
    }

    /** Locks the polygon being drawn through the toolbar's lock button and its dialog. */
    fun lock(main: MainActivity) {
        // Held before the click, so the wait checks this polygon whatever is current afterwards.
        val polygon = core.currentPolygon!!
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        press(R.id.btnPositive)
        // The user goes on once the locked shape and its closing pin are stored
        waitFor { isStored(polygon) }
    }

    /** Opens the magic menu with a swipe on the magic button and picks an operation. */
    fun chooseOperation(main: MainActivity, radioId: Int) {
        // A 150 px swipe to the left on the magic button opens the menu as a popup window, and the
        // radio button is looked up in the latest popup's content.
        drag(main, main.findViewById(R.id.layoutMagicMenu), -150f, 0f)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(radioId).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The info operation at the crosshair moved by (dx, dy); the square's centre lies at (100, -100) from its last pin. */
    fun openDetail(main: MainActivity, dx: Float = 100f, dy: Float = -100f) {
        chooseOperation(main, R.id.rbCrosshairOpInfo)
        // With (0,0) there is no pan, so the crosshair stays on the last pin.
        if (dx != 0f || dy != 0f) drag(main, main.findViewById(R.id.fMainMap), dx, dy)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        // The frames a screen draws while the drawer slides open
        repeat(40) {
            pause(16)
            main.findViewById<View>(R.id.dlMain).computeScroll()
        }
    }

    /** Buys the pro edition from the upgrade dialog on screen: the store holds the purchase the user makes. */
    fun buyPro() {
        // The purchase is recorded for the pro product before the positive button starts the buy.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        press(R.id.btnPositive)
        // The buy completes later on, so the step waits until the app reports pro.
        waitFor { hasProVersion() }
    }

    /** The polygon's row in the app's database, read off the main thread as the app reads it. */
    fun stored(id: String?) = id?.let { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().polygonDao().get(it) } }

    /** Whether the polygon's row and its points are stored as the map shows them. */
    fun isStored(polygon: AwesomePolygon) = storedPoints(polygon.id) == polygon.pointsCount &&
        stored(polygon.id)?.let { it.numPoints == polygon.pointsCount && it.isLocked == polygon.isLocked } == true

    /** How many points of the polygon [id] are stored. */
    fun storedPoints(id: String) = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().pointDao().getPolygonPoints(id) }.size

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due.
     */
    fun pause(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Fails when the latest dialog has no TextView with that id.
     */
    fun dialogText(id: Int): String = dialog().findViewById<TextView>(id).text.toString()

    /** Presses a button of the latest dialog. */
    fun press(buttonId: Int) {
        dialog().findViewById<View>(buttonId).performClick()
        ShadowLooper.idleMainLooper()
    }
}
