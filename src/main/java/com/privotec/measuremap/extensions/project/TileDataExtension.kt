/*
 * Manages a map tile's image bytes, which are kept in memory and in a per-tile file named by a
 * disk hash of the tile URL, and judges tile age from a stored timestamp. setData writes through
 * to the file and stamps the size and time. getData prefers the in-memory bytes and otherwise
 * reads the file, treating empty content as absent. updateValues re-keys the tile to a new URL.
 * updateTileData downloads fresh bytes, and save inserts the record through the tile DAO.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.tiles.TileFetcher
import com.privotec.measuremap.tiles.TileUtils
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.Tile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

fun TileData.isParentOf(child: TileData): Boolean = TileUtils.isParentOf(this, child)

private fun ByteArray?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/**
 * Fills filename lazily from the URL hash and caches the resolved File. Both stay set afterwards,
 * so a changed url needs filename and file reset, as updateValues does.
 */
private fun TileData.getFile(): File {
    if (filename.isBlank()) {
        filename = Directories.hashKeyForDisk(url)
    }
    if (file == null) file = Directories.getTileDir(filename)
    return file!!
}

fun TileData?.hasData(): Boolean = this?.getData()?.isNotEmpty() ?: false

fun TileData.getTile(): Tile? =
    getData()?.let {
        if (it.isNotEmpty()) Tile(width, height, it) else null
    }

fun TileData.setData(data: ByteArray?) {
    this.data = data
    // A null or empty array leaves any existing file untouched, while dataSize becomes 0 and the
    // timestamp still advances.
    saveDataToFile(data)
    this.dataSize = data?.size?.toLong() ?: 0L
    this.timestamp = System.currentTimeMillis()
}

private fun TileData.saveDataToFile(data: ByteArray?) {
    try {
        if (!data.isNullOrEmpty()) {
            // The stream opens with append set to false, so an existing tile file is overwritten.
            // Errors are only printed, and the in-memory data stays set.
            val output = BufferedOutputStream(FileOutputStream(getFile(), false))
            output.write(data)
            output.flush()
            output.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun TileData.getData(): ByteArray? =
    this.data ?: Utils.getDataFromFile(getFile())?.let {
        if (it.isNotEmpty()) it else null
    }

fun TileData.updateValues(
    url: String,
    mapProvider: Int,
    mapType: Int,
    x: Int,
    y: Int,
    zoom: Int,
    width: Int,
    height: Int,
    data: ByteArray
) {
    this.url = url
    this.mapProvider = mapProvider
    this.mapType = mapType
    this.x = x
    this.y = y
    this.zoom = zoom
    this.width = width
    this.height = height
    filename = Directories.hashKeyForDisk(url)
    // Clearing the cached File makes getFile resolve the path for the new hash before setData
    // writes to it.
    file = null
    setData(data)
}

fun TileData.updateTileData(): Boolean {
    val data = TileFetcher.downloadData(this.url)
    // On a null or empty download result the existing bytes and timestamp are kept and false is
    // returned.
    return if (!data.isNullOrEmpty()) {
        this.setData(data)
        true
    } else {
        false
    }
}

@Suppress("SuspendFunctionOnCoroutineScope")
suspend fun TileData.save() {
    AppDatabase.getDatabase().tileDao().insert(this)
}

fun TileData.isOld(): Boolean {
    val today = Date(System.currentTimeMillis())
    // A tile counts as old after 30 days, which is 2,592,000,000 ms. isValid allows up to 45 days,
    // so a tile aged 40 days is both old and still valid.
    return today.time - this.timestamp > 1000L * 60 * 60 * 24 * 30
}

fun TileData.isValid(): Boolean {
    val today = Date(System.currentTimeMillis())
    return today.time - this.timestamp < 1000L * 60 * 60 * 24 * 45
}
