/*
 * Passes search history reads and writes straight through to SearchHistoryDao and adds no logic of
 * its own. Reads (getAll, get) are plain blocking calls, while inserts and deletes are suspend
 * functions that need a coroutine. newInstance builds a repository from the DAO returned by
 * AppDatabase.getDatabase().
 */
package com.privotec.measuremap.database.repo

import androidx.lifecycle.LiveData
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.dao.SearchHistoryDao
import com.privotec.measuremap.database.model.SearchHistory

class SearchHistoryRepository(private val searchHistoryDao: SearchHistoryDao) {
    /**
     * Fetched once in init, so every observer of this repository shares the same LiveData from
     * getAllLive.
     */
    val liveData: LiveData<List<SearchHistory>>

    init {
        liveData = searchHistoryDao.getAllLive()
    }

    fun getAll(): List<SearchHistory> {
        return searchHistoryDao.getAll()
    }

    fun get(searchHistoryId: Long): SearchHistory? {
        return searchHistoryDao.get(searchHistoryId)
    }

    suspend fun insert(data: SearchHistory): Long {
        return searchHistoryDao.insert(data)
    }

    suspend fun insertAll(pointsData: List<SearchHistory>) : List<Long> {
        return searchHistoryDao.insertAll(pointsData.toMutableList())
    }

    suspend fun delete(searchHistory: SearchHistory) {
        searchHistoryDao.delete(searchHistory)
    }

    suspend fun delete(searchHistoryId: Long) {
        searchHistoryDao.delete(searchHistoryId)
    }

    suspend fun deleteAll() {
        searchHistoryDao.deleteAll()
    }



    companion object {
        fun newInstance() = SearchHistoryRepository(
            AppDatabase.getDatabase().searchHistoryDao()
        )
    }

}
