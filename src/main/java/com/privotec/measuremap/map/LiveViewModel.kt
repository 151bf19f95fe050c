/*
 * Base view model that keeps its items in a ListLiveData; setData swaps in a new list, whose
 * callbacks setValue attaches, and observe sets the one listener that receives its events.
 */
package com.privotec.measuremap.map

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.AndroidViewModel
import com.privotec.measuremap.map.model.BaseLiveDataModel

abstract class LiveViewModel<T : BaseLiveDataModel>(application: Application) :
    AndroidViewModel(application) {

    private var list: ObservableArrayList<T> = ObservableArrayList()
    private val liveData = ListLiveData(list)

    fun setData(list: ObservableArrayList<T>) {
        this.list = list
        liveData.setValue(list)
    }

    fun observe(listener: ListLiveData.Listener<T>) {
        liveData.setListener(listener)
    }
}
