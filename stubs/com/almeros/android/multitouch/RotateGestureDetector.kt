// Stand-in for the gesture detectors library (com.almeros.android.multitouch): tells its listener how
// far the line between the first two fingers turned since the last move event.
package com.almeros.android.multitouch

import android.content.Context
import android.view.MotionEvent
import kotlin.math.atan2

class RotateGestureDetector(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val listener: OnRotateGestureListener
) {

    interface OnRotateGestureListener {
        /** True when the turn was used, so that the next delta is measured from here. */
        fun onRotate(detector: RotateGestureDetector): Boolean
    }

    open class SimpleOnRotateGestureListener : OnRotateGestureListener {
        override fun onRotate(detector: RotateGestureDetector): Boolean = false
    }

    /** Degrees, counter-clockwise on screen positive, turned since the last used event. */
    var rotationDegreesDelta = 0f
        private set

    /** Angle of the finger line (degrees) when the listener last used a turn; null until two fingers move. */
    private var lastAngle: Float? = null

    /** Feeds a touch event; true while two fingers are down. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount < 2) return false
                val angle = angleOf(event)
                val previous = lastAngle
                if (previous == null) {
                    lastAngle = angle
                } else {
                    // Wraps the turn into the range from -180 up to just below 180, whereas the
                    // library returns the raw difference of the two atan2 angles, which jumps by
                    // 360 across the negative x axis. Example: previous 170, angle -170 gives (340
                    // + 540) % 360 - 180 = -20.
                    rotationDegreesDelta = ((previous - angle + 540f) % 360f) - 180f
                    if (listener.onRotate(this)) lastAngle = angle
                }
                return true
            }
            // the fingers that make the line change: measure anew from the next move
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastAngle = null
        }
        return event.pointerCount >= 2
    }

    /** Angle of the line from the first to the second finger, in degrees; screen y points down. */
    private fun angleOf(event: MotionEvent): Float =
        Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
}
