/*
 * Test helpers that drive the real app under Robolectric. toMainScreen takes a fresh install from
 * the launcher through the intro and login to a started MainActivity. describe prints the visible
 * view tree for assertions, and waitFor, tap and drag drive the main looper and touch input. Each
 * helper idles the main looper before returning, so callers can assert straight after.
 */
package com.privotec.measuremap

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.privotec.measuremap.ui.activity.AuthActivity
import com.privotec.measuremap.ui.activity.IntroActivity
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.ui.fragments.IntroLoginFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as Android does, from the manifest's launcher, with a device that has a Google account and grants
 * the location permissions when asked: the launcher sends a new user to the intro, whose login slide signs in, and the
 * intro then opens the main screen.
 */
object AppStart {
    /**
     * Added to the shadow AccountManager with account type com.google.
     */
    const val ACCOUNT = "surveyor@example.com"

    /**
     * Resolves the manifest's launcher activity; the !! fails the test if the manifest declares
     * none.
     */
    fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().packageManager
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!

    fun toMainScreen(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // The snackbar manager outlives a test: one an earlier test's screen left on its way out would hold back this one's
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        // The account and permissions are set before any activity is built, so the screens find
        // them from their first start.
        shadowOf(AccountManager.get(app)).addAccount(Account(ACCOUNT, "com.google"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        // setup creates, starts and resumes the launcher, so the activity it starts is already
        // queued; nextStartedActivity takes it from the queue.
        val launcher = Robolectric.buildActivity(AuthActivity::class.java, launcherIntent()).setup()
        var next = shadowOf(app).nextStartedActivity
        // A launcher that starts something other than the intro goes straight on to the main
        // screen with that intent.
        if (next.component?.className == IntroActivity::class.java.name) {
            val intro = Robolectric.buildActivity(IntroActivity::class.java, next).setup().get()
            // The user pages through the slides to the last one, the login slide
            while (intro.supportFragmentManager.fragments.filterIsInstance<IntroLoginFragment>().none { it.view?.isShown == true }) {
                // Each click is followed by an idle so the page change lands before isShown is
                // checked again.
                intro.findViewById<View>(com.github.paolorotolo.appintro.R.id.next).performClick()
                ShadowLooper.idleMainLooper()
            }
            val login = intro.supportFragmentManager.fragments.filterIsInstance<IntroLoginFragment>().first()
            // The agreement box is ticked before login is pressed, in the order a user would do
            // it.
            login.requireView().findViewById<View>(R.id.cbAgreement).performClick()
            login.requireView().findViewById<View>(R.id.btnLogin).performClick()
            // Login starts an activity for a result. That activity is built from the class its
            // intent names, and its result is then passed back to the intro.
            val picker = shadowOf(intro).nextStartedActivityForResult
            val pickerActivity = Robolectric.buildActivity(
                Class.forName(picker.intent.component!!.className) as Class<Activity>, picker.intent).setup().get()
            // receiveResult hands the result to the intro; idling then lets the intro start the
            // main screen.
            shadowOf(intro).receiveResult(picker.intent, shadowOf(pickerActivity).resultCode, shadowOf(pickerActivity).resultIntent)
            ShadowLooper.idleMainLooper()
            next = shadowOf(app).nextStartedActivity
        }
        // The idle runs work posted during MainActivity's start before the controller is returned.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { ShadowLooper.idleMainLooper() }
    }

    /** What the screen shows: each view on screen with an id or a text, indented by depth. */
    fun describe(activity: Activity): String {
        val out = StringBuilder()
        fun walk(v: View, depth: Int) {
            // A hidden view, or one with a hidden ancestor or clipped fully off screen, is skipped
            // with its whole subtree.
            if (!v.isShown || !v.getGlobalVisibleRect(android.graphics.Rect())) return
            // An id with no resource entry name counts as no id.
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (id != null || text != null)
                out.append("  ".repeat(depth)).append(v.javaClass.simpleName)
                    .append(id?.let { " #$it" } ?: "").append(text?.let { " \"$it\"" } ?: "").append('\n')
            // Children are walked even when their parent is not printed, so the indent follows the
            // tree depth, not the printed depth.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
        return out.toString()
    }
}

/** Runs the main looper until [done] holds, letting background work (database, coroutines) finish meanwhile. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    // The timeout is in wall-clock time, since the background work runs in real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
        // The sleep gives background threads time to progress between idles.
        Thread.sleep(20)
    }
}

/** A finger touching [view]'s centre (offset by dx, dy) and lifting without moving, sent through the window. */
fun tap(activity: Activity, view: View, dx: Float = 0f, dy: Float = 0f) {
    // Window coordinates match the decor view the events are sent to.
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f + dx
    val y = at[1] + view.height / 2f + dy
    val now = android.os.SystemClock.uptimeMillis()
    val root = activity.window.decorView
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    // The finger lifts 50 ms later at the same point, so it reads as a tap, not a long press or a
    // move.
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
}

/** A one-finger drag from [view]'s centre by (dx, dy) pixels. */
fun drag(activity: Activity, view: View, dx: Float, dy: Float) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val now = android.os.SystemClock.uptimeMillis()
    val root = activity.window.decorView
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..4)
        // Four moves, 20 ms apart, in quarter steps: dx 100 moves to x + 25, + 50, + 75 and + 100.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20L * step, android.view.MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0))
    // The finger lifts at the full offset, after the last move.
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    ShadowLooper.idleMainLooper()
}
