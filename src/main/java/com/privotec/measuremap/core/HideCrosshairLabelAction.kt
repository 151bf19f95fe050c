/*
 * Single shared listener callback that hides both the crosshair title and subtitle views through
 * the gone extension.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.extensions.generic.gone

internal object HideCrosshairLabelAction: (MeasureMapCore.Listener) -> Unit {
    override fun invoke(listener: MeasureMapCore.Listener) {
        listener.crosshairTitle.gone()
        listener.crosshairSubtitle.gone()
    }
}
