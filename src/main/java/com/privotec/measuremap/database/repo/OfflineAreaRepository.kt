/*
 * Wraps OfflineAreaDao and forwards reads, updates, inserts and deletes to it, with newInstance
 * taking the DAO from AppDatabase.getDatabase(). allAreas is fetched once at construction, while
 * get is a plain call on the caller's thread.
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.dao.OfflineAreaDao
import com.privotec.measuremap.database.model.OfflineAreaData

class OfflineAreaRepository(
        private val offlineAreaDao: OfflineAreaDao
) {

    companion object {
        fun newInstance() = OfflineAreaRepository(AppDatabase.getDatabase().offlineAreaDao())
    }

    val allAreas: LiveData<List<OfflineAreaData>> = offlineAreaDao.getAllLive()

    fun get(offlineAreaId: Long): OfflineAreaData? {
        return offlineAreaDao.get(offlineAreaId)
    }

    suspend fun getUpdateDownload(): List<OfflineAreaData> {
        return offlineAreaDao.getUpdateDownload()
    }

    suspend fun update(data: OfflineAreaData): Int {
        return offlineAreaDao.update(data)
    }

    suspend fun insert(data: OfflineAreaData): Long {
        // Writes the generated row id back into the passed object, so the caller can read data.id
        // right after insert.
        data.id = offlineAreaDao.insert(data)
        return data.id
    }

    suspend fun insertAll(pointsData: List<OfflineAreaData>) {
        // Passes the DAO a mutable copy rather than the caller's own list.
        offlineAreaDao.insertAll(pointsData.toMutableList())
    }

    suspend fun delete(offlineArea: OfflineAreaData) {
        offlineAreaDao.delete(offlineArea)
    }

    suspend fun delete(offlineAreaId: Long) {
        offlineAreaDao.delete(offlineAreaId)
    }

    suspend fun deleteAll() {
        offlineAreaDao.deleteAll()
    }

}
