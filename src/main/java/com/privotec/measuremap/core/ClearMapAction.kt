package com.privotec.measuremap.core

import com.google.android.gms.maps.GoogleMap

/**
 * Haritayı temizleyen işlemdir.
 * Tile sağlayıcısına temizlemeden önce ve sonra bildirim gönderilir.
 */
class ClearMapAction(private val core: MeasureMapCore) : (GoogleMap) -> Unit {
    /**
     * Clear is wrapped by both tile provider hooks; with no provider the map is still cleared.
     */
    override fun invoke(map: GoogleMap) {
        core.tileProvider?.onBeforeMapCleared()
        map.clear()
        core.tileProvider?.onMapCleared()
    }
}
