/*
 * A thin layer over ContourDao in which every method forwards to the DAO, and newInstance takes
 * that DAO from AppDatabase.getDatabase(). The suspend methods write, while getAll and get are
 * plain calls that run on the caller's thread.
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.dao.ContourDao
import com.privotec.measuremap.database.model.ContourData

class ContourRepository(
    private val contourDao: ContourDao
) {

    companion object {
        fun newInstance() = ContourRepository(AppDatabase.getDatabase().contourDao())
    }

    /**
     * Fetched once when the repository is built, so all observers share this one LiveData.
     */
    val allContours: LiveData<List<ContourData>> = contourDao.getAllLive()

    fun getAll(): List<ContourData> {
        return contourDao.getAll()
    }

    fun get(contourId: Long): ContourData? {
        return contourDao.get(contourId)
    }

    suspend fun insert(data: ContourData): Long {
        return contourDao.insert(data)
    }

    suspend fun insertAll(pointsData: List<ContourData>): List<Long> {
        return contourDao.insertAll(pointsData)
    }

    suspend fun delete(contour: ContourData) {
        contourDao.delete(contour)
    }

    suspend fun delete(contourId: Long) {
        contourDao.delete(contourId)
    }

    suspend fun deleteAll() {
        contourDao.deleteAll()
    }

}
