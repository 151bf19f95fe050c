/*
 * Wraps a layout whose first child may be a FloatingActionButton and turns touches on it into
 * listener callbacks. onTouchEvent reports release or cancel as onTouchUp, then passes each event
 * to a GestureDetector that maps down, tap, long press and scroll to InteractionListener. Scroll
 * is forwarded only while isCanScroll is set. When animation on visibility change is enabled,
 * showing starts inAnimation and becomes visible at once, while hiding starts outAnimation and
 * applies the new visibility only when that animation ends.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout

import com.privotec.measuremap.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AwesomeMagicButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var gestureDetector: GestureDetector
    /**
     * Gates scroll forwarding; while false, onScroll returns false and the scroll is left
     * unconsumed.
     */
    var isCanScroll = false
    private var isTouchUp = false

    private var interactionListener: InteractionListener? = null

    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    private var mAnimateOnVisibilityChange: Boolean = false

    private var currentDrawable: Drawable? = null
    /**
     * Visibility to apply when the out animation ends; set by setVisibility just before the
     * animation starts.
     */
    private var endVisibility: Int = 0

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            var isScrolled: Boolean = false

            // The click fires on the first tap release without waiting for double-tap
            // confirmation; onSingleTapConfirmed only consumes the event.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (interactionListener != null) {
                    interactionListener!!.onClick()
                }
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (isCanScroll && interactionListener != null) {
                    if (interactionListener != null) {
                        interactionListener!!.onScroll(e1, e2, distanceX, distanceY)
                    }
                    return true
                }
                return false
            }


            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                if (interactionListener != null) {
                    interactionListener!!.onLongPress()
                }
                Logger.i(TAG, "onLongPress")
            }

            // Returning true makes the detector report ACTION_DOWN as handled, so onTouchEvent
            // returns true and this view keeps receiving the rest of the gesture.
            override fun onDown(e: MotionEvent): Boolean {
                this.isScrolled = false
                Logger.i(TAG, "onDown()")
                if (interactionListener != null) {
                    interactionListener!!.onTouchDown()
                }
                return true
            }


        })
    }

    fun setInteractionListener(interactionListener: InteractionListener?) {
        this.interactionListener = interactionListener
    }

    /**
     * Up and cancel are reported before the detector sees the event, so onTouchUp comes before any
     * onClick raised by the same ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> isTouchUp = false
            MotionEvent.ACTION_CANCEL -> {
                isTouchUp = true
                if (interactionListener != null) {
                    interactionListener!!.onTouchUp()
                }
            }
            MotionEvent.ACTION_UP -> {
                isTouchUp = true
                if (interactionListener != null) {
                    interactionListener!!.onTouchUp()
                }
            }
        }

        val handled = gestureDetector.onTouchEvent(event)

        return super.onTouchEvent(event) || handled
    }

    /**
     * Only the first child is updated, and only if it is a FloatingActionButton; otherwise the
     * drawable is just remembered.
     */
    fun setImageResource(imageResource: Int) {
        currentDrawable = resources.getDrawable(imageResource)
        val fab = getChildAt(0)
        if (fab is FloatingActionButton) {
            fab.setImageDrawable(currentDrawable)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        currentDrawable = drawable
        val fab = getChildAt(0)
        if (fab is FloatingActionButton) {
            fab.setImageDrawable(currentDrawable)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)


    }

    /**
     * Example: with animation enabled and an out animation set, setVisibility(GONE) stores GONE,
     * starts the animation and leaves the view visible until onAnimationEnd applies GONE.
     */
    override fun setVisibility(visibility: Int) {

        if (mAnimateOnVisibilityChange) {
            if (visibility == View.VISIBLE && inAnimation != null) {
                clearAnimation()
                startAnimation(inAnimation)
                super.setVisibility(visibility)
            } else if (visibility != View.VISIBLE && outAnimation != null) {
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

    /**
     * Until this is set to true, setVisibility behaves like the plain layout's.
     */
    fun setAnimateOnVisibilityChange(animate: Boolean) {
        mAnimateOnVisibilityChange = animate
    }

    fun setInAnimation(inAnimation: Animation?) {
        this.inAnimation = inAnimation
    }

    /**
     * The end listener attached here is what applies endVisibility, so a deferred hide needs the
     * out animation to be set through this method.
     */
    fun setOutAnimation(outAnimation: Animation?) {
        this.outAnimation = outAnimation

        outAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Calls the layout's setVisibility directly, skipping the override so the out
                // animation is not started again.
                super@AwesomeMagicButton.setVisibility(endVisibility)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }


    /**
     * onTouchUp is called for both finger release and gesture cancel.
     */
    interface InteractionListener {
        fun onTouchUp()
        fun onTouchDown()
        fun onClick()
        fun onLongPress()
        fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
    }

    companion object {
        private const val TAG = "AwesomeMagicButton"
    }
}
