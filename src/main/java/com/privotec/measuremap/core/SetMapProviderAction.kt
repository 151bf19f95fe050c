/*
 * Switches the map's tile source: stores the chosen provider id in settings, destroys the core's
 * current tile provider, builds a new one for the map and reloads its overlay.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap

internal class SetMapProviderAction(private val mapProvider: Int,
                                    private val core: MeasureMapCore
): ((GoogleMap) -> Unit) {

    override fun invoke(map: GoogleMap) {
        SettingsPrefs.instance.currentTileProvider = mapProvider
        // The old provider is destroyed before it is replaced; if newInstance gives null, the
        // reload is skipped.
        core.tileProvider?.onDestroy()
        core.tileProvider = BaseTileProvider.newInstance(map, mapProvider)
        core.tileProvider?.reloadTileOverlay()
    }

}
