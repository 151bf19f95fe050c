/*
 * Robolectric tests of the offline-area screen opened from the main screen's drawer, with internet
 * access cut before each test. offliner() brings up the main map, waits until the map exists and
 * the pro status matches the argument, drags the map, records its bounds in mainBounds and opens
 * the offliner. The lite test checks that the add button is hidden. The pro test records a
 * purchase and frames an area, then follows the download into the database, the tile service's
 * intent and the offliner's list.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.TestState.noInternet
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tiles.TileFetcherIntentService
import com.privotec.measuremap.drag
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Offline maps (E6): the map offliner opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner::class)
class MapOfflinerTest {

    /**
     * This is a getter, so each use reads the application of the running test rather than keeping
     * one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun offline() = noInternet()


    /** What the main map showed when the user opened the offliner. */
    private lateinit var mainBounds: LatLngBounds

    private fun offliner(pro: Boolean): MapOfflinerActivity {
        val main = AppStart.toMainScreen().get()
        // Both conditions are polled. The map must exist before it is dragged, and the test goes
        // on only once the app reports the pro status the caller asked for.
        waitFor { App.getInstance().mmCore.map != null && hasProVersion() == pro }
        // The drag moves the map by 300 by 200, so the bounds recorded next belong to a moved
        // view.
        drag(main, main.findViewById(R.id.fMainMap), 300f, 200f)
        mainBounds = App.getInstance().mmCore.mapBounds!!
        // The drawer item is triggered through the menu directly, without opening the drawer. The
        // offliner is built from the activity this started.
        main.findViewById<NavigationView>(R.id.nvMenu).menu.performIdentifierAction(R.id.menu_map_offliner, 0)
        return Robolectric.buildActivity(MapOfflinerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun aLiteUserCannotFrameANewArea() {
        val offliner = offliner(pro = false)
        assertFalse(offliner.isFinishing)
        assertEquals(View.GONE, offliner.findViewById<View>(R.id.fab).visibility)
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.activity.offliner"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProUserFramesAnAreaWhoseDownloadStartsAndIsListed() {
        // The pro product's purchase is recorded before the main screen starts, so offliner(pro =
        // true) can see it.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        val offliner = offliner(pro = true)
        offliner.findViewById<View>(R.id.fab).performClick()
        // The add button starts the framing map for a result. The map is built from that intent,
        // and a filled title marks it as ready.
        val framing = shadowOf(offliner).nextStartedActivityForResult
        val map = Robolectric.buildActivity(MapOfflinerMapActivity::class.java, framing.intent).setup().get()
        waitFor { map.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        map.findViewById<View>(R.id.btnDownload).performClick()
        waitFor { map.isFinishing }
        // The newest row of the area table is taken as the area just saved. The DAO is called
        // inside runBlocking on Dispatchers.IO, off the main thread.
        val area = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().offlineAreaDao().getAll() }.last()
        // The framing map opened on what the main map showed
        assertTrue(mainBounds.contains(LatLng(area.centerLat, area.centerLng)))
        // The download is a started service whose intent carries the area's id. The -1 default
        // makes a missing extra fail the comparison.
        val download = shadowOf(app).nextStartedService
        assertEquals(TileFetcherIntentService::class.java.name, download.component!!.className)
        assertEquals(area.id, download.getLongExtra("offline_area_id", -1))

        // The framing map's result is handed back by hand, as RESULT_OK with no data.
        shadowOf(offliner).receiveResult(framing.intent, Activity.RESULT_OK, null)
        val list = offliner.findViewById<RecyclerView>(R.id.rv)
        waitFor { list.adapter?.itemCount?.let { it > 0 } == true }
        // Measuring and laying the list out at 1000 by 2000 creates its view holders. Without
        // this, findViewHolderForAdapterPosition gives null for every row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
        // Only the last row is compared, so areas saved earlier may be listed before it.
        assertEquals(listOf(area.name), rows.takeLast(1))
    }
}
