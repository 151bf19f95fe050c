/*
 * Acts as a map callback that overwrites the shared reference's element, so the caller reads the
 * camera position from that reference once the callback has run.
 */
package com.privotec.measuremap.core

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import kotlin.jvm.internal.Ref

/**
 * Haritanın kamera pozisyonunu [pos] referansına kaydeden işlemidir.
 */
class CameraPositionCapture(private val pos: Ref.ObjectRef<CameraPosition>) : (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        pos.element = map.cameraPosition
    }
}
