/*
 * Wraps SpotDao so callers can observe all spots through allSpots and can insert, look up or
 * delete spots by object or by String id. Only the writes and deletes suspend.
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.dao.SpotDao
import com.privotec.measuremap.database.model.SpotData

class SpotRepository(private val spotDao: SpotDao) {

    /**
     * Taken from the DAO once, when the repository is built.
     */
    val allSpots: LiveData<List<SpotData>> = spotDao.getAllLive()

    suspend fun insert(spotData: SpotData) {
        spotDao.insert(spotData)
    }

    suspend fun insertAll(spotsData: List<SpotData>) {
        spotDao.insertAll(spotsData.toMutableList())
    }

    fun getSpot(spotId: String) : SpotData? {
        return spotDao.getSpot(spotId)
    }

    suspend fun delete(data: SpotData) {
        spotDao.delete(data)
    }

    suspend fun delete(spotId: String) {
        spotDao.delete(spotId)
    }

    suspend fun deleteAll() {
        spotDao.deleteAll()
    }



}
