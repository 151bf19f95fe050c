/*
 * Map callback that switches mmCore's map type between 1 and 0 and updates mapTypeMap to match. It
 * then refreshes the menu icon, the settings fragment and the toolbar colors so they show the new
 * state.
 */
package com.privotec.measuremap.ui.activity.base

import com.google.android.gms.maps.GoogleMap

internal class MapTypeToggle(private val activity: BaseMainActivity):
        Function1<GoogleMap, Unit> {
    override fun invoke(m: GoogleMap) {
        // the small preview map shows the type the main map will switch to
        if (activity.mmCore.mapType == 1) {
            activity.mmCore.mapType = 0
            activity.mapTypeMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else {
            activity.mmCore.mapType = 1
            activity.mapTypeMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
        activity.updateMenuIcon()
        activity.settingsFragment.update()
        activity.updateToolbarButtonColors()
    }
}
