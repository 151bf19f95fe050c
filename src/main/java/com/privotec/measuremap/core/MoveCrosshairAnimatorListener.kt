/*
 * Animator listener for crosshair moves that acts only on animation end. It lets the core refresh
 * the crosshair state, then calls the optional finish listener, which may be null.
 */
package com.privotec.measuremap.core

import android.animation.Animator

class MoveCrosshairAnimatorListener(
    private val core: MeasureMapCore,
    private val finishListener: (() -> Unit)?
): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        core.updateCrosshairOnMove()
        finishListener?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
