/*
 * Room access for map points, which are keyed by a string ID and grouped by a polygon ID column.
 * Points can be read and removed one at a time or for a whole polygon. They can also be observed
 * as a LiveData list or fetched with caller-built SQL.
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
import com.privotec.measuremap.database.model.PointData

@Dao
interface PointDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(data: PointData): Long

    @Delete
    suspend fun delete(point: PointData)

    @Query("DELETE FROM " + DbContract.PointData.TABLE_NAME + " WHERE " + DbContract.PointData.COLUMN_NAME_ID + " = :pointId")
    suspend fun delete(pointId: String)

    /**
     * Removes every point whose polygon ID column equals polygonId; matching no rows is not an
     * error.
     */
    @Query("DELETE FROM " + DbContract.PointData.TABLE_NAME + " WHERE " + DbContract.PointData.COLUMN_NAME_POLYGON_ID + " = :polygonId")
    suspend fun deletePolygonPoints(polygonId: String)

    @Query("DELETE FROM " + DbContract.PointData.TABLE_NAME)
    suspend fun deleteAll()

    @Update
    suspend fun update(data: PointData): Int

    @Query("SELECT * FROM " + DbContract.PointData.TABLE_NAME + " WHERE " + DbContract.PointData.COLUMN_NAME_ID + " = :pointId")
    suspend fun get(pointId: String): PointData?

    @Query("SELECT * FROM " + DbContract.PointData.TABLE_NAME)
    fun getAllLive(): LiveData<List<PointData>>

    /**
     * The caller builds the full SQL, whose columns must map onto PointData, and the query runs
     * blocking on the calling thread.
     */
    @RawQuery
    fun queryPoints(query: SupportSQLiteQuery): List<PointData>

    /**
     * The returned list has one entry per input point, with -1 for each point already stored,
     * whose row is updated.
     */
    @Upsert
    suspend fun insertAll(points: List<PointData>): List<Long>

    /**
     * Returns an empty list when the polygon has no points.
     */
    @Query("SELECT * FROM " + DbContract.PointData.TABLE_NAME + " WHERE " + DbContract.PointData.COLUMN_NAME_POLYGON_ID + " = :polygonId")
    suspend fun getPolygonPoints(polygonId: String): List<PointData>

}
