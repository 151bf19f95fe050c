/*
 * Downloads map tile images over HTTP and caches them in a tile repository, reusing the stored
 * record when one already exists for the URL. downloadAndCache checks the repository first. On a
 * miss it fetches bytes with downloadData and wraps a non-empty result in a new TileData; on a hit
 * it calls updateTileData. In both cases the tile is then saved on a background IO scope.
 * downloadAndCacheAsync runs that lookup off the calling thread, and clearCache empties both the
 * repository and the tiles directory before calling back on the main dispatcher.
 */
package com.privotec.measuremap.tiles

import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.database.repo.TileRepository
import com.privotec.measuremap.extensions.project.setData
import com.privotec.measuremap.extensions.project.updateTileData
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TileFetcher {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs in the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    internal val tileRepo = TileRepository.newInstance()

    val repository: TileRepository
        get() = tileRepo

    fun downloadAndCacheAsync(url: String, mapProvider: Int, mapType: Int, x: Int, y: Int, zoom: Int, width: Int, height: Int) : Job {
        return scope.launch {
            downloadAndCache(url, mapProvider, mapType, x, y, zoom, width, height)
        }
    }

    /**
     * Synchronized on the instance, so concurrent async requests run this lookup-and-download one
     * at a time.
     */
    @Synchronized
    fun downloadAndCache(url: String, mapProvider: Int, mapType: Int, x: Int, y: Int, zoom: Int, width: Int, height: Int) : TileData? {

        var tileData = tileRepo.get(url)
        if (tileData == null) {
            (downloadData(url))?.let { data ->
                if ( data.isNotEmpty() ) {
                    // The id starts at 0 and is set only when the background insert in saveTile
                    // completes.
                    tileData =  TileData(0, mapProvider, mapType, url, x, y, zoom, width, height).apply {
                        setData( data )
                    }
                }
            }
        } else {
            tileData?.updateTileData()
        }

        // saveTile returns before the insert finishes, so the returned object may still carry id
        // 0.
        tileData?.let {
            saveTile(it)
        }

        return tileData
    }

    private fun saveTile(tileData: TileData) : Job {
        return scope.launch {
            tileData.id = tileRepo.insert(tileData)
        }
    }

    fun clearCache(callback: () -> Unit) : Job {
        return scope.launch {
            tileRepo.deleteAll()
            Utils.deleteChildren(Directories.tilesDir)
            // The callback is posted to the main dispatcher only after both the rows and the files
            // have been deleted.
            mainScope.launch {
                callback()
            }
        }
    }

    companion object {
        private const val TAG = "TileFetcher"
        private const val BUFFER_SIZE = 4096

        /**
         * Returns the full body only for HTTP 200; any other status, or any exception, yields
         * null, and the exception is printed rather than thrown.
         */
        fun downloadData(urlString: String) : ByteArray? {

            var start = 0L

            var inputStream: BufferedInputStream? = null
            var outputStream: ByteArrayOutputStream? = null
            var bytes: ByteArray? = null

            try {
                start = System.currentTimeMillis()
                val url = URL(urlString)
                val httpConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                httpConnection.allowUserInteraction = false
                httpConnection.instanceFollowRedirects = true
                httpConnection.doInput = true
                httpConnection.requestMethod = "GET"

                try {
                    httpConnection.connect()
                    val responseCode = httpConnection.responseCode

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = BufferedInputStream(httpConnection.inputStream)
                        outputStream = ByteArrayOutputStream()
                        val bufferedOutputStream = BufferedOutputStream(outputStream)
                        copy(inputStream, bufferedOutputStream)
                        // Closing the buffered wrapper flushes its pending bytes into
                        // outputStream; without this, toByteArray could miss the tail of the tile.
                        bufferedOutputStream.close()
                        outputStream.close()
                        bytes = outputStream.toByteArray()
                        Logger.i(TAG, "Download tile data complete: time=${System.currentTimeMillis()-start}")
                    }
                } finally {
                    // Errors during cleanup are swallowed so they cannot replace the result
                    // already read.
                    try {
                        httpConnection.disconnect()
                        inputStream?.close()
                        outputStream?.close()
                    } catch (ex: Exception) {
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return bytes
        }

        @Throws(IOException::class)
        fun copy(input: BufferedInputStream, output: BufferedOutputStream): Long {
            val buffer = ByteArray(BUFFER_SIZE)

            var count: Long = 0
            var n = input.read(buffer)
            while (n != -1) {
                output.write(buffer, 0, n)
                count += n.toLong()
                n = input.read(buffer)
            }
            return count
        }
    }
}
