/*
 * Exposes polygon storage to the UI by delegating to a repository. Reads come back as LiveData,
 * while each write launches a coroutine on the IO dispatcher inside viewModelScope and, once the
 * repository call returns, optionally runs a callback on the main thread. The returned Job lets
 * callers wait for or cancel a write, and clearing the ViewModel cancels it too.
 */
package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.repo.PolygonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PolygonViewModel(application: Application): BaseViewModel(application) {
    /**
     * The DAO is fetched once at construction, so the database must be obtainable when the
     * ViewModel is created.
     */
    private val repository: PolygonRepository = PolygonRepository(AppDatabase.getDatabase().polygonDao())

    fun getAllLive(): LiveData<List<PolygonData>> {
        return repository.getAllLive()
    }

    fun insertAll(polygonsData: List<PolygonData>, callback: (Long.() -> Unit)? = null): Job =
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertAll(polygonsData)
            // The callback runs only if the insert did not throw. Its receiver is always 1, not a
            // row count, and the writes below follow the same pattern.
            callback?.let { viewModelScope.launch(Dispatchers.Main) { callback(1) } }
        }

    fun insert(polygonData: PolygonData, callback: (Long.() -> Unit)? = null): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(polygonData)
        callback?.let { viewModelScope.launch(Dispatchers.Main) { callback(1) } }
    }

    fun delete(polygonData: PolygonData, callback: (Long.() -> Unit)? = null): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(polygonData)
        callback?.let { viewModelScope.launch(Dispatchers.Main) { callback(1) } }
    }

    fun delete(polygonId: String, callback: (Long.() -> Unit)? = null): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(polygonId)
        callback?.let { viewModelScope.launch(Dispatchers.Main) { callback(1) } }
    }

    fun deleteAll(callback: (Long.() -> Unit)? = null): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
        callback?.let { viewModelScope.launch(Dispatchers.Main) { callback(1) } }
    }

}
