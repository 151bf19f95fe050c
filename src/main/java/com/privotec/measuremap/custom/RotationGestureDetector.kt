/*
 * Tracks two pointer ids across a touch stream and turns the change in direction of the line
 * between them into an angle. The second finger's arrival fixes the reference direction. Each move
 * re-measures the line and stores the difference, limited to -180..180, in angle before calling
 * the listener. Lifting either finger ends that rotation.
 */
package com.privotec.measuremap.custom

import android.view.MotionEvent
import kotlin.math.atan2

/**
 * Detects a two-finger rotation. The angle is in degrees, between the line through both fingers
 * when the second one came down and that line now, and is reported on every move while both are
 * down.
 */
class RotationGestureDetector(private val listener: OnRotationGestureListener) {

    /**
     * Reset to 0 whenever a new second finger fixes the reference; the listener reads it during
     * OnRotation.
     */
    var angle = 0f
        private set

    private var firstPointerId = INVALID_POINTER_ID
    private var secondPointerId = INVALID_POINTER_ID
    /**
     * Direction of the line, in degrees, when the current second finger came down.
     */
    private var startAngle = 0.0

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                firstPointerId = event.getPointerId(event.actionIndex)
                secondPointerId = INVALID_POINTER_ID
            }
            // A third finger is ignored while two are already tracked.
            MotionEvent.ACTION_POINTER_DOWN -> if (secondPointerId == INVALID_POINTER_ID) {
                secondPointerId = event.getPointerId(event.actionIndex)
                lineAngle(event)?.let {
                    startAngle = it
                    angle = 0f
                }
            }
            // Moves are reported only while both ids are set, so single-finger drags never reach
            // the listener.
            MotionEvent.ACTION_MOVE -> if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID) {
                lineAngle(event)?.let {
                    // For a start of 170 and a current 190-degree direction that atan2 reports as
                    // -170: -170 - 170 = -340, and normalise gives 20, a small turn rather than a
                    // jump.
                    angle = normalise(it - startAngle).toFloat()
                    listener.OnRotation(this)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val id = event.getPointerId(event.actionIndex)
                if (id == firstPointerId || id == secondPointerId) {
                    // The rotation ends when either finger lifts; the one left down starts over.
                    firstPointerId = if (id == firstPointerId) secondPointerId else firstPointerId
                    secondPointerId = INVALID_POINTER_ID
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                firstPointerId = INVALID_POINTER_ID
                secondPointerId = INVALID_POINTER_ID
            }
        }
        // Every event is reported as handled, including ones this detector ignores.
        return true
    }

    /**
     * Direction of the line from the first finger to the second, in degrees; null when either is
     * missing from the event.
     */
    private fun lineAngle(event: MotionEvent): Double? {
        val first = event.findPointerIndex(firstPointerId)
        val second = event.findPointerIndex(secondPointerId)
        if (first < 0 || second < 0) return null
        // Screen y grows downward, so a rising angle here is a clockwise turn on screen.
        return Math.toDegrees(
            atan2((event.getY(second) - event.getY(first)).toDouble(), (event.getX(second) - event.getX(first)).toDouble())
        )
    }

    /**
     * Brings an angle into -180..180, so a turn across the ±180 line does not jump by 360.
     */
    private fun normalise(degrees: Double): Double {
        // Kotlin's % keeps the sign of the dividend, so d lies in -360..360 before the two
        // corrections.
        var d = degrees % 360
        if (d > 180) d -= 360
        if (d < -180) d += 360
        return d
    }

    interface OnRotationGestureListener {
        fun OnRotation(rotationDetector: RotationGestureDetector)
    }

    companion object {
        private const val INVALID_POINTER_ID = -1
    }
}
