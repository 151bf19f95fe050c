/*
 * Room access for downloaded map tiles, each with a URL, a size and a download date compared as
 * epoch milliseconds. Concrete helpers derive a cutoff of now minus EXPIRATION_MILLIS and pass it
 * to the abstract queries. Those queries compare the download date strictly, splitting tiles into
 * recent and expired sets whose URLs, counts and total sizes can be read.
 */
package com.privotec.measuremap.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.privotec.measuremap.database.model.TileData
import java.util.Date

@Dao
abstract class TileDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(data: TileData): Long

    @Delete
    abstract suspend fun delete(data: TileData);

    @Query("DELETE FROM " + TileData.TABLE_NAME +
            " WHERE " + TileData.COLUMN_NAME_ID + " = :tileId")
    abstract suspend fun delete(tileId: Long)

    @Query("DELETE FROM " + TileData.TABLE_NAME)
    abstract suspend fun deleteAll()

    @Update
    abstract suspend fun update(data: TileData): Int

    @Query("SELECT * FROM " + TileData.TABLE_NAME +
            " WHERE " + TileData.COLUMN_NAME_DOWNLOAD_DATE + " > :newerThan")
    /**
     * The comparison is strictly greater, so a tile downloaded exactly at newerThan is excluded.
     */
    abstract fun findRecent(newerThan:Long): MutableList<TileData>

    fun findRecent(newerThan: Date): MutableList<TileData> {
        // Converts the Date to epoch milliseconds so it compares against the stored download date.
        return findRecent(newerThan.time)
    }

    @Query("SELECT * FROM " + TileData.TABLE_NAME +
            " WHERE " + TileData.COLUMN_NAME_DOWNLOAD_DATE + " < :time")
    abstract fun findOlderThan(time:Long): MutableList<TileData>

    @Query("SELECT " + TileData.COLUMN_NAME_URL + " FROM " + TileData.TABLE_NAME +
            " WHERE " + TileData.COLUMN_NAME_DOWNLOAD_DATE + " < :time")
    abstract fun findUrlsOlderThan(time:Long): MutableList<String>

    fun findOldTiles(): MutableList<String> {
        // The cutoff is now minus 30 days. For example, at 3,000,000,000 ms the cutoff is
        // 408,000,000 ms, and only URLs of tiles downloaded before that are returned.
        return findUrlsOlderThan(Date(System.currentTimeMillis()).time - TileDao.Companion.EXPIRATION_MILLIS)
    }

    @Query("SELECT * FROM " + TileData.TABLE_NAME +
            " WHERE "+ TileData.COLUMN_NAME_URL +" = :url LIMIT 1")
    /**
     * If several rows share the URL, LIMIT 1 returns just one of them.
     */
    abstract fun get(url: String): TileData?

    @Query("SELECT * FROM " + TileData.TABLE_NAME +
            " WHERE "+ TileData.COLUMN_NAME_ID +" = :id LIMIT 1")
    abstract fun get(id: Long): TileData?

    @Query("SELECT * FROM " + TileData.TABLE_NAME +
            " ORDER BY "+ TileData.COLUMN_NAME_DOWNLOAD_DATE+" DESC")
    abstract fun getAll(): LiveData<List<TileData>>

    /**
     * COUNT on the URL column counts only rows whose URL is not null.
     */
    @Query("SELECT COUNT("+ TileData.COLUMN_NAME_URL +") FROM "+ TileData.TABLE_NAME +
            " WHERE " + TileData.COLUMN_NAME_DOWNLOAD_DATE + " < :time")
    abstract fun getCountOlderThan(time:Long): Long

    fun getOldCount(): Long {
        return getCountOlderThan(Date(System.currentTimeMillis()).time - TileDao.Companion.EXPIRATION_MILLIS);
    }

    @Query("SELECT SUM("+ TileData.COLUMN_NAME_SIZE +") FROM "+ TileData.TABLE_NAME)
    abstract fun getTotalSize(): Long

    @Query("SELECT SUM("+ TileData.COLUMN_NAME_SIZE +") FROM "+ TileData.TABLE_NAME +
            " WHERE "+ TileData.COLUMN_NAME_DOWNLOAD_DATE+" > :olderThan")
    /**
     * Sums sizes only for tiles whose download date is strictly after the given time.
     */
    abstract fun getUpdateOldTotalSize(olderThan:Long): Long

    @RawQuery
    abstract fun queryTiles(query: SupportSQLiteQuery):MutableList<TileData>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertAll(tiles: MutableList<TileData>): MutableList<Long>

    companion object {
        // This is 30 days. The 1000L makes the product a Long, since 2,592,000,000 exceeds
        // Int.MAX_VALUE.
        const val EXPIRATION_MILLIS: Long = 1000L * 60 * 60 * 24 * 30
        // This is 45 days, or 3,888,000,000 ms.
        const val INVALID_MILLIS: Long = 1000L * 60 * 60 * 24 * 45
    }
}
