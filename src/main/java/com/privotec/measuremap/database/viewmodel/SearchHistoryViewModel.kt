/*
 * Exposes the search history table to the UI through a repository, reading via the repository's
 * shared liveData and running every write on the IO dispatcher inside viewModelScope. Each write
 * returns its Job, and any callback is posted to the main thread once the repository call returns.
 */
package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.SearchHistory
import com.privotec.measuremap.database.repo.SearchHistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class  SearchHistoryViewModel(application: Application): AndroidViewModel(application) {

    private val repository = SearchHistoryRepository(AppDatabase.getDatabase().searchHistoryDao())

    val liveData: LiveData<List<SearchHistory>> = repository.liveData

    fun isNotEmpty(): Boolean {

        // Reads the last value the LiveData delivered, so before the first emission this returns
        // false even if rows exist.
        return !liveData.value.isNullOrEmpty()
    }

    fun insert(
        searchHistoryData: SearchHistory,
        callback: ((SearchHistory) -> Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        // Writes the id the repository returns back into the caller's object, so the callback sees
        // the saved row's id.
        searchHistoryData.id = repository.insert(searchHistoryData)

        callback?.let {
            // This is launched in viewModelScope, not as a child, so the returned Job can complete
            // before the callback runs.
            viewModelScope.launch(Dispatchers.Main){
                callback.invoke(searchHistoryData)
            }
        }
    }

    fun insertAll(
        searchHistorysData: List<SearchHistory>,
        callback: ((List<Long>) -> Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        val result = repository.insertAll(searchHistorysData)

        callback?.let {
            viewModelScope.launch(Dispatchers.Main){
                callback.invoke(result)
            }
        }
    }

    fun delete(
        searchHistoryData: SearchHistory,
        callback: ((Boolean)->Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        repository.delete(searchHistoryData)

        callback?.let {
            viewModelScope.launch(Dispatchers.Main){
                // True is passed whenever delete returns without throwing; a thrown error ends the
                // coroutine before this launch.
                callback.invoke(true)
            }
        }
    }

    fun delete(
        searchHistoryId: Long,
        callback: ((Boolean)->Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {


        repository.delete(searchHistoryId)

        callback?.let {
            viewModelScope.launch(Dispatchers.Main){
                callback.invoke(true)
            }
        }
    }

    fun deleteAll(
        callback: ((Boolean)->Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {

        repository.deleteAll()

        callback?.let {
            viewModelScope.launch(Dispatchers.Main){
                callback.invoke(true)
            }
        }

    }

    override fun onCleared() {
        super.onCleared()

        viewModelScope.cancel()
    }
}
