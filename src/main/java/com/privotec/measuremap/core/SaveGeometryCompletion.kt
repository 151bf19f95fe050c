/*
 * Runs once a geometry has been saved: adds it to the core's lists, optionally records an undo
 * checkpoint holding the geometry's previous data, then calls the optional callback.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.model.map.base.BaseGeometry

internal class SaveGeometryCompletion(private val core: MeasureMapCore,
                                      private val geometry: BaseGeometry,
                                      private val addUndoCheckpoint: Boolean,
                                      private val oldData: GeometryData,
                                      private val callback: (() -> Unit)?
): (() -> Unit) {

    override fun invoke() {
        core._addGeometryToLists(geometry)
        if (addUndoCheckpoint) {
            core.precommitChnaged()
            core.addUndoCheckpoint(geometry, oldData)
        }
        // Runs whether or not a checkpoint was added; a null callback is skipped.
        callback?.invoke()
    }

}
