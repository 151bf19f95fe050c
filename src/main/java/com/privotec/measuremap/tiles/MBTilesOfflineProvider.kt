/*
 * Serves map tiles from an MBTiles SQLite file to a GoogleMap tile overlay and exposes the file's
 * metadata as a Layer. The constructor opens the database, scales the shared tile size to screen
 * density, and reads metadata through getStringValue. It then posts a message to OverlayHandler,
 * which adds the tile overlay on the main looper with this object as provider. getTile answers the
 * map's tile requests by flipping the row into TMS order and querying the tiles table. Setting
 * name or description writes back to the metadata table, and remove and removeUi post the
 * overlay's removal and close the database.
 */
package com.privotec.measuremap.tiles

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.privotec.measuremap.custom.BoundingBox
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import java.io.File
import org.jetbrains.anko.dip

class MBTilesOfflineProvider : TileProvider, Layer {

    private val mPath: String
    private var mName: String = ""
    private var mDescription: String = ""

    companion object {
        private val TAG = "MBTilesLayer"

        /**
         * These are companion fields shared by every instance, and each constructor overwrites
         * them with the density-scaled size.
         */
        var TILE_WIDTH = 256
        var TILE_HEIGHT = 256

        val TABLE_TILES = "tiles"

        val TABLE_METADATA = "metadata"

        val COL_TILES_TILE_DATA = "tile_data"
        val COL_VALUE = "value"
    }

    override val type: Int
        get() = 0

    override val bounds: LatLngBounds
        get() {
            val boundingBox = this.boundingBox
            val builder = LatLngBounds.Builder()
            builder.include(LatLng(boundingBox!!.latNorth, boundingBox.lonWest))
            builder.include(LatLng(boundingBox.latSouth, boundingBox.lonEast))
            return builder.build()
        }

    override var name: String
        get() = mName
        set(value) {
            // The metadata row is written first, and the in-memory name changes even when no row
            // matched.
            setMetadataValue("name", value)
            mName = value
        }

    override var description: String
        get() = mDescription
        set(value) {
            setMetadataValue("description", value)
            mDescription = value
        }


    /**
     * Stays null if opening failed, and later non-null assertions on it then throw.
     */
    private var mapDb: SQLiteDatabase? = null // the MBTiles map database

    private var mLevels: Int = 0
    private var mTileOverlay: TileOverlay? = null

    private val app: App

    var transparency: Float = 0.toFloat()
        set(value) {
            field = value
            // If the tile overlay has not been added yet, the value is applied when the main looper
            // adds it after the constructor posts its message.
            this.mTileOverlay?.transparency = value
        }

    var boundingBox: BoundingBox?
        private set

    var minZoomLevel: Float = 0.toFloat()
        private set
    var maxZoomLevel: Float = 0.toFloat()
        private set
    var center: LatLng? = null
        private set
    var attribution: String? = null
        private set
    var mbTilesType: String? = null
        private set
    var version: String? = null
        private set

    /**
     * Defaults are set before loadMetadata, so any metadata entry that is absent or empty keeps
     * its default.
     */
    constructor(app: App, mPath: String) {
        this.boundingBox = BoundingBox()
        this.mName = ""
        this.mbTilesType = ""
        this.version = ""
        this.mDescription = ""
        this.minZoomLevel = 0f
        this.maxZoomLevel = 22f

        this.app = app
        this.mPath = mPath
        try {
            // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which setMetadataValue needs in order to
            // write.
            mapDb = SQLiteDatabase.openDatabase(mPath, null, 0)
            Logger.i(TAG, "MBTiles loaded successfully 1")
        } catch (e: Exception) {
            // A failed open is only logged here, and construction continues.
            Logger.e(TAG, e.message)
        }

        // Converts 256 dp to pixels; at density 2 both tile dimensions become 512.
        TILE_HEIGHT = app.dip(256f)
        TILE_WIDTH = TILE_HEIGHT
        loadMetadata()
        val handler = OverlayHandler()
        // The overlay is added when the main looper handles this message, which is after the
        // constructor returns even on the main thread.
        handler.sendMessage(handler.obtainMessage(0, this))
    }

    constructor(app: App, file: File) : this(app, file.absolutePath) {}

