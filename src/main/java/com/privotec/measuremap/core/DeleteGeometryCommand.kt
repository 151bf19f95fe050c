package com.privotec.measuremap.core

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.util.Command
import com.privotec.measuremap.model.map.base.BaseGeometry

/**
 * Bir geometrinin silinmesini geri alınabilir işlem olarak tanımlayan komuttur.
 *
 * [oldData] silinmeden önceki geometri snapshot'udur.
 * - undo: geometri [oldData] kullanılarak tekrar oluşturulur.
 * - redo: geometri yeniden kaldırılır.
 */
class DeleteGeometryCommand(
    geometry: BaseGeometry,
    data: GeometryData?,
    private val core: MeasureMapCore
) : Command(geometry, data, null) {
    /**
     * Rebuilds the deleted geometry from the snapshot taken before deletion.
     */
    override fun undo() {
        core._createGeometry(geometry, oldData)
    }

    /**
     * Removes the geometry again without creating a new command.
     */
    override fun redo() {
        core.removeGeometryInternal(geometry)
    }
}
