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
import com.privotec.measuremap.database.model.SpotData

/**
 * Contains the methods used for accessing the spots table
 * @see SpotData
 */
@Dao
interface SpotDao {

    /**
     * Inserts a spot into the database.
     * @param data Spot to insert
     * @return ID of the inserted spot
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: SpotData): Long

    /**
     * Deletes a spot from the database.
     * @param data Spot to delete
     */
    @Delete
    suspend fun delete(data: SpotData)

    /**
     * Deletes a spot from the database.
     * @param spotId ID of spot to delete
     */
    @Query("DELETE FROM " + DbContract.SpotData.TABLE_NAME + " WHERE " + DbContract.SpotData.COLUMN_NAME_ID + " = :spotId")
    suspend fun delete(spotId: String)

    /**
     * Deletes all spots from the database.
     */
    @Query("DELETE FROM " + DbContract.SpotData.TABLE_NAME)
    suspend fun deleteAll()

    /**
     * Updates a spot in the database. IF spot doesn't exist, nothing happens.
     * @param data Spot to update
     * @return Number of spots updated
     */
    @Update
    suspend fun update(data: SpotData): Int

    /**
     * Returns a LiveData list of all spots in the database
     * @return LiveData list of all spots in the database
     */
    @Query("SELECT * FROM " + DbContract.SpotData.TABLE_NAME)
    fun getAllLive(): LiveData<List<SpotData>>

    /**
     * Returns a list of all spots in the database
     * @return List of all spots in the database
     */
    @Query("SELECT * FROM " + DbContract.SpotData.TABLE_NAME)
    fun getAll(): MutableList<SpotData>

    /**
     * Returns a list of spots for a given query. This is to search for spots
     * given a spot filter
     * @return List of spots from the given query
     */
    @RawQuery
    fun querySpots(query: SupportSQLiteQuery): MutableList<SpotData>

    /**
     * Method used to insert an entire list of spots into the database
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(spots: MutableList<SpotData>): MutableList<Long>

    /**
     * Method used to return a spot from its ID
     */
    @Query("SELECT * FROM " + DbContract.SpotData.TABLE_NAME + " WHERE " + DbContract.SpotData.COLUMN_NAME_ID + " = :spotId")
    fun getSpot(spotId: String): SpotData?

    /**
     * Method used to return a spot matching a search query, or null when none matches
     */
    @Query("SELECT * FROM " + DbContract.SpotData.TABLE_NAME + " WHERE " + DbContract.SpotData.COLUMN_NAME_NAME + " LIKE :query")
    fun search(query: String): SpotData?

}
