/*
 * Room access for search history entries. It covers inserts that skip conflicts, updates, and
 * deletes by entry or by ID. Reads go by ID, as an unordered full list, or as a LiveData list kept
 * newest first.
 */
package com.privotec.measuremap.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.privotec.measuremap.database.model.SearchHistory

@Dao
interface SearchHistoryDao {

    /**
     * Returns -1 rather than an ID when a conflicting entry already exists, leaving that entry
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(data: SearchHistory): Long

    @Delete
    suspend fun delete(data: SearchHistory)

    @Query("DELETE FROM " + DbContract.SearchHistory.TABLE_NAME + " WHERE " + DbContract.SearchHistory.COLUMN_NAME_ID + " = :searchHistoryId")
    suspend fun delete(searchHistoryId: Long)

    @Query("DELETE FROM " + DbContract.SearchHistory.TABLE_NAME)
    suspend fun deleteAll()

    @Update
    suspend fun update(data: SearchHistory): Int

    @Query("SELECT * FROM " + DbContract.SearchHistory.TABLE_NAME + " WHERE " + DbContract.SearchHistory.COLUMN_NAME_ID + " = :searchHistoryId")
    fun get(searchHistoryId: Long): SearchHistory?

    @Query("SELECT * FROM " + DbContract.SearchHistory.TABLE_NAME +
            " ORDER BY "+DbContract.SearchHistory.COLUMN_NAME_LAST_VIEW_DATE+" DESC")
    /**
     * The most recently viewed entry comes first, and the list is emitted again whenever the table
     * changes.
     */
    fun getAllLive(): LiveData<List<SearchHistory>>

    /**
     * Unlike getAllLive, this applies no ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM " + DbContract.SearchHistory.TABLE_NAME)
    fun getAll(): MutableList<SearchHistory>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(data: MutableList<SearchHistory>): MutableList<Long>

}
