/*
 * Wraps a custom FloatingActionButton child in a FrameLayout that turns touches into
 * InteractionListener callbacks and can animate visibility changes. Each touch event first passes
 * through onTouchEvent, which reports touch-up and cancel itself, then goes to a GestureDetector
 * whose callbacks report down, tap, long press and, when isCanScroll is set, scroll. Progress and
 * play/pause calls are forwarded only to the child at index 0, and only if it is that button type.
 * When visibility animation is on, showing starts the in animation at once, while hiding stores
 * the target visibility and applies it from the end listener that setOutAnimation attaches.
 */
package com.privotec.measuremap.custom.trackmode

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import com.privotec.measuremap.utils.Logger

class AwesomeTrackBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks are invoked on the UI thread as touch events arrive; with no listener set,
     * gestures are still detected but nothing is reported.
     */
    interface InteractionListener {
        fun onClick()
        fun onTouchDown()
        fun onTouchUp()
        fun onLongPress()
        fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        )
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        var isScrolled = false

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }

        // Click is reported on tap-up without waiting for single-tap confirmation, so a quick
        // double tap yields two clicks.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            interactionListener?.onClick()
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Returning false when scrolling is disabled or no listener is set leaves the scroll
            // unconsumed by this callback.
            if (isCanScroll && interactionListener != null) {
                interactionListener?.onScroll(e1, e2, distanceX, distanceY)
                return true
            }
            return false
        }


        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            interactionListener?.onLongPress()
            Logger.i(TAG, "onLongPress")
        }

        // Returning true here makes the detector claim the down event, which keeps later move and
        // up events of the gesture coming to this view.
        override fun onDown(e: MotionEvent): Boolean {
            this.isScrolled = false
            Logger.i(TAG, "onDown()")
            interactionListener?.onTouchDown()
            return true
        }
    })
    /**
     * Visibility to apply when the out animation ends; set in setVisibility just before the out
     * animation starts.
     */
    private var endVisibility: Int = 0
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    private var mAnimateOnVisibilityChange: Boolean = false
    var interactionListener: InteractionListener? = null
    /**
     * Scroll callbacks are forwarded only while this is true; it defaults to false.
     */
    var isCanScroll = false
    private var isTouchUp = false

    /**
     * onTouchUp fires for both ACTION_UP and ACTION_CANCEL, before the gesture detector sees the
     * same event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> isTouchUp = false
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isTouchUp = true
                interactionListener?.onTouchUp()
            }
        }
        val handled = gestureDetector.onTouchEvent(event)
        // super.onTouchEvent sits on the left of the || so it runs for every event, and the
        // detector's true from onDown keeps the gesture alive.
        return super.onTouchEvent(event) || handled
    }

    /**
     * Reads as 0 and ignores writes when the first child is not the custom button.
     */
    var progress: Int
        get() = getFirstChild()?.progress ?: 0
        set(value) {
            getFirstChild()?.progress = value

        }

    fun setAnimatedProgress(progress: Int) {
        getFirstChild()?.setAnimatedProgress(progress)
    }

    fun showPlay() {
        getFirstChild()?.showPlay()
    }

    fun showPause() {
        getFirstChild()?.showPause()
    }

    /**
     * Only index 0 is checked; a null or other view there turns the forwarding methods into
     * no-ops.
     */
    private fun getFirstChild(): FloatingActionButton? {
        val btn = getChildAt(0)
        if (btn is FloatingActionButton)
            return btn
        return null
    }

    /**
     * If the matching animation is null, visibility is applied at once with no animation.
     */
    override fun setVisibility(visibility: Int) {
        if (this.mAnimateOnVisibilityChange) {
            if (visibility == View.VISIBLE && inAnimation != null) {
                clearAnimation()
                startAnimation(inAnimation)
                super.setVisibility(visibility)
            } else if (visibility != View.VISIBLE && outAnimation != null) {
                // The new visibility is applied once the out animation ends
                endVisibility = visibility
                clearAnimation()
                startAnimation(outAnimation)
            } else {
                super.setVisibility(visibility)
            }
        } else {
            super.setVisibility(visibility)
        }
    }

    fun setAnimateOnVisibilityChange(animateOnVisibilityChange: Boolean) {
        this.mAnimateOnVisibilityChange = animateOnVisibilityChange
    }

    fun setInAnimation(mInAnimation: Animation?) {
        this.inAnimation = mInAnimation
    }

    fun setOutAnimation(mOutAnimation: Animation?) {
        this.outAnimation = mOutAnimation
        mOutAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Calls the FrameLayout setter directly so the deferred visibility is applied
                // without starting the out animation again.
                super@AwesomeTrackBtn.setVisibility(endVisibility)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    companion object {
        private const val TAG = "AwesomeTrackBtn"
    }
}
