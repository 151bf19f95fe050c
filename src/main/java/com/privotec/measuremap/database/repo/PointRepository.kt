/*
 * Forwards point reads and writes to PointDao and stamps updatedOn with the current epoch
 * milliseconds before each insert; deletes leave timestamps alone.
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.dao.PointDao
import com.privotec.measuremap.database.model.PointData
import java.util.Date

class PointRepository(
    private val pointDao: PointDao
) {

    val allPoints: LiveData<List<PointData>> = pointDao.getAllLive()

    suspend fun get(pointId: String): PointData? {
        return pointDao.get(pointId)
    }

    suspend fun insert(pointData: PointData) {
        pointData.updatedOn = Date().time
        pointDao.insert(pointData)
    }

    suspend fun insertAll(pointsData: List<PointData>) {
        // Mutates the caller's objects, and each item gets its own Date(), so stamps within one
        // batch may differ by a millisecond or more.
        pointsData.forEach {
            it.updatedOn = Date().time
        }
        pointDao.insertAll(pointsData)
    }

    /**
     * Removes points by their polygon id rather than by their own id.
     */
    suspend fun deletePolygonPoints(polygonId: String) {
        pointDao.deletePolygonPoints(polygonId)
    }

    suspend fun delete(point: PointData) {
        pointDao.delete(point)
    }

    suspend fun delete(pointId: String) {
        pointDao.delete(pointId)
    }

    suspend fun deleteAll() {
        pointDao.deleteAll()
    }

}
