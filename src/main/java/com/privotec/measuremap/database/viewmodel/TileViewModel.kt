package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.database.repo.TileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Tasks are tied to viewModelScope, so work still running when the ViewModel is cleared is
 * cancelled.
 */
class TileViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = TileRepository(AppDatabase.getDatabase().tileDao())

    // Add value to database
    fun insert(tileData: TileData, callback: ((id: Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        val id = repository.insert(tileData)
        // The id is written back on the IO thread, so a caller reading tileData.id right after
        // insert returns may still see the old value; use the callback to get it.
        tileData.id = id
        if (callback != null) {
            // The callback is posted to the main thread so it can touch views; it runs only while
            // viewModelScope is alive, so it is dropped once the ViewModel is cleared.
            viewModelScope.launch(Dispatchers.Main) {
                callback(id)
            }
        }
    }

    // Add array of values to database
    fun insertAll(offlineAreasData: List<TileData>, callback: ((id: Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.insertAll(offlineAreasData)
        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                // The callback gets 1, not an inserted id, so callers can't use this value to find
                // any row.
                callback(1)
            }
        }
    }

    // Delete particular value from database
    fun delete(tileData: TileData) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(tileData)
    }

    // Delete the value from database and notify the callback
    fun delete(tileData: TileData, callback: ((id: Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        // This overload and delete(tileData) differ only by the defaulted callback, so a call with
        // a TileData and no callback resolves to the one-argument version.
        repository.delete(tileData)
        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }
    }

    // Delete the tile with the given id from database
    fun delete(tileId: Long, callback: ((id: Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(tileId)
        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }
    }

    // Delete All values from database
    fun deleteAll(callback: ((id: Long) -> Unit)? = null) = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteAll()
        if (callback != null) {
            viewModelScope.launch(Dispatchers.Main) {
                callback(1)
            }
        }
    }

    // Return the value of particular value from database
    fun get(url: String)= repository.get(url)

    // Return the list of data newer than particular date
    fun findRecent(newerThan: Date): List<TileData> {
        // This runs on the caller's thread, unlike the launch-based methods; a blocking query here
        // should not be called from the main thread.
        return repository.findRecent(newerThan)
    }

    // Return the list of data newer than particular time
    fun findRecent(newerThan: Long): List<TileData> {
        return repository.findRecent(newerThan)
    }

    // Return the list of data older than particular time
    fun findOlderThan(time: Long): List<TileData> {
        return repository.findOlderThan(time)
    }

    // Return the list of urls older than particular time
    fun findUrlsOlderThan(time: Long): List<String> {
        return repository.findUrlsOlderThan(time)
    }

    // Return the list of old tiles from database
    fun findOldTiles(): List<String> {
        return repository.findOldTiles()
    }

    // Pass the count of old tiles to the callback on the main thread
    fun getOldCount(callback: ((count: Long) -> Unit)): Job {
        // The returned Job lets the caller cancel the count; cancelling before the IO block
        // finishes also skips the callback.
        return viewModelScope.launch(Dispatchers.IO) {
            val value = repository.getOldCount()
            viewModelScope.launch(Dispatchers.Main) {
                callback(value)
            }
        }
    }

    // Return the count of tiles older than particular time
    fun getCountOlderThan(time: Long): Long {
        return repository.getCountOlderThan(time)
    }

    // Return the total size of tiles older than particular time
    fun getUpdateOldTotalSize(olderThan: Long): Long {
        return repository.getUpdateOldTotalSize(olderThan)
    }

    // Return the total size of stored tiles
    fun getTotalSize(): Long {
        return repository.getTotalSize()
    }
}
