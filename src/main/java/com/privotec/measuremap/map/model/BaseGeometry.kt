/*
 * Abstract map geometry with a fixed id and type, adding delegated selected, name and images
 * properties and a stored coroutine Job to the callback base; subclasses supply update.
 */
package com.privotec.measuremap.map.model

import com.privotec.measuremap.map.ChangeDelegate

import kotlinx.coroutines.Job

abstract class BaseGeometry(val id: String, val type: Int) : BaseLiveDataModel() {

    companion object {
        const val Z_INDEX_POLYGON = 101f
        const val Z_INDEX_POLYLINE = 102f
        const val Z_INDEX_GRID_MARKER = 103f
        const val Z_INDEX_DISTANCE_LABEL = 104f
        const val Z_INDEX_POINT = 105f
        const val Z_INDEX_DESCRIPTION_LABEL = 106f
        const val Z_INDEX_TITLE_LABEL = 107f
        /**
         * Lowest of these values, so buffers draw beneath every other layer.
         */
        const val Z_INDEX_BUFFER = 100f
    }

    var selected: Boolean by ChangeDelegate(false)
    var name: String by ChangeDelegate("")
    var images: List<String> by ChangeDelegate<List<String>>(mutableListOf())
    var lastJob: Job? = null

    abstract fun update()
}
