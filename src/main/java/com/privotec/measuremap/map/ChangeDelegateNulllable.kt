/*
 * Same notifying delegate for BaseGeometry, but its reads are nullable: with no default given, a
 * property that is unset or set to null reads as null.
 */
package com.privotec.measuremap.map

import com.privotec.measuremap.map.model.BaseGeometry

import kotlin.reflect.KProperty

class ChangeDelegateNulllable<T>(val defaultValue: T? = null){
    private var _value: T? = null

    operator fun getValue(thisRef: BaseGeometry, property: KProperty<*>): T? {
        return _value ?: defaultValue
    }

    operator fun setValue(thisRef: BaseGeometry, property: KProperty<*>, value: T?) {
        println("$value has been assigned to '${property.name}' in $thisRef.")
        // A write notifies only when it differs from the stored value, so writing the same value
        // twice notifies once.
        val notify = _value != value
        _value = value
        if(notify){
            thisRef.notifyPropertyChanged(property.name)
        }
    }
}
