/*
 * Forwards polygon reads and writes to PolygonDao, where insert, insertAll and update first set
 * updatedOn to the current epoch milliseconds and deletes only forward.
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.dao.PolygonDao
import com.privotec.measuremap.database.model.PolygonData
import java.util.Date

class PolygonRepository(
    private val polygonDao: PolygonDao
) {

    /**
     * Unlike the other repositories, which hold one LiveData field, this asks the DAO again on
     * each call.
     */
    fun getAllLive(): LiveData<List<PolygonData>> {
        return polygonDao.getAllLive()
    }

    suspend fun insert(polgyonData: PolygonData) {
        polgyonData.updatedOn = Date().time
        polygonDao.insert(polgyonData)
    }

    suspend fun insertAll(polgyonsData: List<PolygonData>) {
        // Stamps are taken per item, so one batch can carry slightly different times.
        polgyonsData.forEach {
            it.updatedOn = Date().time
        }
        polygonDao.insertAll(polgyonsData)
    }

    suspend fun update(polgyonData: PolygonData) {
        polgyonData.updatedOn = Date().time
        polygonDao.update(polgyonData)
    }

    suspend fun delete(polgyonData: PolygonData) {
        polygonDao.delete(polgyonData)
    }

    suspend fun delete(polygonId: String) {
        polygonDao.delete(polygonId)
    }

    suspend fun deleteAll() {
        polygonDao.deleteAll()
    }

}
