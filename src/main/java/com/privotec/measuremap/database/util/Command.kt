/*
 * Base for undoable edits on a BaseGeometry; subclasses implement undo and redo from the stored
 * GeometryData snapshots.
 */
package com.privotec.measuremap.database.util

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.model.map.base.BaseGeometry

abstract class Command(var geometry: BaseGeometry, var oldData: GeometryData?, var currentData: GeometryData?) {
    var dataAfter: GeometryData? = oldData
    abstract fun undo()
    abstract fun redo()
}
