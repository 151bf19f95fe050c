/*
 * Writes a preformatted distance string into the listener's crosshair title view and an angle
 * string into its subtitle view.
 */
package com.privotec.measuremap.core

internal class CrosshairTextUpdater(private val distanceStr: String, private val angle: String): ((MeasureMapCore.Listener) -> Unit) {

    override fun invoke(listener: MeasureMapCore.Listener) {
        listener.crosshairTitle.text = distanceStr
        listener.crosshairSubtitle.text = angle
    }

}
