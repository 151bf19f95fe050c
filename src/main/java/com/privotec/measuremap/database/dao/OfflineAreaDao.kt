/*
 * Room access for offline areas, written as an abstract class so concrete helpers such as
 * getUpdateDownload can sit beside the generated queries and call them. Rows are inserted with
 * conflicts skipped, updated, and deleted one at a time or all at once. They are read by ID, in
 * full, or by their download type value.
 */
package com.privotec.measuremap.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.privotec.measuremap.database.model.OfflineAreaData

@Dao
abstract class OfflineAreaDao {

    /**
     * Yields -1 instead of a row ID when the insert is skipped on conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(offlineArea: OfflineAreaData): Long

    @Delete
    abstract suspend fun delete(data: OfflineAreaData)

    @Query("DELETE FROM " + DbContract.OfflineAreaData.TABLE_NAME + " WHERE " + DbContract.OfflineAreaData.COLUMN_NAME_ID + " = :offlineAreaId")
    abstract suspend fun delete(offlineAreaId: Long)

    @Query("DELETE FROM " + DbContract.OfflineAreaData.TABLE_NAME)
    abstract suspend fun deleteAll()

    /**
     * Matches on the primary key and returns 0 when no row matched.
     */
    @Update
    abstract suspend fun update(data: OfflineAreaData): Int

    @Query("SELECT * FROM " + DbContract.OfflineAreaData.TABLE_NAME + " WHERE " + DbContract.OfflineAreaData.COLUMN_NAME_ID + " = :offlineAreaId")
    abstract fun get(offlineAreaId: Long): OfflineAreaData?

    @Query("SELECT * FROM " + DbContract.OfflineAreaData.TABLE_NAME)
    abstract fun getAllLive(): LiveData<List<OfflineAreaData>>

    @Query("SELECT * FROM " + DbContract.OfflineAreaData.TABLE_NAME)
    abstract fun getAll(): MutableList<OfflineAreaData>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertAll(areas: MutableList<OfflineAreaData>): MutableList<Long>

    /**
     * Return all offline areas which need to be redownloaded to check for updates
     * @return List of all offline areas which need to be redownloaded to check for updates
     */
    suspend fun getUpdateDownload(): MutableList<OfflineAreaData> {
        // Delegates to getByDownloadType with the fixed download type value 1.
        return getByDownloadType(1)
    }

    @Query("SELECT * FROM "+
            DbContract.OfflineAreaData.TABLE_NAME +
            " WHERE "+DbContract.OfflineAreaData.COLUMN_NAME_DOWNLOAD_TYPE+" = :downloadType")
    /**
     * Returns an empty list, not null, when no area has this download type.
     */
    abstract suspend fun getByDownloadType(downloadType: Int):  MutableList<OfflineAreaData>

}
