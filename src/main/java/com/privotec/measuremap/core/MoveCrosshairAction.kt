/*
 * Listener callback that animates the crosshair view toward a target screen pixel over the given
 * duration. When the animation ends, MoveCrosshairAnimatorListener notifies the core and the
 * optional finish listener.
 */
package com.privotec.measuremap.core

internal class MoveCrosshairAction(
    private val tx: Int,
    private val ty: Int,
    private val duration: Int,
    private val core: MeasureMapCore,
    private val finishListener: (() -> Unit)?
): (MeasureMapCore.Listener) -> Unit {
    override fun invoke(listener: MeasureMapCore.Listener) {
        listener.crosshairView.let {
            // Half the view's size is subtracted, so the view's center rather than its top-left
            // corner is offset to tx/ty. For example, tx 500 with width 40 gives translationX 480.
            val tx2 = tx - it.width / 2
            val ty2 = ty - it.height / 2
            it.animate()
                .translationX(tx2.toFloat())
                .translationY(ty2.toFloat())
                .setDuration(duration.toLong())
                .setListener(
                    MoveCrosshairAnimatorListener(core, finishListener)
                )
                .start()
        }
    }
}
