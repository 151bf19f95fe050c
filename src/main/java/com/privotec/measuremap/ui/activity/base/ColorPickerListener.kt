/*
 * Applies colors picked in the color picker. Each change is written to the settings, copied onto
 * the current polygon when one is open, then reported to the activity through onColorsChanged.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.ui.fragments.ColorPickerPopupWindow

internal class ColorPickerListener(
        private val settings: SettingsPrefs,
        private val activity: BaseMainActivity): ColorPickerPopupWindow.Listener {

    override fun onLineColorChanged(color: Int) {
        settings.lineColor = color
        // With no current polygon, only the stored setting changes.
        activity.app.mmCore.currentPolygon?.strokeColor = color
        activity.onColorsChanged()
    }

    override fun onAreaColorChanged(color: Int) {
        settings.areaColor = color
        activity.app.mmCore.currentPolygon?.fillColor = color
        activity.onColorsChanged()
    }
}
