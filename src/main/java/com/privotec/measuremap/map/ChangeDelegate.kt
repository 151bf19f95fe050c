/*
 * Property delegate for BaseLiveDataModel: a read returns the stored value, or the default when
 * nothing is stored, and a write that changes the stored value calls notifyPropertyChanged with
 * the property's name.
 */
package com.privotec.measuremap.map

import com.privotec.measuremap.map.model.BaseLiveDataModel

import kotlin.reflect.KProperty

class ChangeDelegate<T>(private val defaultValue: T){
    private var _value: T? = null

    operator fun getValue(thisRef: BaseLiveDataModel, property: KProperty<*>): T {
        return _value ?: defaultValue
    }

    operator fun setValue(thisRef: BaseLiveDataModel, property: KProperty<*>, value: T?) {
        println("$value has been assigned to '${property.name}' in $thisRef.")
        // Compares against the stored value, not the value a read returns. So writing the default
        // to an unset property notifies, and writing null after a value also notifies even though
        // reads then give the default.
        val notify = _value != value
        _value = value
        if(notify){
            thisRef.notifyPropertyChanged(property.name)
        }
    }
}
