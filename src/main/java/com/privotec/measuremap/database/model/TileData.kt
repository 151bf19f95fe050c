package com.privotec.measuremap.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.privotec.measuremap.extensions.project.setData
import java.io.File

/**
 * A second row with the same provider, type, zoom, x and y breaks this unique index.
 */
@Entity(
    indices = [Index(unique = true, value = ["map_provider", "map_type", "zoom", "x", "y"])]
)
data class TileData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "map_provider")
    var mapProvider: Int,
    @ColumnInfo(name = "map_type")
    var mapType: Int,
    @ColumnInfo(name = "url")
    var url: String,
    var x: Int,
    var y: Int,
    var zoom: Int,
    var width: Int,
    var height: Int,
    @ColumnInfo(name= "data_size")
    var dataSize: Long = 0,
    var timestamp: Long = 0

) {
    @Ignore var data: ByteArray? = null
    @Ignore var file: File? = null
    @Ignore var filename: String = ""
    companion object {
        // Room names of this entity: no tableName, so the class name; timestamp is the download date.
        const val TABLE_NAME = "TileData"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_URL = "url"
        const val COLUMN_NAME_SIZE = "data_size"
        const val COLUMN_NAME_DOWNLOAD_DATE = "timestamp"
        /**
         * Leaves id, dataSize and timestamp at 0; with id 0, Room generates the key on insert.
         */
        fun newTile(url: String, mapProvider:Int, mapType: Int, x: Int, y: Int, zoom: Int, width: Int, height: Int, data: ByteArray) = TileData(
            mapProvider = mapProvider, mapType= mapType, url = url, x = x , y = y, zoom = zoom, width = width, height = height
        ).also { it.setData(data) }
    }
}
