package com.privotec.measuremap.core

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.util.Command
import com.privotec.measuremap.extensions.project.toGeometryData
import com.privotec.measuremap.model.map.base.BaseGeometry
import kotlin.jvm.internal.Ref

/**
 * Bir geometri değişikliğini geri almaya (undo) imkân tanıyan komuttur.
 *
 * Önceki ve şimdiki durumun GeometryData model snapshot'u saklanır.
 *
 * - [undo]: geometri [oldData] durumuna döner (veya önceki durum yoksa
 *   kaldırılır).
 * - [redo]: geometri [currentData] durumuna döner (veya yoksa
 *   [dataAfter] ile yeniden oluşturulur).
 */
class AddUndoCheckpointCommand(
    geometry: BaseGeometry,
    data: GeometryData?,
    ref: Ref.ObjectRef<GeometryData>,
    private val core: MeasureMapCore
) : Command(geometry, data, ref.element) {
    /**
     * With no earlier state the geometry was new, so undo removes it.
     */
    override fun undo() {
        val old = oldData
        if (old != null) {
            geometry.loadFromData(old)
            geometry.saveToDB(false)
        } else {
            // The snapshot is taken before removal so redo can rebuild the geometry from
            // dataAfter.
            dataAfter = geometry.toGeometryData()
            core.removeGeometryInternal(geometry)
        }
    }

    /**
     * With no current snapshot, redo recreates the geometry from the dataAfter captured by undo.
     */
    override fun redo() {
        val current = currentData
        if (current != null) {
            geometry.loadFromData(current)
            geometry.saveToDB(false)
        } else {
            core._createGeometry(geometry, dataAfter)
        }
    }
}
