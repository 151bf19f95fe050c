/*
 * Gives the UI lifecycle-scoped access to point storage by building a PointRepository from the
 * shared database's point DAO and exposing its list of all points. Each write runs in
 * viewModelScope on the IO dispatcher, and methods taking a callback start a second coroutine on
 * Main after the repository call returns. Every returned Job is cancelled when the ViewModel is
 * cleared.
 */
package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.repo.PointRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PointViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: PointRepository
    val allPoints: LiveData<List<PointData>>

    /**
     * Both fields are assigned once here, and allPoints is the repository's own LiveData object.
     */
    init {
        val dao = AppDatabase.getDatabase().pointDao()
        repository = PointRepository(dao)
        allPoints = repository.allPoints
    }

    // Insert Single Point

    fun insert(pointData: PointData) = viewModelScope.launch(Dispatchers.IO){
        repository.insert(pointData)
    }

    // Delete Single Point

    fun delete(pointData: PointData) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(pointData)
    }

    /**
     * A call without a callback argument resolves to the one-parameter delete above, because
     * Kotlin prefers the overload that needs no default.
     */
    fun delete(pointData: PointData, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {

        repository.delete(pointData)

        // The callback always receives the constant 1, not a row count, so it signals only that
        // the repository call returned without throwing.
        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }

    }

    // Insert Multiple Points

    fun insertAll(pointsData: List<PointData>, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO){
        // The list goes to the repository as given.
        repository.insertAll(pointsData)

        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }
    }

    // Delete Multiple Points by Polygon

    fun deletePolygonPoints(polygonId: String, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {


        repository.deletePolygonPoints(polygonId)


        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }

    }

    // Delete Single Point by Id

    fun delete(pointId: String, callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO){

        repository.delete(pointId)

        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }

    }

    // Delete All Points

    fun deleteAll(callback: ((Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO){
        // The Main launch follows deleteAll in the same IO coroutine, so the callback never runs
        // before the deletion finishes.
        repository.deleteAll()

        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }
    }

}
