package com.privotec.measuremap.core

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.model.map.AwesomePolygon

/**
 * İç içe çizilen alanı ana alanın "delik" (hole) olarak işaretler ve
 * kalıcılaştırır.
 *
 * [poly], [polyParent] alanının içinde bulunan bir alt alandır. Onay
 * verildiğinde geometri DB'ye kaydedilir ve ölçü kutusu güncellenir.
 */
class ContainedPolygonConfirmAction(
    private val poly: AwesomePolygon,
    private val polyParent: AwesomePolygon,
    private val wasTitleSet: Boolean,
    private val core: MeasureMapCore
) : (MaterialDialog, Int) -> Boolean {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        // Saving is paused so the hole flag and label are stored together in one save.
        poly.disableSaveToDB()
        poly.setIsHole(polyParent, true, false)
        // An auto label is applied only when the user gave no title, e.g. "Hole-2".
        if (!wasTitleSet) {
            poly.setLabelTitle("Hole-" + core.geometries.polygonsCount, true)
        }
        poly.enableSaveToDB()
        poly.saveToDB()
        core.listener?.updatePolygonMeasuresBox()
        return true
    }
}
