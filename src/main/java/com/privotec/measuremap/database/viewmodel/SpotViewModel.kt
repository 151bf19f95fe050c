/*
 * Exposes spot storage to the UI: the constructor wraps the database's spot DAO in a repository,
 * and every write runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
 * view model is cleared. The callback variants switch back to the main dispatcher once the
 * repository call returns.
 */
package com.privotec.measuremap.database.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.database.repo.SpotRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpotViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: SpotRepository
    /**
     * Taken straight from the repository, so observers see database changes without any call here.
     */
    val allSpots: LiveData<List<SpotData>>

    init {
        val spotsDao = AppDatabase.getDatabase().spotDao()
        repository = SpotRepository(spotsDao)
        allSpots = repository.allSpots
    }

    fun insert(spotData: SpotData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(spotData)
    }

    /**
     * A call with only a SpotData picks this overload, because Kotlin prefers the candidate that
     * needs no default arguments.
     */
    fun delete(spotData: SpotData): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(spotData)
    }

    fun insertAll(spotData: List<SpotData>, callback: ((Long) -> Unit)? = null): Job =
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertAll(spotData)
            // The callback always gets 1, not a row count, and is skipped if the repository call
            // throws.
            if (callback != null) viewModelScope.launch(Dispatchers.Main) { callback(1) }
        }

    fun delete(spotData: SpotData, callback: ((Long) -> Unit)? = null): Job =
        viewModelScope.launch(Dispatchers.IO) {
            repository.delete(spotData)
            if (callback != null) viewModelScope.launch(Dispatchers.Main) { callback(1) }
        }

    fun delete(spotId: String, callback: ((Long) -> Unit)? = null): Job =
        viewModelScope.launch(Dispatchers.IO) {
            repository.delete(spotId)
            if (callback != null) viewModelScope.launch(Dispatchers.Main) { callback(1) }
        }

    fun deleteAll(callback: ((Long) -> Unit)? = null): Job =
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAll()
            if (callback != null) viewModelScope.launch(Dispatchers.Main) { callback(1) }
        }

}
