/*
 * Drives a signed-out user onto the main screen and then through the drawer, crosshair taps, the
 * pro purchase and dialogs. toClearedMainScreen registers a content provider for the gservices
 * authority, signs out any Firebase user, drops queued starts and empties the map, so each test
 * starts from the same state; newUserToMainScreen first adds a fresh random account. Screens the
 * app starts are followed with nextScreen, which pops Robolectric's queue of started activities,
 * so each call takes the next start in order.
 */
package com.privotec.measuremap

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import com.android.billingclient.api.BillingClient
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/** Steps of a user on the main screen, shared by the job tests. */
object UserSteps {
    /** A user new to the app, with a Google account of their own (the picker offers it first), signed in to the main screen. */
    fun newUserToMainScreen(): ActivityController<MainActivity> {
        // A random UUID in the name gives every run an account the app has not seen.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account("user-${UUID.randomUUID()}@example.com", "com.google"))
        return toClearedMainScreen()
    }

    /** The device's Google Services Framework, which holds the device's android_id (Utils.getAndroidDeviceId reads it). */
    class GservicesProvider : ContentProvider() {
        /**
         * Every query answers with the same single row, whatever its uri or selection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
                MatrixCursor(arrayOf("key", "value")).apply { addRow(arrayOf("android_id", "3752961234567890123")) }
        /**
         * true reports a successful creation; the writing operations change nothing.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The main screen reached from the launcher (AppStart) on a device with Google services, its map cleared with its
     * Clear button of what earlier tests left. */
    fun toClearedMainScreen(): ActivityController<MainActivity> {
        // The provider is registered under the gservices authority before the app starts, so its
        // reads of android_id reach it.
        Robolectric.setupContentProvider(GservicesProvider::class.java, "com.google.android.gsf.gservices")
        FirebaseApi.signOut() // the user an earlier test left signed in
        val start = AppStart.toMainScreen()
        // Starts queued while the launcher ran are dropped, so nextScreen later sees only the
        // starts a test causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val main = start.get()
        val core = App.getInstance().mmCore
        waitFor { core.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        // The clear runs only when geometries are left, so on an empty map no dialog is opened.
        if (core.geometries.isNotEmpty()) {
            main.findViewById<View>(R.id.ibToolbarClearMap).performClick()
            tapInDialog(R.id.btnPositive)
            waitFor { core.geometries.isEmpty() }
        }
        return start
    }

    /** Builds and shows the screen the app started last. */
    fun nextScreen(): Activity {
        // Pops the oldest queued start; the !! below fails when nothing was started.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                .also { ShadowLooper.idleMainLooper() }
    }

    /** The user opens the drawer and picks an item of its menu. */
    fun MainActivity.pickDrawerItem(id: Int) {
        findViewById<View>(R.id.ibToolbarMenu).performClick()
        findViewById<NavigationView>(R.id.nvMenu).menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    /** The user taps the crosshair [taps] times, panning the map between taps. */
    fun MainActivity.tapPoints(taps: Int) {
        val core = App.getInstance().mmCore
        waitFor { core.map != null }
        // The count is taken relative to the points already there, so the step also works on a
        // polygon already begun.
        val before = core.currentPolygon?.pointsCount ?: 0
        repeat(taps) { i ->
            tap(this, findViewById(R.id.layoutCrosshair))
            // Only the first tap is awaited, so the polygon exists before the pans.
            if (i == 0) waitFor { core.currentPolygon?.pointsCount == before + 1 }
            // Pans alternate 120 px right and 120 px down: i=0 gives (120,0), i=1 (0,120), i=2
            // (120,0); a pan follows every tap, the last one too.
            drag(this, findViewById(R.id.fMainMap), 120f * ((i + 1) % 2), 120f * (i % 2))
        }
    }

    /** The user buys the pro edition in the buy dialog (the billing stand-in records the purchase); the app restarts through its launcher. */
    fun MainActivity.buyPro(): MainActivity {
        pickDrawerItem(R.id.menu_buy_next)
        // The purchase is recorded before the dialog's item starts the buy.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        tapInDialog(R.id.buy_dialog_mmp_rl)
        // The purchase leads to two starts: the first screen is built and left as it is, and the
        // second is returned and must be a MainActivity, or the cast fails.
        nextScreen()
        return nextScreen() as MainActivity
    }

    /** The dialog on screen last, and a tap on one of its views. */
    fun lastDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Taps a view of the latest dialog, then idles so the tap's handlers run.
     */
    fun tapInDialog(id: Int) {
        lastDialog().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** What the Realtime Database holds under the signed-in user's node. */
    fun userValue(path: String): Any? = FirebaseDatabase.getInstance().reference.child("users")
            .child(FirebaseAuth.getInstance().currentUser!!.uid).child(path).get().result.value
}
