/*
 * Declares the contract shared by map geometries and the save gate they share. Subclasses
 * implement saveToDB(addUndoCheckpoint, callback); the callback overload always requests an undo
 * checkpoint. disableSaveToDB and enableSaveToDB bracket setup code through canSave.
 */
package com.privotec.measuremap.model.map.base

import com.privotec.measuremap.database.model.GeometryData

abstract class BaseGeometry {

    /**
     * Set only by the callback passed in saveToDBEnsure.
     */
    internal var saveAfter = false
    internal var canSave = true

    abstract val id: String
    abstract val type: Int
    abstract val name: String

    abstract var selected: Boolean
    abstract var clickable: Boolean

    abstract fun create()
    abstract fun loadFromData(data: GeometryData)
    abstract fun remove()
    abstract fun deepClone(): BaseGeometry

    abstract fun showInfoWindow()
    abstract fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)? = null)

    open fun saveToDB(callback: (() -> Unit)? = null) {
        saveToDB(true, callback)
    }

    /**
     * Once the save's callback runs, saveAfter is true, so the next enableSaveToDB saves again.
     */
    open fun saveToDBEnsure() {
        saveToDB { saveAfter = true }
    }

    open fun enableSaveToDB() {
        this.canSave = true
        // The flushed save adds no undo checkpoint, and the flag is cleared either way.
        if (saveAfter) saveToDB(false)
        saveAfter = false
    }

    open fun disableSaveToDB() {
        canSave = false
    }

    override fun equals(other: Any?): Boolean {
        // Ids are compared by content; a non-BaseGeometry argument throws ClassCastException,
        // and hashCode is not overridden.
        return other != null && id == (other as BaseGeometry).id
    }

    companion object {

        // Types of objects allowed.
        //
        // DON'T change the number constants.
        //
        val TYPE_POINT = 0
        val TYPE_LABEL = 1
        /**
         * Returned by Spot.type.
         */
        val TYPE_SPOT = 2
        val TYPE_POLYGON = 3
        val TYPE_GRID = 4

        // Z-index constants
        const val Z_INDEX_BUFFER = 100.0f
        /**
         * Higher values draw on top, so points (105) sit under description labels (106) and title
         * labels (107).
         */
        const val Z_INDEX_POLYGON = 101.0f
        const val Z_INDEX_POLYLINE = 102.0f
        const val Z_INDEX_GRID_MARKER = 103.0f
        const val Z_INDEX_DISTANCE_LABEL = 104.0f
        const val Z_INDEX_POINT = 105.0f
        const val Z_INDEX_DESCRIPTION_LABEL = 106.0f
        const val Z_INDEX_TITLE_LABEL = 107.0f
    }
}
