/*
 * Queues offline tile work for the service. startDownload handles one stored area, updateOldCache
 * handles every stale cached tile, and cancelDownload only marks an area id. Each queued intent
 * reaches onHandleIntent, which picks downloadArea or updateOldCache. Both hand runJob a tile
 * count and a step that returns bytes, and runJob owns the row's reset, its progress saves and the
 * final done mark. AppPrefs.isUpdatingTiles is set when a refresh is requested and cleared when it
 * ends, so the main screen does not offer another refresh meanwhile.
 */
package com.privotec.measuremap.tiles

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.database.model.getBounds
import com.privotec.measuremap.database.repo.OfflineAreaRepository
import com.privotec.measuremap.extensions.project.isOld
import com.privotec.measuremap.extensions.project.updateTileData
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import kotlinx.coroutines.runBlocking
import java.util.Collections

/**
 * Fills the tile cache for offline use, one job at a time on the service's worker thread: an
 * area's tiles (its bounds, from its zoom down to its maxZoom), or a refresh of the cached tiles
 * that are old. Each job keeps its OfflineAreaData row up to date: progress -1 waiting, 0..100
 * while running, -2 done, and size in bytes. A refresh runs under the one row whose downloadType
 * is DOWNLOAD_TYPE_UPDATE_OLD, made on its first run. A tile whose download fails stays missing.
 */
class TileFetcherIntentService : IntentService("TileFetcherIntentService") {

    companion object {
        private const val ACTION_DOWNLOAD = "com.privotec.measuremap.action.DOWNLOAD_TILES"
        private const val ACTION_UPDATE_OLD = "com.privotec.measuremap.action.UPDATE_OLD_TILES"
        private const val EXTRA_OFFLINE_AREA_ID = "offline_area_id"
        private const val PROGRESS_DONE = -2

        /**
         * Read by the worker between tiles, so a cancel takes effect while a job runs.
         */
        private val cancelledAreaIds: MutableSet<Long> = Collections.synchronizedSet(HashSet())

        /**
         * The area's own row decides what is fetched; downloadType is the kind the caller asks
         * for (App resumes with 0, MapOfflinerMapActivity starts a new area with 1), and both are
         * downloads of the area's bounds.
         */
        @Suppress("UNUSED_PARAMETER")
        fun startDownload(context: Context, offlineAreaId: Long, downloadType: Int) {
            // Clears an earlier cancel of the same area, so a restarted download is not stopped at
            // its first tile.
            cancelledAreaIds.remove(offlineAreaId)
            context.startService(Intent(context, TileFetcherIntentService::class.java)
                    .setAction(ACTION_DOWNLOAD)
                    .putExtra(EXTRA_OFFLINE_AREA_ID, offlineAreaId))
        }

        fun updateOldCache(context: Context) {
            // Set before the intent is queued; only the end of updateOldCache clears it.
            AppPrefs.getInstance().isUpdatingTiles = true
            context.startService(Intent(context, TileFetcherIntentService::class.java).setAction(ACTION_UPDATE_OLD))
        }

        @Suppress("UNUSED_PARAMETER")
        fun cancelDownload(context: Context, offlineAreaId: Long) {
            // Nothing else happens here. A running or queued job for the area stops at the next
            // tile it checks. An id with no job stays in the set until startDownload removes it.
            cancelledAreaIds.add(offlineAreaId)
        }
    }

    /**
     * Both are created on first use, which is on the worker thread.
     */
    private val tileFetcher by lazy { TileFetcher() }
    private val offlineAreaRepo by lazy { OfflineAreaRepository.newInstance() }

    /**
     * IntentService hands intents over one at a time off the main thread, so the blocking database
     * calls below can run here. A missing or unknown action does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            // A missing id arrives as -1.
            ACTION_DOWNLOAD -> downloadArea(intent.getLongExtra(EXTRA_OFFLINE_AREA_ID, -1))
            ACTION_UPDATE_OLD -> updateOldCache()
        }
    }

    private fun downloadArea(offlineAreaId: Long) {
        // An area that is no longer stored ends the job without touching any row.
        val area = offlineAreaRepo.get(offlineAreaId) ?: return
        // The providers ask for their urls at the screen density, so the cached urls match theirs.
        val scale = resources.displayMetrics.density
        val tiles = TileUtils.getTilesForBounds(area.getBounds(), area.zoom, area.maxZoom, true)
        runJob(area, tiles.size) { i ->
            val tile = tiles[i]
            val url = BaseTileProvider.getUrl(area.mapProvider, area.mapType, tile.x, tile.y, tile.zoom, scale)
            val cached = tileFetcher.repository.get(url)
            // A tile not yet cached is downloaded; a failed download counts 0 bytes for that tile.
            if (cached == null) {
                tileFetcher.downloadAndCache(url, area.mapProvider, area.mapType, tile.x, tile.y, tile.zoom,
                        BaseTileProvider.TILE_WIDTH, BaseTileProvider.TILE_HEIGHT)?.dataSize ?: 0L
            } else {
                // A cached tile that is old is fetched again before its dataSize is counted.
                if (cached.isOld()) refresh(cached)
                cached.dataSize
            }
        }
    }

    private fun updateOldCache() {
        // Reuses the first stored refresh row, or builds one named from resources and inserts it
        // before the job starts.
        val area = runBlocking { offlineAreaRepo.getUpdateDownload() }.firstOrNull()
                ?: OfflineAreaData(name = getString(R.string.map_offliner_downloads),
                        downloadType = OfflineAreaData.DOWNLOAD_TYPE_UPDATE_OLD).also { runBlocking { offlineAreaRepo.insert(it) } }
        val urls = tileFetcher.repository.findOldTiles()
        // A null url, or a url whose tile is no longer cached, counts 0 bytes.
        runJob(area, urls.size) { i ->
            urls[i]?.let { tileFetcher.repository.get(it) }?.let { refresh(it); it.dataSize } ?: 0L
        }
        // Also reached after a cancel, because runJob returns normally when it stops early.
        AppPrefs.getInstance().isUpdatingTiles = false
    }

    /**
     * Downloads the tile again; when that fails the old data stays.
     */
    private fun refresh(tile: TileData) {
        // The row is written only when updateTileData reports success.
        if (tile.updateTileData()) runBlocking { tileFetcher.repository.update(tile) }
    }

    /**
     * Runs count steps, each giving the bytes its tile holds, and saves the area's size and
     * progress as the percentage changes; stops at once when the area is cancelled.
     */
    private fun runJob(area: OfflineAreaData, count: Int, step: (Int) -> Long) {
        // Size and progress are reset and saved before the first step, so a rerun counts from
        // zero.
        area.size = 0
        area.progress = 0
        saveArea(area)
        for (i in 0 until count) {
            // remove both tests the cancel and clears it, so a cancel acts once; the row keeps the
            // size and progress it reached and is not marked done.
            if (cancelledAreaIds.remove(area.id)) return
            area.size += step(i)
            // Example: for 3 tiles the progress goes 33, 66, 100. For 400 tiles it changes every 4
            // tiles, so the row is saved about 100 times. For 0 tiles the loop is skipped and
            // nothing is divided.
            val progress = ((i + 1) * 100L / count).toInt()
            if (progress != area.progress) {
                area.progress = progress
                saveArea(area)
            }
        }
        area.progress = PROGRESS_DONE
        // The finish time is stored together with the done mark.
        area.timestamp = System.currentTimeMillis()
        saveArea(area)
    }

    private fun saveArea(area: OfflineAreaData) {
        // Blocks the worker until the row is written, so the saves keep their order.
        runBlocking { offlineAreaRepo.update(area) }
    }
}
