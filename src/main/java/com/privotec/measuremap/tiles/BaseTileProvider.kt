/*
 * Supplies map tiles to a Google Maps tile overlay, pulling each tile from a local repository or
 * downloading it and saving it back asynchronously. The map calls getTile on its own threads,
 * which goes through loadTile to choose a plain, HD or overzoomed tile by zoom and settings, then
 * through the synchronized repository-or-download getTile. Camera callbacks, a connectivity
 * receiver and the mapType setter share state (current zoom, backdrop gate, connection flag) that
 * decides whether tiles are fetched, shown or drawn as backdrop ground overlays. reloadTileOverlay
 * rebuilds the overlay whenever provider, type or connection changes, and onDestroy stops any
 * later rebuild.
 */
package com.privotec.measuremap.tiles

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.os.SystemClock

import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.extensions.project.getTile
import com.privotec.measuremap.extensions.project.hasData
import com.privotec.measuremap.extensions.project.isOld
import com.privotec.measuremap.extensions.project.isValid
import com.privotec.measuremap.extensions.project.updateTileData
import com.privotec.measuremap.extensions.project.updateValues
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tiles.providers.AppleMapsTileProvider
import com.privotec.measuremap.tiles.providers.ArcGISTileProvider
import com.privotec.measuremap.tiles.providers.ArcGISWorldStreetMapTileProvider
import com.privotec.measuremap.tiles.providers.BingMapsTileProvider
import com.privotec.measuremap.tiles.providers.GoogleMapsTileProvider
import com.privotec.measuremap.tiles.providers.HereMapsTileProvider
import com.privotec.measuremap.tiles.providers.MapBoxTileProvider
import com.privotec.measuremap.tiles.providers.OpenCycleMapsTileProvider
import com.privotec.measuremap.tiles.providers.OpenStreetMapsTileProvider
import com.privotec.measuremap.tiles.providers.TomTomTileProvider
import com.privotec.measuremap.tiles.providers.USGSTileProvider
import com.privotec.measuremap.tiles.providers.YandexMapsTileProvider
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider

import java.io.ByteArrayOutputStream

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.jetbrains.anko.dip

