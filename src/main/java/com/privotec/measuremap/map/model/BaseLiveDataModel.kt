/*
 * Keeps a list of property-change callbacks and, on notifyPropertyChanged, calls each in
 * registration order with this model and the property name.
 */
package com.privotec.measuremap.map.model

abstract class BaseLiveDataModel {

    private val onPropertyChangedCallbacks = mutableListOf<Callback<BaseLiveDataModel>>()

    /**
     * Duplicates are kept, so a callback added twice fires twice; remove drops one copy.
     */
    fun addOnPropertyChangedCallback(callback: Callback<BaseLiveDataModel>) {
        onPropertyChangedCallbacks.add(callback)
    }

    fun removeOnPropertyChangedCallback(callback: Callback<BaseLiveDataModel>) {
        onPropertyChangedCallbacks.remove(callback)
    }

    fun notifyPropertyChanged(propertyName: String) = onPropertyChangedCallbacks.forEach { it.onPropertyChanged(this, propertyName) }

    interface Callback<in M : BaseLiveDataModel> {
        fun onPropertyChanged(sender: M,
                              propertyName: String)
    }

}
