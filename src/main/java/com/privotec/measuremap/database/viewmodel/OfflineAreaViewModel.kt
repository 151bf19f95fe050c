/*
 * Exposes stored offline area records to the UI and runs writes against them off the main thread.
 * The init block builds the repository from the shared database's DAO and takes its LiveData list,
 * so observers see changes from every write. Each write launches in viewModelScope on
 * Dispatchers.IO and returns its Job, which is cancelled when the ViewModel is cleared. Write
 * callbacks are posted back to Dispatchers.Main in a second coroutine.
 */
package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.repo.OfflineAreaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OfflineAreaViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository: OfflineAreaRepository
    val allOfflineAreas : LiveData<List<OfflineAreaData>>

    init {
        val offlineAreaDao = AppDatabase.getDatabase().offlineAreaDao()
        repository = OfflineAreaRepository(offlineAreaDao)
        allOfflineAreas = repository.allAreas

    }

    /**
     * The callback runs on the IO thread, not the main thread, so UI work in it must switch
     * threads itself.
     */
    fun getUpdateDownload(callback: ((List<OfflineAreaData>)->Unit)): Job = viewModelScope.launch(Dispatchers.IO) {
        val result = repository.getUpdateDownload()
        callback(result)
    }

    /**
     * The callback receives the id that repository.insert returns.
     */
    fun insert(offlineAreaData: OfflineAreaData, callback: ((Long) -> Unit)? = null):Job = viewModelScope.launch(Dispatchers.IO) {
        val resId = repository.insert(offlineAreaData)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it(resId)
            }
        }
    }

    /**
     * A one-argument call resolves to this overload, because Kotlin prefers the candidate that
     * needs no default arguments.
     */
    fun delete(offlineAreaData: OfflineAreaData):Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(offlineAreaData)
    }

    /**
     * The callback always receives the constant 1L, not a count of inserted rows.
     */
    fun insertAll(offlineAreasData: List<OfflineAreaData>, callback: ((Long) -> Unit)? = null):Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insertAll(offlineAreasData)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it(1L)
            }
        }
    }

    fun delete(offlineAreaData: OfflineAreaData, callback: ((Long) -> Unit)? = null):Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(offlineAreaData)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it(1L)
            }
        }
    }

    /**
     * Deletes by id, so no loaded record is needed.
     */
    fun delete(offlineAreaId: Long, callback: ((Long) -> Unit)? = null):Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(offlineAreaId)
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it(1L)
            }
        }
    }

    /**
     * Removes every offline area row, and then calls the callback with 1L.
     */
    fun deleteAll(callback: ((Long) -> Unit)? = null):Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
        callback?.let {
            viewModelScope.launch(Dispatchers.Main) {
                it(1L)
            }
        }
    }
}
