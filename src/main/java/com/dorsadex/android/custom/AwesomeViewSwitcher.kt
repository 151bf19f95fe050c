package com.dorsadex.android.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ViewAnimator

/**
 * A ViewAnimator (any number of pages, shown one at a time through displayedChild) that can also
 * play an animation when the view itself is shown or hidden. The in and out animations of
 * ViewAnimator stay for page changes.
 */
class AwesomeViewSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewAnimator(context, attrs) {

    private var visibilityInAnimation: Animation? = null
    private var visibilityOutAnimation: Animation? = null
    private var animateOnVisibilityChange = false
    private var endVisibility = View.GONE

    /**
     * Showing makes the view visible at once while the in animation plays; hiding plays the out
     * animation first and applies the new visibility when it ends.
     */
    override fun setVisibility(visibility: Int) {
        val inAnimation = visibilityInAnimation
        val outAnimation = visibilityOutAnimation
        if (animateOnVisibilityChange && visibility == View.VISIBLE && inAnimation != null) {
            clearAnimation()
            startAnimation(inAnimation)
            super.setVisibility(visibility)
        } else if (animateOnVisibilityChange && visibility != View.VISIBLE && outAnimation != null) {
            endVisibility = visibility
            clearAnimation()
            startAnimation(outAnimation)
        } else {
            super.setVisibility(visibility)
        }
    }

    fun setAnimateOnVisibilityChange(animate: Boolean) {
        animateOnVisibilityChange = animate
    }

    fun setVisibilityInAnimation(animation: Animation?) {
        visibilityInAnimation = animation
    }

    /**
     * Replaces any listener already on the animation: it applies the pending visibility when the
     * animation ends.
     */
    fun setVisibilityOutAnimation(animation: Animation?) {
        visibilityOutAnimation = animation
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                super@AwesomeViewSwitcher.setVisibility(endVisibility)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
}