abstract class BaseTileProvider(protected var mMap: GoogleMap,
                                mapType: Int = SettingsPrefs.getInstance().mapType) : TileProvider {
    /**
     * Read-only view of the current overlay; it becomes null after removeTileOverlay and is
     * replaced on every reload.
     */
    val tileOverlay: TileOverlay?
        get() = mTileOverlay

    private var mTileOverlay: TileOverlay? = null

    /**
     * False from camera move start until camera idle, so no backdrop ground overlays are made from
     * tiles that arrive while the camera is moving.
     */
    private var mCanUpdateBackdrop = true

    protected var app = App.getInstance()

    abstract val mapProvider: Int

    abstract val mapProviderName: String

    val mapTypeName: String
        get() {
            // Maps the numeric map type to a localized label; any code outside 0 to 3 gives an
            // empty string.
            return when (mapType) {
                3 -> app.getString(R.string.setting_terrain)
                0 -> app.getString(R.string.setting_map)
                2 -> app.getString(R.string.setting_hybrid)
                1 -> app.getString(R.string.setting_satellite)
                else -> ""
            }
        }

    /**
     * The constructor's initial value sets the field directly without calling this setter, so only
     * later assignments rebuild the overlay.
     */
    var mapType: Int = mapType
        set(value) {
            field = value
            reloadTileOverlay()
        }

    /**
     * False only while provider 0 has a connection; getTile then returns null so the native base
     * map shows through.
     */
    private var mShowTiles = true

    /**
     * Set once by onDestroy; it blocks every later overlay rebuild, including those from
     * connectivity broadcasts.
     */
    private var isDestroyed = false

    /**
     * Integer camera zoom from the last move or idle callback; backdrops are made only for tiles
     * of this zoom.
     */
    private var mZoom = 0

    private var mScreenBounds: LatLngBounds? = null

    private val backdropTiler = BackdropTiler(mMap)

    /**
     * Backdrop ground overlays are made only on API 23 (M) or newer.
     */
    private val mBackdropEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private val tileFetcher = TileFetcher()

    private val tileRepo = tileFetcher.repository

    /**
     * SupervisorJob keeps one failed save from cancelling other pending saves on this scope.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Assumed true until the first connectivity broadcast; it decides whether missing tiles are
     * downloaded and whether provider 0 uses the native map.
     */
    private var hasInternetConnection = true

    private var connectivityReceiverRegistered = false

    abstract val baseUrl: String

    abstract val maxZoom: Int

    private val mConnectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onConnectionStateChanged(intent)
        }
    }

    /**
     * Tile edge in pixels for this screen: 256 dp at density 2 gives 512, used as the requested
     * size of HD tiles from providers 0, 2 and 3.
     */
    private val realSize = app.dip(TILE_WIDTH.toFloat())

    /**
     * Screen density for subclasses, for example to build their URLs.
     */
    protected val scale = app.resources.displayMetrics.density

    /**
     * Called by the map for each tile it needs; returns null both for a missing tile and for tiles
     * hidden by mShowTiles.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        var tile: Tile? = null

        try {
            val startTime = System.currentTimeMillis()
            SLog.d("getting tile - 0; x=$x; y=$y; zoom=$zoom")
            val bounds = TileUtils.boundsOfTile(x, y, zoom)
            var t = loadTile(x, y, zoom)
            SLog.d("getTile(P1) - x=$x; y=$y; zoom=$zoom (time=${System.currentTimeMillis() - startTime}) - $mShowTiles/${t != null}")
            if (t == null) {
                return null
            }
            // && binds tighter than ||, so an invalid tile is always refreshed, and an old one
            // only when auto-update is on; the refreshed record is saved in the background.
            if (t.isOld() && app.mAutoUpdateTiles || !t.isValid()) {
                SLog.d("updating tile - x=$x; y=$y; zoom=$zoom")
                t.updateTileData()
                saveTile(t)
                SLog.d("getTile(P2) - x=$x; y=$y; zoom=$zoom (time=${System.currentTimeMillis() - startTime})")
            }


            // Checked after loading, so a hidden overlay still fills and refreshes the cache.
            if (!mShowTiles) {
                return null
            }

            tile = t.getTile()

            SLog.d("getTile(P3) - x=$x; y=$y; zoom=$zoom (time=${System.currentTimeMillis() - startTime})")

            val data = tile?.data

            if (tile != null && data != null && data.isNotEmpty()) {
                // A backdrop is made only while the camera is idle, for tiles at the current
                // camera zoom, and at most zoom 20.
                if (mBackdropEnabled && mCanUpdateBackdrop) {
                    if (mZoom == zoom && zoom <= 20) {
                        // Passes a new Tile wrapping the same byte data to the backdrop tiler.
                        val backdropTile = Tile(tile.width, tile.height, data)
                        backdropTiler.createGroundOverlay(x, y, zoom, backdropTile, bounds)
                    }
                }
            } else {
                SLog.d("getTile - NULL x=$x; y=$y; zoom=$zoom (time=${System.currentTimeMillis() - startTime})")
                tile = null
            }

            SLog.d("getTile(P4) - x=$x; y=$y; zoom=$zoom (time=${System.currentTimeMillis() - startTime}) ${(tile != null)}")
        } catch (e: Exception) {
            // Any failure leaves tile as it stands at that point, so the map gets that value
            // instead of an exception.
            e.printStackTrace()
        }

        return tile
    }

    /**
     * Builds one double-resolution tile by merging the four child tiles at zoom + 1: (2x, 2y),
     * (2x+1, 2y), (2x, 2y+1), (2x+1, 2y+1) into slots 0 to 3.
     */
    private fun getHDTile(x: Int, y: Int, zoom: Int): Tile? {
        var returnTile: Tile? = null
        try {
            val startTime = System.currentTimeMillis()
            val url1 = getUrl(x * 2, y * 2, zoom + 1)
            val url2 = getUrl(x * 2 + 1, y * 2, zoom + 1)
            val url3 = getUrl(x * 2, y * 2 + 1, zoom + 1)
            val url4 = getUrl(x * 2 + 1, y * 2 + 1, zoom + 1)
            val tiles = arrayOfNulls<Tile>(4)
            // Each child is downloaded if it is not in the repository, since downloadIfNotFound is
            // true.
            val t1d = getTileFromFetcher(url1, x * 2, y * 2, zoom + 1, true)
            val t1 = t1d?.let { it.getTile()?.let { p -> Pair(0, p) } }
            t1?.first?.let { tiles[t1.first] = t1.second }
            val t2d = getTileFromFetcher(url2, x * 2 + 1, y * 2, zoom + 1, true)
            val t2 = t2d?.let { it.getTile()?.let { p -> Pair(1, p) } }
            t2?.first?.let { tiles[t2.first] = t2.second }
            val t3d = getTileFromFetcher(url3, x * 2, y * 2 + 1, zoom + 1, true)
            val t3 = t3d?.let { it.getTile()?.let { p -> Pair(2, p) } }
            t3?.first?.let { tiles[t3.first] = t3.second }
            val t4d = getTileFromFetcher(url4, x * 2 + 1, y * 2 + 1, zoom + 1, true)
            val t4 = t4d?.let { it.getTile()?.let { p -> Pair(3, p) } }
            t4?.first?.let { tiles[t4.first] = t4.second }
            // requireNoNulls throws when any child is missing, and the empty catch then makes the
            // method return null, so a merge needs all four children.
            val mergedTile = TileUtils.mergeBitmaps(tiles.apply { requireNoNulls() })
            if (mergedTile != null) {
                returnTile = Tile(TILE_WIDTH, TILE_HEIGHT, mergedTile)
                val endTime = System.currentTimeMillis()
                SLog.i("getTile - stage3 zoom=$zoom; x=$x; y=$y     (time=${endTime - startTime} ms)")
            }
        } catch (e: Exception) {
        }
        return returnTile
    }

    /**
     * Cuts one cell of a div-by-div grid from the tile and scales it back up to full tile size: a
     * 256 px tile with div 4 gives a 64 px crop at column xPos, row yPos, enlarged to 256 px.
     */
    private fun getTilePart(t: Tile, div: Int, xPos: Int, yPos: Int): Tile {
        val options = BitmapFactory.Options().apply {
            inScaled = false
            inDither = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val bitmap = t.data.let { BitmapFactory.decodeByteArray(it, 0, it.size, options) }
        val w = bitmap.width / div
        val h = bitmap.height / div

        // Offsets are xPos * w and yPos * h, so xPos and yPos must be in 0 until div or the crop
        // leaves the bitmap.
        val croppedTile = Bitmap.createBitmap(bitmap, xPos * w, yPos * h, w, h)
        bitmap.recycle()
        val bitmapTile = Bitmap.createScaledBitmap(croppedTile, t.width, t.height, true)
        // createScaledBitmap may return its input when no scaling is needed, so the crop is
        // recycled only when a new bitmap was made.
        if (croppedTile !== bitmapTile) croppedTile.recycle()

        val bos = ByteArrayOutputStream()
        // Re-encoded as JPEG at quality 100 whatever the source format was, so any transparency is
        // lost.
        bitmapTile.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        bitmapTile.recycle()
        return Tile(t.width, t.height, bos.toByteArray())
    }

    /**
     * Unlike the private variant, this crops width by height pixels starting at the grid cell and
     * does not scale the result.
     */
    protected fun getTilePart(t: Tile, div: Int, xOffset: Int, yOffset: Int, width: Int, height: Int): Tile {
        val bitmap = t.data.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val w = bitmap.width / div
        val h = bitmap.height / div

        val bitmapTile = Bitmap.createBitmap(bitmap, xOffset * w, yOffset * h, width, height)
        val bos = ByteArrayOutputStream()
        bitmapTile.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        return Tile(width, height, bos.toByteArray())
    }

    abstract fun getUrl(x: Int, y: Int, zoom: Int): String

    /**
     * Updates the existing repository record for this URL in place or creates a new one; either
     * way it is saved in the background.
     */
    protected fun addTileToCache(url: String, x: Int, y: Int, zoom: Int, t: Tile) : TileData {
        return tileRepo.get(url)?.also {
            it.updateValues(url, mapProvider, mapType, x, y, zoom, t.width, t.height, t.data)
            saveTile(it)
        } ?: newTile(url, x, y, zoom, t).also { saveTile(it) }
    }

    private fun newTile(url: String, x: Int, y: Int, zoom: Int, t: Tile) : TileData {
        return newTile(url, x, y, zoom, t.width, t.height, t.data)
    }

    private fun newTile(url: String, x: Int, y: Int, zoom: Int, width: Int, height: Int, data: ByteArray) : TileData {
        return TileData.newTile(url, mapProvider, mapType, x, y, zoom, width, height, data)
    }

    /**
     * Uses the fixed 256 by 256 tile size.
     */
    internal fun getTileFromFetcher(url: String, x: Int, y: Int, zoom: Int, downloadIfNotFound: Boolean): TileData? {
        return getTile(url, x, y, zoom, TILE_WIDTH, TILE_HEIGHT, downloadIfNotFound)
    }

    /**
     * Synchronized on the provider, so the map's tile threads read and download one tile at a
     * time.
     */
    @Synchronized
    fun getTile(url: String, x: Int, y: Int, zoom: Int, width: Int, height: Int, downloadIfNotFound: Boolean): TileData? {
        var tileData : TileData? = null
        try {
            SLog.i("getTile - $url")
            val startTime = System.currentTimeMillis()
            // The repository is keyed by URL, so a hit is returned whatever x, y and zoom were
            // passed.
            tileData =
                tileRepo.get(url)?.also{
                    SLog.i("got tile FROM DISK time: ${System.currentTimeMillis() - startTime} ms")
                }
            if(downloadIfNotFound) {
                if(tileData == null) {
                    SLog.i("getTile DOWNLOAD - $url")
                    val data = TileFetcher.downloadData(url)
                    // Null or empty downloads leave tileData null; a download is saved only when
                    // tile caching is on, but it is returned either way.
                    if (data != null && data.isNotEmpty()) {
                        tileData = newTile(url, x, y, zoom, width, height, data)
                        if (app.mIsCacheTile) {
                            saveTile(tileData)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return tileData
    }

    /**
     * Chooses how to get the tile at (x, y, zoom): below maxZoom a normal or HD tile, at maxZoom a
     * normal tile, above maxZoom an enlarged part of the maxZoom parent.
     */
    private fun loadTile(x: Int, y: Int, zoom: Int): TileData?  {
        var returnTile : TileData? = null

        val url = getUrl(x, y, zoom)
        SLog.i("loadTile - zoom=$zoom; x=$x; y=$y")

        val startTime = SystemClock.uptimeMillis()
        try {
            if (maxZoom > zoom) {
                if (app.mHDTiles) {
                    when(mapProvider) {
                        // These providers get the plain URL at the larger pixel size; whether the
                        // download itself is larger depends on the URL the subclass builds.
                        0, 2, 3 -> returnTile = getTile(url, x, y, zoom, realSize, realSize, true)
                        else -> {
                            // HD tiles are stored under an "HD-" prefixed key so they do not
                            // replace plain tiles of the same URL, and only the repository is
                            // checked here.
                            returnTile = getTileFromFetcher("HD-$url", x, y, zoom, false)
                            if (returnTile == null) {
                                // No cached HD tile: build one from the four tiles of the next zoom level
                                getHDTile(x, y, zoom)?.also {
                                    returnTile =
                                        newTile("HD-$url", x, y, zoom, it)
                                    if (app.mIsCacheTile) {
                                        saveTile(returnTile!!)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Missing tiles are downloaded only while connected; offline this returns
                    // cached tiles only.
                    returnTile = getTileFromFetcher(url, x, y, zoom, hasInternetConnection)
                }
            } else {
                if (zoom == maxZoom) {
                    returnTile = getTileFromFetcher(url, x, y, zoom, hasInternetConnection)
                } else {
                    // Overzoom: maxZoom 18, zoom 20, x 13, y 6 climbs to parent (3, 1) at zoom 18,
                    // div is 4, and the part taken is column 13 % 4 = 1, row 6 % 4 = 2.
                    var div = 0

                    var orgX = x
                    var orgY = y

                    // Walk up to the parent tile at maxZoom; its matching part is scaled up below
                    if (maxZoom + 1 <= zoom) {
                        for (i in zoom downTo maxZoom + 1) {
                            val k1 = orgX % 2 == 0
                            val k2 = orgY % 2 == 0

                            if (!k1) orgX--
                            orgX /= 2
                            if (!k2) orgY--
                            orgY /= 2
                        }
                    }
                    div = 2.0.pow((zoom - maxZoom).toDouble()).toInt()

                    val url2 = getUrl(orgX, orgY, maxZoom)

                    // The parent is fetched by its own URL but, if downloaded, recorded with the
                    // child's x, y and zoom.
                    returnTile = getTileFromFetcher(url2, x, y, zoom, hasInternetConnection)
                    returnTile?.also {
                        if(it.hasData()) {
                            it.getTile()?.also { tile ->
                                returnTile = newTile(url, x, y, zoom, getTilePart(tile, div, x % div, y % div))
                            }
                        } else {
                            returnTile = null
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        SLog.i("tile done ($x, $y, $zoom) time=${SystemClock.uptimeMillis() - startTime}")

        // Tiles without data are reported as missing, so callers never get an empty record.
        return if (returnTile.hasData()) returnTile else null
    }

    private fun getLowestQualityTile(orgX: Int, orgY: Int, orgZoom: Int): Tile? {
        var x = orgX
        var y = orgY
        for (zoom in orgZoom downTo  1) {
            val k1 = x % 2 == 0
            val k2 = y % 2 == 0

            if (!k1) x--
            x /= 2
            if (!k2) y--
            y /= 2

            val url = getUrl(x, y, zoom)

            getTileFromFetcher(url, x, y, zoom, false)?.also {
                return it.getTile()!!.let { t -> getTilePart(t, 2 * (zoom - orgZoom), orgX % 2.0.pow(zoom - orgZoom).toInt(), orgY % 2.0.pow(zoom - orgZoom).toInt()) }
            }
        }
        return null
    }

    /**
     * Fire-and-forget: the caller continues before the insert ends, so a tile read right after may
     * not yet be on disk.
     */
    private fun saveTile(tileData: TileData) {
        ioScope.launch {
            tileRepo.insert(tileData)
        }
    }

    /**
     * Rebuilds the overlay for the current provider, type and connection; the old overlay and
     * backdrops are removed first so two overlays never stack.
     */
    fun reloadTileOverlay() {
        if (isDestroyed) return
        removeTileOverlay()
        SLog.i("setMapProvider - $mapProvider")
        mMap?.also {
            clearBackdropCache()

            // Provider 0 online uses the native Google base map with a fully transparent overlay;
            // otherwise the native map is off and this provider's tiles are the only map.
            mShowTiles = mapProvider != 0 || !hasInternetConnection
            if(mapProvider == 0 && hasInternetConnection) {
                when (mapType) {
                    0 -> mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                    1 -> mMap. mapType = GoogleMap.MAP_TYPE_SATELLITE
                    2 -> mMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                    3 -> mMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
                }
            } else {
                mMap.mapType = GoogleMap.MAP_TYPE_NONE
            }

            mTileOverlay = mMap.addTileOverlay(
                TileOverlayOptions()
                    .tileProvider(this)
                    .zIndex(mapProvider + 30.0f)
                    .visible(true)
                    .fadeIn(true)
                    .transparency(if(mShowTiles) 0.0f else 1.0f)
            )
        }
    }

    /**
     * Drops the overlay's z-index to near the lowest float and hides it before removal, and clears
     * its cached tiles.
     */
    private fun removeTileOverlay() {
        mTileOverlay?.apply {
            zIndex = -2_147_483_647f
            clearTileCache()
            isVisible = false
            remove()
        }
        mTileOverlay = null
    }

    private fun onConnectionStateChanged(intent: Intent) {
        // Connected only if the network check passes and the broadcast does not report no
        // connectivity; the rebuild then switches between native map and tiles.
        hasInternetConnection = Utils.isNetworkConnected(app) &&
                !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        SLog.i("onConnectionStateChanged - hasConnection: $hasInternetConnection")
        reloadTileOverlay()
    }

    fun setTileOverlayVisible(visible: Boolean) {
        mTileOverlay?.isVisible = visible
    }

    /**
     * The flag pairs each unregister with one register, since unregistering a receiver that is not
     * registered throws.
     */
    fun onPause() {
        if(connectivityReceiverRegistered) {
            app.unregisterReceiver(mConnectivityReceiver)
            connectivityReceiverRegistered = false
        }
    }

    /**
     * Uses the CONNECTIVITY_ACTION broadcast; call in step with onPause so the receiver is not
     * registered twice.
     */
    fun onResume() {
        if(!connectivityReceiverRegistered) {
            app.registerReceiver(mConnectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            connectivityReceiverRegistered = true
        }
    }

    /**
     * Call last: after this no overlay is rebuilt, even by a connectivity broadcast or a mapType
     * change.
     */
    fun onDestroy() {
        isDestroyed = true
        removeTileOverlay()
        clearBackdropCache()
    }

    fun onBeforeMapCleared() {
    }

    /**
     * Clearing the map removes its overlays, so the backdrop cache is reset and the tile overlay
     * added again.
     */
    fun onMapCleared() {
        backdropTiler.clearCache()
        reloadTileOverlay()
    }

    fun onCameraMoveStart() {
        mCanUpdateBackdrop = false
    }

    fun onCameraMove() {
        mScreenBounds = mMap.projection.visibleRegion.latLngBounds
        mZoom = mMap.cameraPosition.zoom.toInt()
    }

    /**
     * Reopens backdrop creation and prunes unused backdrops once more than 30 exist.
     */
    fun onCameraIdle() {
        val zoom = mMap.cameraPosition.zoom.toInt()
        mCanUpdateBackdrop = true

        if(backdropTiler.getBackdropCount() > 30) {
            backdropTiler.clearUnused()
        }

        mZoom = zoom
    }

    /**
     * Clears the overlay's in-memory tiles only after the fetcher's clear finishes, so the map
     * refetches from the emptied cache, then runs the callback.
     */
    fun clearTileCache(callback : () -> Unit) {
        tileFetcher.clearCache {
            mTileOverlay?.clearTileCache()
            callback()
        }
    }

    private fun clearBackdropCache() {
        backdropTiler.clearCacheAndRemoveOverlays()
    }

    companion object {
        const val TILE_WIDTH = 256
        const val TILE_HEIGHT = 256

        /**
         * Provider codes without a case here, such as 0 and 7, get the Google Maps provider.
         */
        fun newInstance(map: GoogleMap, mapProvider: Int): BaseTileProvider {
            return when (mapProvider) {
                1 -> BingMapsTileProvider(map)
                2 -> MapBoxTileProvider(map)
                3 -> HereMapsTileProvider(map)
                4 -> AppleMapsTileProvider(map)
                5 -> OpenStreetMapsTileProvider(map)
                6 -> OpenCycleMapsTileProvider(map)
                8 -> ArcGISTileProvider(map)
                9 -> YandexMapsTileProvider(map)
                10 -> ArcGISWorldStreetMapTileProvider(map)
                11 -> USGSTileProvider(map)
                12 -> TomTomTileProvider(map)
                else -> GoogleMapsTileProvider(map)
            }
        }

        /**
         * Builds a URL without an instance; only the Here and Google providers take the screen
         * scale, and unknown codes use Google's.
         */
        fun getUrl(mapProvider: Int, mapType: Int, x: Int, y: Int, zoom: Int, scale: Float): String {
            return when (mapProvider) {
                1 -> BingMapsTileProvider.getUrl(mapType, x, y, zoom)
                2 -> MapBoxTileProvider.getUrl(mapType, x, y, zoom)
                3 -> HereMapsTileProvider.getUrl(mapType, scale, x, y, zoom)
                4 -> AppleMapsTileProvider.getUrl(mapType, x, y, zoom)
                5 -> OpenStreetMapsTileProvider.getUrl(mapType, x, y, zoom)
                6 -> OpenCycleMapsTileProvider.getUrl(mapType, x, y, zoom)
                8 -> ArcGISTileProvider.getUrl(mapType, x, y, zoom)
                9 -> YandexMapsTileProvider.getUrl(mapType, x, y, zoom)
                10 -> ArcGISWorldStreetMapTileProvider.getUrl(mapType, x, y, zoom)
                11 -> USGSTileProvider.getUrl(mapType, x, y, zoom)
                12 -> TomTomTileProvider.getUrl(mapType, x, y, zoom)
                else -> GoogleMapsTileProvider.getUrl(mapType, scale, x, y, zoom)
            }
        }
    }
}
