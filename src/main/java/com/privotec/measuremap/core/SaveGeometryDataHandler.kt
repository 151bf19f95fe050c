/*
 * Receives a geometry's existing GeometryData and saves the geometry through the database, handing
 * that data to a SaveGeometryCompletion so it becomes the undo checkpoint's old state once the
 * save completes.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.model.map.base.BaseGeometry

internal class SaveGeometryDataHandler(private val db: AppDatabase,
                                       private val geometry: BaseGeometry,
                                       private val core: MeasureMapCore,
                                       private val addUndoCheckpoint: Boolean,
                                       private val callback: (() -> Unit)?
): ((GeometryData) -> Unit) {

    override fun invoke(data: GeometryData) {
        db.saveGeometry(geometry, SaveGeometryCompletion(core, geometry, addUndoCheckpoint, data, callback))
    }

}
