package com.privotec.measuremap.ui.activity.base

import android.os.Bundle
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogLockPolygonBinding
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon

/**
 * Applies name, closed and locked choices from the lock dialog to the polygon, saves it, and
 * resets drawing state.
 */
internal class LockPolygonConfirmListener(
        private val binding: DialogLockPolygonBinding,
        private val polygon: AwesomePolygon,
        private val activity: BaseMainActivity
) : (MaterialDialog, Int) -> Boolean {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        val name = binding.etName.text.toString()
        // Computed before the title is reassigned below, so it compares against the old title.
        val hasTitleChanged = polygon.isTitleSet && name != polygon.title

        // The field changes below happen between disable and enable, then one explicit saveToDB
        // call writes them.
        polygon.disableSaveToDB()
        // A pen drawing holds back updates while its points come in; its measures are made now.
        polygon.enableUpdate()
        polygon.update()
        // A blank entry keeps the existing title.
        polygon.title = if (name.isBlank()) polygon.title else name
        // The closing pin is stored as an undo step of its own, so undo can take it back. The
        // lock's save follows the pin's, so its step comes after and is undone first.
        val last = polygon.lastPoint
        polygon.setClosed(binding.swClose.isChecked, false)
        polygon.setLocked(binding.swLock.isChecked, false)
        polygon.enableSaveToDB()

        val closingPin = polygon.lastPoint.takeIf { it !== last }
        if (closingPin != null) closingPin.saveToDB(true) { polygon.saveToDB() } else polygon.saveToDB()

        activity.mmCore.cancelPointSelection()

        // A locked polygon stops being the current one, and the crosshair is updated.
        if (binding.swLock.isChecked) {
            activity.mmCore.checkIfPolygonContained(polygon, hasTitleChanged)
            activity.mmCore.currentPolygon = null
            activity.mmCore.updateCrosshair()
        }
        activity.hideSoftKeyboard(binding.etName.windowToken)
        activity.updatePolygonMeasuresBox()
        activity.mmCore.clearPreview()
        MapSettings.drawingStarted = false

        if (MapSettings.crosshairOp == 9) {
            activity.crosshairOperation = 0
        }

        // Logged after the edits, so the event carries the final title and point count.
        val bundle = Bundle()
        bundle.putString("name", polygon.title)
        bundle.putString("points_count", polygon.pointsCount.toString() + "")
        FirebaseApi.logEvent("lock_polygon", bundle)
        
        return true
    }
}
