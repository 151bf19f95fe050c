/*
 * Room access for polygons keyed by a string ID. It provides inserts that skip conflicts, bulk
 * upserts, updates, and deletes that report how many rows they removed. Reads go by ID, by name
 * pattern, by raw SQL, or through observed LiveData.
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
import androidx.room.Upsert
import androidx.sqlite.db.SupportSQLiteQuery
import com.privotec.measuremap.database.model.PolygonData

@Dao
interface PolygonDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(data: PolygonData): Long

    /**
     * Returns 1 if a row with this primary key was removed, otherwise 0.
     */
    @Delete
    suspend fun delete(data: PolygonData): Int

    @Query("DELETE FROM "+DbContract.PolygonData.TABLE_NAME)
    suspend fun deleteAll(): Int

    /**
     * Returns the number of deleted rows, or 0 when no polygon has this ID.
     */
    @Query("DELETE FROM "+DbContract.PolygonData.TABLE_NAME+" WHERE "+DbContract.PolygonData.COLUMN_NAME_ID+" = :polygonId")
    suspend fun delete(polygonId: String): Int

    @Update
    suspend fun update(data: PolygonData): Int

    @Query("SELECT * FROM "+DbContract.PolygonData.TABLE_NAME)
    fun getAllLive(): LiveData<List<PolygonData>>

    @Query("SELECT * FROM "+DbContract.PolygonData.TABLE_NAME)
    fun getAll(): List<PolygonData>

    /**
     * Blocking read on the calling thread that returns null when the ID is absent.
     */
    @Query("SELECT * FROM "+DbContract.PolygonData.TABLE_NAME+" WHERE "+DbContract.PolygonData.COLUMN_NAME_ID+" = :polygonId")
    fun get(polygonId: String): PolygonData?

    @RawQuery
    fun queryPolygon(query: SupportSQLiteQuery): PolygonData?

    /**
     * The caller supplies any % or _ wildcards in query; null when no polygon matches.
     */
    @Query("SELECT * FROM "+DbContract.PolygonData.TABLE_NAME+" WHERE "+DbContract.PolygonData.COLUMN_NAME_NAME+" LIKE :query")
    fun search(query: String): PolygonData?

    @Upsert
    suspend fun insertAll(polygons: List<PolygonData>): List<Long>

}
