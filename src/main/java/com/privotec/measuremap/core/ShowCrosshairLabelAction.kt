package com.privotec.measuremap.core

import com.privotec.measuremap.extensions.generic.visible

/**
 * Makes both crosshair text views visible; their contents are set separately.
 */
internal object ShowCrosshairLabelAction: ((MeasureMapCore.Listener) -> Unit) {

    override fun invoke(listener: MeasureMapCore.Listener) {
        listener.crosshairTitle.visible()
        listener.crosshairSubtitle.visible()
    }

}
