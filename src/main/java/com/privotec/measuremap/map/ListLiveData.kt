/*
 * Exposes an ObservableList as LiveData and forwards its structural changes, and its items'
 * property changes, to one Listener. setValue runs from init and on each item property change, and
 * attaches listCallback to the list and callback to every item. Items inserted later are attached
 * inside listCallback. Removed items are read back from the dupList snapshot, so their callback
 * can be detached and they can still be reported. An item property change re-sets the current
 * value, which notifies LiveData observers.
 */
package com.privotec.measuremap.map

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.MutableLiveData
import com.privotec.measuremap.map.model.BaseLiveDataModel

class ListLiveData<T : BaseLiveDataModel>(
    var list: ObservableList<T> = ObservableArrayList()
) : MutableLiveData<ObservableList<T>>() {
    /**
     * Copy of the list as of the last event; removal events read the removed items from it because
     * sender no longer holds them.
     */
    private var dupList = list.toMutableList()

    /**
     * Only one listener is kept, and events that arrive before setListener is called are dropped.
     */
    private var listener: Listener<T>? = null

    private val listCallback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) {
            dupList = sender.toMutableList()
            listener?.onChange(sender)
        }

        override fun onItemRangeMoved(
            sender: ObservableList<T>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
            dupList = sender.toMutableList()
            listener?.onChange(sender)
        }

        override fun onItemRangeChanged(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            dupList = sender.toMutableList()
            listener?.onChange(sender)
        }

        override fun onItemRangeInserted(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            // Example: inserting 2 items at position 3 visits indexes 3 and 4 and reports each
            // item with its index.
            for (i in positionStart until (positionStart + itemCount)) {
                val item = sender[i] as BaseLiveDataModel
                // Removing first keeps each item registered once, even if it was already attached.
                item.removeOnPropertyChangedCallback(callback)
                item.addOnPropertyChangedCallback(callback)
                listener?.onItemAdded(item as T, i)
            }
            dupList = sender.toMutableList()
        }

        override fun onItemRangeRemoved(
            sender: ObservableList<T>,
            positionStart: Int,
            itemCount: Int
        ) {
            // Example: removing 2 items from position 1 reads dupList[1] twice but reports indexes
            // 1 and 2, the items' former positions.
            for (i in positionStart until (positionStart + itemCount)) {
                // Each removal shifts the remaining items down, so the next one is always at positionStart
                val item = dupList[positionStart] as BaseLiveDataModel
                item.removeOnPropertyChangedCallback(callback)
                dupList.removeAt(positionStart)
                listener?.onItemRemoved(item as T, i)
            }
        }
    }

    private val callback = object : BaseLiveDataModel.Callback<BaseLiveDataModel> {
        override fun onPropertyChanged(sender: BaseLiveDataModel, propertyName: String) {
            listener?.onItemPropertiesChanged(sender as T)
            // Re-setting the same list through setValue notifies LiveData observers and
            // re-attaches the callbacks.
            value?.let {
                this@ListLiveData.setValue(it)
            }
        }
    }

    init {
        // Runs the overridden setValue, so the initial list and its items get their callbacks;
        // both callback fields are declared above, so they are already set when this runs.
        this.setValue(list)
    }

    val size: Int
        get() = this.list.size

    fun setListener(listener: Listener<T>) {
        this.listener = listener
    }

    fun add(item: T) {
        list.add(item)
    }

    fun insert(item: T, position: Int) {
        list.add(position, item)
    }

    fun getItem(index: Int): T? {
        // Returns null when index is at or past the end.
        return if (index < list.size) list[index] else null
    }

    fun indexOf(item: T): Int {
        return list.indexOf(item)
    }

    fun forEach(callback: (T) -> Unit) {
        list.forEach { callback(it) }
    }

    fun forEachIndexed(callback: (Int, T) -> Unit) {
        list.forEachIndexed { i, item ->
            callback(i, item)
        }
    }

    fun remove(item: T) {
        list.remove(item)
    }

    fun removeAt(index: Int) {
        list.removeAt(index)
    }

    /**
     * Removing before adding keeps one registration per list and per item when the same list is
     * set again, as the property callback does.
     */
    override fun setValue(value: ObservableList<T>) {
        super.setValue(value)
        this.list = value
        this.dupList = value.toMutableList()
        value.removeOnListChangedCallback(this.listCallback)
        value.addOnListChangedCallback(this.listCallback)
        value.forEach {
            it.removeOnPropertyChangedCallback(this@ListLiveData.callback)
            it.addOnPropertyChangedCallback(this@ListLiveData.callback)
        }
    }

    interface Listener<T> {
        fun onChange(list: ObservableList<T>)

        fun onItemRemoved(item: T, index: Int)

        fun onItemAdded(item: T, index: Int)

        fun onItemPropertiesChanged(item: T)

    }
}
