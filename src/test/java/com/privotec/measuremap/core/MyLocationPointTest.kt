/*
 * Tests adding a point at the GPS position with a long press on the magic button, and the refusal
 * when my-location is switched off in settings. The long press is built from raw motion events
 * sent to the window's decor view. The main looper is advanced between the down and up events so
 * the platform's long-press callback fires.
 */
package com.privotec.measuremap.core

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.drag
import com.privotec.measuremap.MainScreen.feedLocation
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.main.App
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** A12: a long press on the magic button adds a point where the GPS puts me. */
@RunWith(RobolectricTestRunner::class)
class MyLocationPointTest {

    /** A finger held on [view] past the long-press timeout. */
    private fun longPress(activity: Activity, view: View) {
        // The view's centre is taken in window coordinates, because the events are sent to the
        // decor view at the window's root.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        // Down and up share the same down time. Idling the main looper for one second in between
        // runs past the system's long-press timeout.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // Runs the work that the up event posted.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun forget() = forgetSession()

    @Test
    fun longPressOnTheMagicButtonAddsAPointAtMyPosition() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        feedLocation(45.5, 9.25)
        waitFor { core.myLocation != null }
        // The map is panned away so that the crosshair is not over the fed position, which means
        // the point has to come from the location.
        drag(main, main.findViewById(R.id.fMainMap), 300f, 300f)

        longPress(main, main.findViewById(R.id.layoutMagicMenu))

        waitFor { core.currentPolygon?.pointsCount == 1 }
        // The looper is idled once more so that any extra point would show up before the count is
        // checked again.
        ShadowLooper.idleMainLooper()
        assertEquals(1, core.currentPolygon!!.pointsCount)
        val point = core.currentPolygon!!.firstPoint!!.position
        // The point matches the fed position to within 1e-9 degrees.
        assertEquals(45.5, point.latitude, 1e-9)
        assertEquals(9.25, point.longitude, 1e-9)
    }

    @Test
    fun withMyLocationSwitchedOffTheLongPressSaysSoAndAddsNothing() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        feedLocation(45.5, 9.25)
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        // The switch turns my-location off, so the location fed earlier must go unused.
        main.findViewById<View>(R.id.swMyLocation).performClick()
        pressBack(main)

        longPress(main, main.findViewById(R.id.layoutMagicMenu))

        waitForSnackbar(main) { it == main.getString(R.string.my_location_off) }
        // When the snackbar reports location off, no polygon is created.
        assertNull(core.currentPolygon)
    }
}
