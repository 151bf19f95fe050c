/*
 * Brings the main screen to a known state and drives it as a user would: it resets stored state,
 * adds an account, drops points, places spots, answers dialogs, feeds locations and waits for
 * snackbars. Every step idles the paused main looper after acting, so handlers posted by a click
 * have run before the next check. forgetSession underlies freshMainScreen and also runs after
 * tests, because the database, the preferences and MapSettings outlive a single test.
 */
package com.privotec.measuremap

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

object MainScreen {
    /**
     * The main screen as after a fresh install: no geometries, settings or drawing state left by an earlier test of this
     * JVM. With [account], that Google account is the device's first one, so its purchases stay its own. The user waits
     * for the spinner of the session load, which also clears what an earlier screen left to undo.
     */
    fun freshMainScreen(account: String? = null): MainActivity {
        // Stored state is cleared before the screen starts, so its session load finds nothing to
        // draw.
        forgetSession()
        // The account is added before the screen starts, so the screen already finds it.
        if (account != null) shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account(account, "com.google"))
        val main = AppStart.toMainScreen().get()
        // The screen counts as ready once the map exists and the loading spinner is gone.
        waitFor { App.getInstance().mmCore.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        return main
    }

    /** Drops what a session leaves in this JVM: stored geometries, settings, drawing state. */
    fun forgetSession() {
        // clearAllTables runs on the IO dispatcher, off the main thread, and runBlocking makes
        // sure it is done before the next line.
        runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() }
        // commit, unlike apply, writes synchronously, so the next screen reads empty settings.
        SettingsPrefs.instance.prefs.edit().clear().commit()
        MapSettings.reset()
    }

    /** Taps the crosshair [count] times, each time the point is in and stored, dragging the map between taps around a square. */
    fun dropPoints(main: Activity, count: Int, step: Float = 200f) {
        // The pan before tap i is moves[i % 5]: with step 200, i=1 pans (200,0), i=2 (0,200), i=3
        // (-200,0), i=4 (0,-100), i=5 (0,0) and i=6 (200,0) again.
        val moves = listOf(0f to 0f, step to 0f, 0f to step, -step to 0f, 0f to -step / 2)
        val core = App.getInstance().mmCore
        for (i in 0 until count) {
            if (i > 0) drag(main, main.findViewById(R.id.fMainMap), moves[i % moves.size].first, moves[i % moves.size].second)
            // A locked polygon counts as 0, so the wait after the tap expects a polygon with one
            // point.
            val before = core.currentPolygon?.takeIf { !it.isLocked }?.pointsCount ?: 0
            tap(main, main.findViewById(R.id.layoutCrosshair))
            // The next pan starts only once the new point is both counted and stored.
            waitFor { core.currentPolygon?.let { it.pointsCount == before + 1 && PolygonSteps.isStored(it) } == true }
        }
    }

    /** In spot mode (the toolbar's crosshair mode menu), a crosshair tap opens the spot dialog, filled in and confirmed. */
    fun placeSpot(main: Activity, title: String, description: String = "") {
        main.findViewById<View>(R.id.ibToolbarCrosshairMode).performClick()
        // Spot mode is picked from the popup that the crosshair mode button opened.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_crosshair_mode_spots, 0)
        ShadowLooper.idleMainLooper()
        tap(main, main.findViewById(R.id.layoutCrosshair))
        dialog().findViewById<android.widget.EditText>(R.id.etTitle).setText(title)
        dialog().findViewById<android.widget.EditText>(R.id.etDescription).setText(description)
        dialog().click(R.id.btnPositive)
    }

    /** The dialog on top; [click] presses one of its buttons (R.id.btnPositive, btnNegative, btnCancel …). */
    fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * An extension of MaterialDialog; once it is imported, tests write dialog().click(id), and the
     * idle afterwards runs what the click posted.
     */
    fun MaterialDialog.click(button: Int) {
        findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The device's location providers report a fix at (lat, lng). */
    fun feedLocation(lat: Double, lng: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // Every enabled provider gets the same fix, so the one the app listens to sees it. The 5 m
        // accuracy, the current wall time and the elapsed realtime mark it as a fresh fix.
        for (provider in manager.getProviders(true)) shadowOf(manager).simulateLocation(Location(provider).apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        ShadowLooper.idleMainLooper()
    }

    /**
     * Waits until the screen's snackbar text [shows] what is asked. A snackbar still up (from this screen or an earlier
     * one: the snackbar manager serves every screen) gives way to the next only as time passes, so a user's time passes
     * on the paused main looper between looks.
     */
    fun waitForSnackbar(activity: Activity, shows: (String) -> Boolean) = waitFor {
        // The text is null while no snackbar is on screen. Each miss advances the clock by 250 ms,
        // so a snackbar that stays up for 2 s gives way after about eight misses.
        val text = activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        (text != null && shows(text)).also { if (!it) ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }

    /** The device's back key. */
    fun pressBack(activity: Activity) {
        // Only ACTION_DOWN is sent; no ACTION_UP follows.
        activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
    }
}
