/*
 * Map callback that turns the map's my-location layer on or off from the showUserLocation setting,
 * which is read afresh on every call.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.google.android.gms.maps.GoogleMap

internal object MyLocationMapCallback : (GoogleMap) -> Unit {

    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = SettingsPrefs.instance.showUserLocation
    }
}
