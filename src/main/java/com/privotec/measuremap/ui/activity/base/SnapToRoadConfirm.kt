/*
 * Dialog button callback that runs SnapToRoadTask on mmCore's current polygon through Anko's
 * doAsync, with the binding as receiver. It returns true right away and does not wait for the
 * task.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.ActivityMainBinding
import org.jetbrains.anko.doAsync

internal class SnapToRoadConfirm(private val activity: BaseMainActivity,
                                 private val binding: ActivityMainBinding) :
        Function2<MaterialDialog, Int, Boolean> {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        // Schedules nothing when there is no current polygon.
        activity.mmCore.currentPolygon?.let {
            binding.doAsync(task = SnapToRoadTask(it, activity))
        }
        return true
    }
}
