/*
 * Room data access for the contour table. It offers single and bulk inserts that skip conflicting
 * rows, updates, and deletes. Full reads come either observed through LiveData or fetched blocking
 * on the calling thread.
 */
package com.privotec.measuremap.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.privotec.measuremap.database.model.ContourData

@Dao
interface ContourDao {

    /**
     * Returns the new row ID, or -1 when a conflict causes the insert to be skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(data: ContourData): Long

    @Delete
    suspend fun delete(data: ContourData)

    @Query("DELETE FROM " + DbContract.ContourData.TABLE_NAME)
    suspend fun deleteAll()

    @Update
    suspend fun update(data: ContourData): Int

    @Query("SELECT * FROM " + DbContract.ContourData.TABLE_NAME)
    fun getAllLive(): LiveData<List<ContourData>>

    @Query("SELECT * FROM " + DbContract.ContourData.TABLE_NAME)
    fun getAll(): List<ContourData>

    /**
     * Runs blocking on the calling thread and returns null when no row has this ID.
     */
    @Query("SELECT * FROM " + DbContract.ContourData.TABLE_NAME + " WHERE " + DbContract.ContourData.COLUMN_NAME_ID + " = :contourId")
    fun get(contourId: Long): ContourData?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(contours: List<ContourData>): List<Long>

    /**
     * Deletes by ID alone, so the caller needs no loaded ContourData object.
     */
    @Query("DELETE FROM "+ DbContract.ContourData.TABLE_NAME + " WHERE " + DbContract.ContourData.COLUMN_NAME_ID + " = :contourId")
    suspend fun delete(contourId: Long)

}
