/*
 * Lets a class declare a property as "by DelegatedPreferences(prefs, default)", so every read goes
 * to the SharedPreferences file and every write stores the new value under the property's name.
 * The default alone picks the typed read, and the written value alone picks the typed put.
 */
package com.privotec.measuremap.framework.project.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate over a SharedPreferences file: the key is the property's name, and the type of
 * the default (Int, Long or Boolean) chooses the typed get and put. A missing key reads as the
 * default; apply() writes asynchronously.
 */
class DelegatedPreferences<T>(private val prefs: SharedPreferences, private val default: T) {

    /**
     * The when yields Any, so the result is cast back to T; a property named count with default 5
     * reads getInt("count", 5).
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Int -> prefs.getInt(property.name, default)
        is Long -> prefs.getLong(property.name, default)
        is Boolean -> prefs.getBoolean(property.name, default)
        else -> throw IllegalArgumentException("No preference type for ${property.name}")
    } as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Each write opens its own editor; a value of another type throws before apply, so nothing
        // is written.
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(property.name, value)
            is Long -> editor.putLong(property.name, value)
            is Boolean -> editor.putBoolean(property.name, value)
            else -> throw IllegalArgumentException("No preference type for ${property.name}")
        }
        editor.apply()
    }
}
