/*
 * Robolectric tests of a tile provider's cache. cached writes a TileData for a provider's URL
 * straight into TileRepository, backdated if asked, and tile calls getTile off the main thread.
 * Some tests cut the network with goOffline, and all of them start with no internet. The checks
 * cover serving cached tiles offline, falling back to a scaled parent tile past a provider's
 * maximum zoom, clearing the cache from the settings, downloading an old tile again only with auto
 * update on, and where isOld and isValid draw their lines.
 */
package com.privotec.measuremap.tiles

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.database.repo.TileRepository
import com.privotec.measuremap.extensions.project.isOld
import com.privotec.measuremap.extensions.project.isValid
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.TestState.noInternet
import com.privotec.measuremap.tiles.providers.OpenStreetMapsTileProvider
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.IOException
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections

/** Automatic tile caching and the offline fallback while browsing (job E5), on the main screen's tile provider. */
@RunWith(RobolectricTestRunner::class)
class TileCacheTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is a Long so that ageDays *
     * day is computed in Long.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun setUp() {
        noInternet()
        // The cache folder is made once per process; the app's files of an earlier test are gone.
        Directories.tilesDir.mkdirs()
    }

    /** A tile as the provider stores it after downloading it, [ageDays] days ago. */
    private fun cached(provider: BaseTileProvider, x: Int, y: Int, zoom: Int, ageDays: Int = 0): ByteArray {
        // The bytes name the tile and its provider, so a tile served from the wrong place fails
        // the byte comparison.
        val bytes = "tile $x/$y/$zoom of ${provider.mapProviderName}".toByteArray()
        // The row is keyed by the provider's own URL for x, y and zoom, the same key repo.get
        // takes below.
        val tile = TileData.newTile(provider.getUrl(x, y, zoom), provider.mapProvider, provider.mapType, x, y, zoom, 256, 256, bytes)
        // Backdating 60 days moves the timestamp back 5,184,000,000 ms.
        tile.timestamp -= ageDays * day
        runBlocking { TileRepository.newInstance().insert(tile) }
        return bytes
    }

    /** The map asks for tiles on its own worker threads. */
    private fun BaseTileProvider.tile(x: Int, y: Int, zoom: Int) = runBlocking(Dispatchers.IO) { getTile(x, y, zoom) }

    private fun goOffline() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow now reports a Wi-Fi network in state DISCONNECTED.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // The broadcast announces the loss of connectivity, and idling the main looper lets
        // receivers handle it before the test goes on.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withoutNetworkTheMapShowsTheTilesCachedWhileBrowsing() {
        AppStart.toMainScreen()
        val core = App.getInstance().mmCore
        waitFor { core.tileProvider != null }
        val provider = core.tileProvider!!
        val fresh = cached(provider, 4101, 2801, 13)
        // 60 days is past the 45-day validity, yet the tile is still served offline.
        val old = cached(provider, 4102, 2801, 13, ageDays = 60)

        goOffline()
        // Offline, Google's base layer is turned off and the overlay is fully opaque, so only
        // cached tiles show.
        assertEquals(GoogleMap.MAP_TYPE_NONE, core.map!!.mapType)
        assertEquals(0f, provider.tileOverlay!!.transparency)
        assertArrayEquals(fresh, provider.tile(4101, 2801, 13)!!.data)
        assertArrayEquals(old, provider.tile(4102, 2801, 13)!!.data)
        // A tile that was never cached gives null.
        assertNull(provider.tile(4103, 2801, 13))
    }

    @Test
    fun beyondItsMaxZoomAProviderServesItsCachedParentTileScaledUp() {
        AppStart.toMainScreen()
        val core = App.getInstance().mmCore
        waitFor { core.map != null }
        // A separate OpenStreetMap provider on the live map, apart from the one the main screen
        // uses.
        val osm = OpenStreetMapsTileProvider(core.map!!)
        cached(osm, 262000, 180000, 19)
        // At zoom 20, x 524001 and y 360000 halve to 262000 and 180000, which is the cached
        // zoom-19 tile.
        assertNotNull(osm.tile(2 * 262000 + 1, 2 * 180000, 20))
        // x 524004 halves to 262002, which was never cached, so there is nothing to scale up.
        assertNull(osm.tile(2 * 262002, 2 * 180000, 20))
    }

    @Test
    fun clearingTheTileCacheInTheSettingsEmptiesIt() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        waitFor { core.tileProvider != null }
        val provider = core.tileProvider!!
        cached(provider, 4201, 2801, 13)
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.btnClearCache).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        val repo = TileRepository.newInstance()
        // Clearing runs asynchronously, so the wait ends only when the URL's row is gone.
        waitFor { runBlocking(Dispatchers.IO) { repo.get(provider.getUrl(4201, 2801, 13)) } == null }
        // The tile folder that setUp made must be empty too.
        assertTrue(Directories.tilesDir.list()!!.isEmpty())
    }

    @Test
    fun withAutoUpdateSwitchedOffInTheSettingsAnOldTileIsNotDownloadedAgain() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        waitFor { core.tileProvider != null }
        val provider = core.tileProvider!!
        // Every connection the app opens asks the proxy selector for its url first (and then fails, as here offline)
        val asked = Collections.synchronizedList(ArrayList<String>())
        // The old selector is kept to delegate to and to restore in the finally block.
        val offline = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Records each URL a connection is opened for, then defers to the old selector. The
            // list is synchronized because tiles load on worker threads.
            override fun select(uri: URI) = offline.select(uri).also { asked.add(uri.toString()) }
            // Failures are ignored: offline every connection fails, and only the attempts are
            // counted.
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try {
            // 35 days is past the 30-day age but within the 45-day validity.
            cached(provider, 4301, 2801, 13, ageDays = 35)
            provider.tile(4301, 2801, 13)
            // With auto update on, the old tile's URL was requested.
            assertTrue(provider.getUrl(4301, 2801, 13) in asked)

            main.findViewById<View>(R.id.ibToolbarSettings).performClick()
            // Toggling this switch turns auto update off for the next tile.
            main.findViewById<View>(R.id.swAutoUpdateOfflineMaps).performClick()
            val old = cached(provider, 4302, 2801, 13, ageDays = 35)
            assertArrayEquals(old, provider.tile(4302, 2801, 13)!!.data)
            // Now the cached copy comes back and its URL is never asked for.
            assertFalse(provider.getUrl(4302, 2801, 13) in asked)
        } finally {
            ProxySelector.setDefault(offline) // the selector is the JVM's: later tests get the one they had
        }
    }

    @Test
    fun aTileIsOldAfter30DaysAndNoLongerValidAfter45() {
        fun tile(ageDays: Int) = TileData(mapProvider = 0, mapType = 0, url = "u", x = 0, y = 0, zoom = 0, width = 256, height = 256,
            timestamp = System.currentTimeMillis() - ageDays * day)
        // The ages bracket the limits: 29 days is not old, 31 is old but still valid, and 46 is no
        // longer valid. So a tile turns old past 30 days and stays valid up to 45.
        assertFalse(tile(29).isOld())
        assertTrue(tile(31).isOld() && tile(31).isValid())
        assertFalse(tile(46).isValid())
    }
}
