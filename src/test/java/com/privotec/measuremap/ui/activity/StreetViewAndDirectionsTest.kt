/*
 * Robolectric tests of the two actions on a point's row in a polygon's info report. pointRow
 * clears the map, adds one point at the crosshair, opens PolygonInfoActivity for that polygon, and
 * returns the point together with its row's view. Each test clicks a view of that row and checks
 * the intent that is started. The store test sets up the package manager so that only a store
 * activity can answer the market scheme.
 */
package com.privotec.measuremap.ui.activity

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.TestState.clearMap
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.tap
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Street View at a point and the point in Google Maps (jobs D5, D6), from the rows of a polygon's info report. */
@RunWith(RobolectricTestRunner::class)
class StreetViewAndDirectionsTest {

    /**
     * This is a getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Draws a one-point polygon on the main screen and opens its info report as its detail drawer does; gives the point's row. */
    private fun pointRow(): Pair<BasePoint, View> {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        clearMap(main)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        // The tap is handled asynchronously, so the test polls until the polygon holds its single
        // point.
        waitFor { core.currentPolygon?.pointsCount == 1 }
        PolygonInfoActivity.start(main, core.currentPolygon!!.id)
        val report = Robolectric.buildActivity(PolygonInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val rows = report.findViewById<RecyclerView>(R.id.rv)
        // The report has two items. The point's row is at position 1, after the row at position 0.
        waitFor { rows.adapter?.itemCount == 2 }
        // Laying the list out creates its view holders. Without this,
        // findViewHolderForAdapterPosition(1) gives null and the !! throws.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        return core.currentPolygon!!.lastPoint!! to rows.findViewHolderForAdapterPosition(1)!!.itemView
    }

    @Test
    fun streetViewOpensAtThePoint() {
        val (point, row) = pointRow()
        row.findViewById<View>(R.id.ivStreetView).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(StreetViewActivity::class.java.name, started.component!!.className)
        // The delta is 0.0, so the row must pass the point's coordinates through unchanged.
        assertEquals(point.latitude, started.getDoubleExtra("latitude", 0.0), 0.0)
        assertEquals(point.longitude, started.getDoubleExtra("longitude", 0.0), 0.0)
        // The Street View screen is built from the same intent, and its panorama fragment's view
        // must be on screen.
        val streetView = Robolectric.buildActivity(StreetViewActivity::class.java, started).setup().get()
        assertTrue(streetView.supportFragmentManager.findFragmentById(R.id.fStreetViewPanorama)!!.requireView().isShown)
    }

    @Test
    fun theAddressOpensThePointInAMapsApp() {
        val (point, row) = pointRow()
        row.findViewById<View>(R.id.tvAddress).performClick()
        val geo = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, geo.action)
        // Only the prefix is checked: geo:lat,lng followed by a query. dataString also serves as
        // the failure message.
        assertTrue(geo.dataString, geo.dataString!!.startsWith("geo:${point.latitude},${point.longitude}?q="))
    }

    @Test
    fun withoutAMapsAppTheAddressOpensGoogleMapsInTheStore() {
        val (_, row) = pointRow()
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"))
        // With checkActivities(true), starting an activity that no registered activity resolves
        // throws. With no maps app registered, the geo intent cannot start.
        shadowOf(app).checkActivities(true)
        // A store activity is registered to handle ACTION_VIEW in the default category for the
        // market scheme, so the store intent is the only one that resolves.
        val storeApp = ComponentName("com.android.vending", "com.android.vending.Store")
        shadowOf(app.packageManager).addActivityIfNotPresent(storeApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(storeApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        row.findViewById<View>(R.id.tvAddress).performClick()
        // Only the data is compared: the store page for the Google Maps package.
        assertEquals(store.data, shadowOf(app).nextStartedActivity.data)
    }
}