    private fun loadMetadata() {
        // missing metadata entries come back as empty strings
        var value: String = getStringValue("bounds")
        if (value.isNotEmpty()) {
            // The regex also drops spaces after commas; for "-10, 40, 5, 50" BoundingBox receives
            // 50, 5, 40, -10, and fewer than four values throw.
            var values = value.split(",\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            boundingBox = BoundingBox(values[3].toDouble(), values[2].toDouble(),
                    values[1].toDouble(), values[0].toDouble())
        }

        mName = getStringValue("name")
        mbTilesType = getStringValue("template")
        version = getStringValue("version")
        mDescription = getStringValue("description")
        attribution = getStringValue("attribution")
        value = getStringValue("center")
        if (value.isNotEmpty()) {
            val values = value.split(",\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The center entry is read as longitude first, then latitude, and any third value is
            // ignored.
            center = LatLng(values[1].toDouble(), values[0].toDouble())
        }

        value = getStringValue("minzoom")
        if (value.isNotEmpty()) {
            // A non-numeric zoom value throws NumberFormatException out of the constructor.
            minZoomLevel = java.lang.Float.parseFloat(value)
        }
        value = getStringValue("maxzoom")
        if (value.isNotEmpty()) {
            maxZoomLevel = java.lang.Float.parseFloat(value)
        }
    }

    override fun getTile(col: Int, row: Int, zoomLevel: Int): Tile? {
        // MBTiles stores rows in TMS order, flip the y axis
        val yy = (1 shl zoomLevel) - 1 - row
        var tile: Tile? = null
        var c: Cursor? = null
        try {
            // A closed database, such as after removeUi, yields no tile; a null database throws
            // here and the catch returns null.
            if (!mapDb!!.isOpen)
                return null
            c = mapDb!!.rawQuery("SELECT $COL_TILES_TILE_DATA FROM $TABLE_TILES WHERE zoom_level = "
                    + Integer.toString(zoomLevel)
                    + " AND tile_column = " + Integer.toString(col)
                    + " AND tile_row = " + Integer.toString(yy), null)
            if (c!!.moveToFirst()) {
                // The stored blob is handed to the map unchanged, sized with the shared tile
                // dimensions.
                tile = Tile(TILE_WIDTH, TILE_HEIGHT, c.getBlob(0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            c?.close()
        }
        return tile
    }

    operator fun contains(position: LatLng): Boolean {
        Logger.i(TAG, "contains here $position")
        return boundingBox!!.contains(position)
    }

    private fun getStringValue(key: String): String {
        val columns = arrayOf(COL_VALUE)
        val whereArgs = arrayOf(key)
        // This query is outside the try; a missing row makes getString throw, which the catch
        // turns into an empty string.
        val c = mapDb!!.query(TABLE_METADATA, columns, "name = ?", whereArgs, null, null, null)
        var ret: String
        try {
            c.moveToFirst()
            ret = c.getString(0)
        } catch (e: Exception) {
            ret = ""
        } finally {
            c.close()
        }
        return ret
    }

    private fun setMetadataValue(key: String, value: String) {
        val cv = ContentValues()
        cv.put(COL_VALUE, value)
        val whereArgs = arrayOf(key)
        // Only existing metadata rows are updated and no row is inserted for a missing key.
        mapDb!!.update(TABLE_METADATA, cv, "name = ?", whereArgs)
    }

    /**
     * Returns whether the file was deleted, after posting the overlay's removal and closing the
     * database.
     */
    fun remove(): Boolean {
        removeUi()
        val file = File(mPath)
        return file.delete()
    }

    fun removeUi() {
        val handler = OverlayHandler()
        // close runs at once while the overlay is removed later on the main looper, so getTile can
        // be called on a closed database and then returns null.
        handler.sendMessage(handler.obtainMessage(1, this))
        close()
    }

    private fun close() {
        try {
            // Errors while closing are swallowed, so repeated calls are harmless.
            mapDb?.close()
        } catch (e: Exception) {
            // we ignore this exception
        }

    }

    override fun toString(): String =
        "name=" + name + "\n desc=" + description + "\n attribution=" + attribution + "\n version=" + version + "\n type=" + mbTilesType + "\n minZoom=" + minZoomLevel + "\n maxZoom=" + maxZoomLevel


    /**
     * Each instance is bound to the main looper, so messages from separate instances still run in
     * posting order.
     */
    class OverlayHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The message object must be the provider, or the cast throws.
            val mbtp = msg.obj as MBTilesOfflineProvider

            when (msg.what) {

                0 -> {
                    // The map must already exist when this message runs, or the assertion throws.
                    val map = mbtp.app.mmCore.map
                    mbtp.mTileOverlay = map!!.addTileOverlay(TileOverlayOptions()
                            .fadeIn(true)
                            .visible(true)
                            .zIndex(100f)
                            .transparency(mbtp.transparency)
                            .tileProvider(mbtp))
                }

                // Because the add message is queued first, a later removal finds the overlay set;
                // without an overlay nothing happens.
                1 -> if (mbtp.mTileOverlay != null) mbtp.mTileOverlay!!.remove()
            }
        }
    }
}
