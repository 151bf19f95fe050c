/*
 * Forwards tile queries and writes to TileDao. These cover observing all tiles, finding tiles by
 * url or by age, counting and summing sizes, and inserting, updating or deleting rows. findRecent
 * takes its cutoff either as a Date or as a Long. Queries are blocking calls, while writes
 * suspend; newInstance uses AppDatabase.getDatabase().
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.dao.TileDao
import com.privotec.measuremap.database.model.TileData
import java.util.Date

class TileRepository(private val tileDao: TileDao) {

    fun getAll(): LiveData<List<TileData>> {
        return tileDao.getAll()
    }

    fun get(url: String): TileData? {
        return tileDao.get(url)
    }

    fun findRecent(newerThan: Date): List<TileData> {
        return tileDao.findRecent(newerThan)
    }
    fun findRecent(newerThan: Long): List<TileData> {
        return tileDao.findRecent(newerThan)
    }

    fun findOlderThan(time: Long): List<TileData> {
        return tileDao.findOlderThan(time)
    }

    fun findUrlsOlderThan(time: Long): List<String> {
        return tileDao.findUrlsOlderThan(time)
    }

    fun getCountOlderThan(time: Long): Long {
        return tileDao.getCountOlderThan(time)
    }

    fun getUpdateOldTotalSize(olderThan: Long): Long {
        return tileDao.getUpdateOldTotalSize(olderThan)
    }

    fun getTotalSize(): Long {
        return tileDao.getTotalSize()
    }

    fun findOldTiles(): List<String> {
        return tileDao.findOldTiles()
    }

    fun getOldCount(): Long {
        return tileDao.getOldCount()
    }

    suspend fun insert(tileData: TileData) : Long {
        // Writes the Long returned by tileDao.insert back into tileData.id, so the caller's object
        // carries its new key without a reload; the same value is also returned.
        val result = tileDao.insert(tileData)
        tileData.id = result
        return result
    }

    suspend fun insertAll(tiles: List<TileData>) {
        // Hands the DAO a mutable copy of the list rather than the caller's own list.
        tileDao.insertAll(tiles.toMutableList())
    }

    suspend fun update(tileData: TileData) {
        tileDao.update(tileData)
    }

    suspend fun delete(tileData: TileData) {
        tileDao.delete(tileData)
    }

    suspend fun delete(tileId: Long) {
        tileDao.delete(tileId)
    }

    suspend fun deleteAll() {
        tileDao.deleteAll()
    }

    companion object {
        fun newInstance() = TileRepository(
            AppDatabase.getDatabase().tileDao()
        )
    }
}
