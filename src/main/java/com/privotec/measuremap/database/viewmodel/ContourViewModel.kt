package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.database.repo.ContourRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * ContourViewModel class
 * Class for managing the LiveData for Contours data to be loaded from/to a persistent storage
 * and keeping data in a container to be retained through configurations changed plus provide a way
 * for different areas of the UI to share data without requiring the UI and views to communicate
 * directly
 *
 * LiveData is an observable data holder class that is life-cycle aware.
 * A ViewModel is a class that is responsible for preparing and managing the data for an
 * Activity or a Fragment. It also handles the communication of the Activity / Fragment
 * with the rest of the application
 */

class ContourViewModel(application: Application): AndroidViewModel(application) {

    // Instantiate a Dao and create an interface to access the database
    private val repository: ContourRepository
    // LiveData<List<ContourData>> for caching all contour data
    val allContours: LiveData<List<ContourData>>

    init {
        // Use the centralized database instance
        val contourDao = AppDatabase.getDatabase().contourDao()
        repository = ContourRepository(contourDao)
        // allContours comes straight from the repository, so its value stays null until the
        // LiveData delivers its first result, and isNotEmpty reads false until then.
        allContours = repository.allContours
    }

    /**
     * Check if there are any contours currently stored in the database
     */
    val isNotEmpty: Boolean
        get() = !allContours.value.isNullOrEmpty()

    /**
     * Insert a contour using Coroutines
     */
    fun insert(contourData: ContourData, callback: ((ContourData) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val id = repository.insert(contourData)
            // The id is written back on the IO thread before the callback is posted, so the
            // callback always sees the stored id on the same instance the caller passed in.
            contourData.id = id
            // Callback on main thread
            callback?.let {
                // The Main launch is a sibling job in viewModelScope, not a child of the returned
                // Job, so joining or cancelling that Job does not cover the callback.
                viewModelScope.launch(Dispatchers.Main) {
                    it.invoke(contourData)
                }
            }
        }
    }

    /**
     * Insert a contours list using Coroutines
     */
    fun insertAll(contoursData: List<ContourData>, callback: ((List<Long>) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The callback receives ids in whatever form repository.insertAll returns them; unlike
            // insert, no ids are written back onto the passed objects.
            val ids = repository.insertAll(contoursData)
            // Callback on main thread
            callback?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    it.invoke(ids)
                }
            }
        }
    }

    /**
     * Delete a contour using Coroutines
     */
    fun delete(contourData: ContourData, callback: ((Boolean) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.delete(contourData)
            // Callback on main thread
            callback?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    // true is passed whenever repository.delete returns normally; an exception
                    // skips the callback entirely, so it never receives false.
                    it.invoke(true)
                }
            }
        }
    }

    /**
     * Delete a contour using Coroutines (Overloaded method)
     */
    fun delete(contourId: Long, callback: ((Boolean) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.delete(contourId)
            // Callback on main thread
            callback?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    it.invoke(true)
                }
            }
        }
    }

    /**
     * Delete all contours using Coroutines
     */
    fun deleteAll(callback: ((Boolean) -> Unit)? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAll()
            // Callback on main thread
            callback?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    it.invoke(true)
                }
            }
        }
    }

    // Cancel all running operations when the ViewModel is cleared
    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled when the ViewModel is cleared, so pending IO work and queued
        // callbacks stop and no callback reaches a destroyed UI.
        viewModelScope.cancel()
    }

}
