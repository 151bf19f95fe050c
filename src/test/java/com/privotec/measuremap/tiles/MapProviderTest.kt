/*
 * Robolectric tests of the main map's type and base-map provider, run with no internet. The UI
 * tests open the settings or the layers popup on a started main screen. They then check mmCore's
 * map type and tile provider and the values kept in SettingsPrefs. providerRows and titles read
 * the provider list as it is laid out, and a recorded purchase of pro and extra maps makes that
 * list grow. The last test calls the static getUrl builders directly and compares the URLs each
 * provider builds for a tile.
 */
package com.privotec.measuremap.tiles

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.TestState.noInternet
import com.privotec.measuremap.tiles.providers.GoogleMapsTileProvider
import com.privotec.measuremap.tiles.providers.OpenStreetMapsTileProvider
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.GoogleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The map type (E1) and the base-map provider (E2) of the main screen's map. */
@RunWith(RobolectricTestRunner::class)
class MapProviderTest {

    private val core get() = App.getInstance().mmCore

    @Before
    fun offline() = noInternet()


    @Test
    fun theMapTypeChosenInTheSettingsIsWhatTheMapShows() {
        val main = AppStart.toMainScreen().get()
        // The tile provider must exist first, because its URL is checked for the chosen type.
        waitFor { core.tileProvider != null }
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbMapTypeSatellite).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, core.map!!.mapType)
        // Satellite is stored as 1 in SettingsPrefs and requested from Google as lyrs=s.
        assertEquals(1, SettingsPrefs.instance.mapType)
        assertTrue(core.tileProvider!!.getUrl(1, 2, 3).contains("lyrs=s&"))
    }

    /** The rows of the provider list in the layers popup, laid out as on screen. */
    private fun providerRows(): List<View> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val list = popup.findViewById<RecyclerView>(R.id.rvProviders)
        // A layout 5000 px tall binds every row at once. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * mapNotNull leaves out rows that have no tvTitle view.
     */
    private fun titles(rows: List<View>) = rows.mapNotNull { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() }

    @Config(instrumentedPackages = ["com.privotec.measuremap.tiles.providers"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aLiteUserSeesGoogleMapsOnlyAndAfterBuyingGetsTheProviderTheyTap() {
        val main = AppStart.toMainScreen().get()
        waitFor { core.tileProvider != null }
        main.findViewById<View>(R.id.ibToolbarMapSources).performClick()
        // Before any purchase, Google Maps is the only titled row.
        assertEquals(listOf("Google Maps"), titles(providerRows()))

        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_EXTRA_MAPS)
        // Both products are already in the store when the first row's buy button is tapped.
        providerRows()[0].findViewById<View>(R.id.btnBuy).performClick()
        // The list grows to 11 titled rows once the purchases are seen.
        waitFor { titles(providerRows()).size == 11 }

        providerRows().first { it.findViewById<TextView>(R.id.tvTitle)?.text == "Open Street Map Standard" }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(core.tileProvider is OpenStreetMapsTileProvider)
        // With a tile provider drawing the base map, Google's own layer is turned off as
        // MAP_TYPE_NONE.
        assertEquals(GoogleMap.MAP_TYPE_NONE, core.map!!.mapType)
        // 5 is the provider number that BaseTileProvider.getUrl turns into the openstreetmap.org
        // URL below.
        assertEquals(5, SettingsPrefs.instance.currentTileProvider)
    }

    /**
     * BaseTileProvider.getUrl takes provider, map type, x, y, zoom and scale. In Bing's quadkey, x
     * 3 is 011 and y 6 is 110 at zoom 3. Each level gives an x bit plus 2 × the y bit, from the
     * top: 0+2, 1+2, 1+0, which spells 231.
     */
    @Test
    fun eachProviderAsksItsServerForTheTileAndMapType() {
        // Google's layers by map type: map, satellite, hybrid, terrain
        assertEquals(listOf("m", "s", "y", "p"), (0..3).map { GoogleMapsTileProvider.getUrl(it, 2f, 1, 2, 3).substringAfter("lyrs=").substringBefore("&") })
        // Bing names a tile by its quadkey, one digit per zoom level from the x and y bits
        assertEquals("http://ecn.t1.tiles.virtualearth.net/tiles/a231.jpeg?g=1&mkt=en-US", BaseTileProvider.getUrl(1, 1, 3, 6, 3, 1f))
        // ArcGIS and USGS address a tile as zoom/row/column
        assertTrue(BaseTileProvider.getUrl(8, 1, 3, 6, 4, 1f).endsWith("World_Imagery/MapServer/tile/4/6/3"))
        // With map type 0, provider 11 builds the USGS topo URL in the same zoom/row/column order.
        assertTrue(BaseTileProvider.getUrl(11, 0, 3, 6, 4, 1f).endsWith("USGSTopo/MapServer/tile/4/6/3"))
        // OpenStreetMap orders the path zoom/x/y, so the path reads 4/3/6.
        assertEquals("http://tile.openstreetmap.org/4/3/6.png", BaseTileProvider.getUrl(5, 2, 3, 6, 4, 1f))
        // With scale 2, HERE is asked for its 320 ppi tiles.
        assertTrue(BaseTileProvider.getUrl(3, 2, 3, 6, 4, 2f).startsWith("https://2.aerial.maps.ls.hereapi.com/maptile/2.1/maptile/newest/hybrid.day/4/3/6/256/png8?ppi=320"))
        assertTrue(BaseTileProvider.getUrl(12, 1, 3, 6, 4, 1f).startsWith("https://b.api.tomtom.com/map/1/tile/hybrid/main/4/3/6.png"))
        // Yandex takes zoom, x and y as query parameters instead of a path.
        assertEquals("http://sat02.maps.yandex.net/tiles?l=sat&z=4&x=3&y=6&lang=en-US", BaseTileProvider.getUrl(9, 1, 3, 6, 4, 1f))
        // An unknown provider falls back to Google
        assertTrue(BaseTileProvider.getUrl(7, 0, 3, 6, 4, 1f).startsWith("https://mt1.google.com/vt/lyrs=m&x=3&y=6&z=4&scale=1"))
    }
}
