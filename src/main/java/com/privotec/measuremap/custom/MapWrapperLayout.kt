/*
 * Wraps a Google map view so touches can be routed to a marker's info window and reported to a
 * listener as scroll, zoom, rotate and click events. With extra zoom on, pinch and double-tap also
 * build a scale factor once the map is at its maximum zoom. dispatchTouchEvent first offers each
 * event to the info window, then passes it down. onInterceptTouchEvent feeds the gesture
 * detectors, tracks the move threshold and returns isScalling to decide whether this layout takes
 * the gesture from the map. init must run before extra zoom is enabled, because it creates the
 * detectors that onInterceptTouchEvent dereferences.
 */
package com.privotec.measuremap.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.RelativeLayout
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MapWrapperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "MapWrapperLayout"
    }

    /**
     * Set by init; every map-dependent step checks it for null and skips, or falls back to a zoom
     * of -1.
     */
    private var map: GoogleMap? = null
    /**
     * Vertical gap in pixels between the marker's screen point and the bottom edge of its info
     * window, used to map touches into the window.
     */
    private var bottomOffsetPixels: Int = 0
    private var marker: Marker? = null
    private var infoWindow: View? = null

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with each move to detect a drag.
     */
    private var initX: Float = 0f
    private var initY: Float = 0f

    /**
     * isMoving turns true once a move exceeds 5 px and stays true until the next ACTION_DOWN.
     * wasZooming records that a multi-pointer move was reported, so ACTION_UP can report the end
     * of the zoom.
     */
    private var isMoving: Boolean = false
    private var wasZooming: Boolean = false
    /**
     * While true, onInterceptTouchEvent returns true and the map stops receiving the gesture.
     */
    private var isScalling: Boolean = false

    /**
     * Extra scale beyond the map's maximum zoom, kept between 1 and 10 by onScale and onDoubleTap.
     */
    private var mScaleFactor = 1f
    /**
     * -8f marks a size not yet recorded, so onSizeChanged stores only the first width and height
     * it sees.
     */
    private var mOriginalWidth = -8f
    private var mOriginalHeight = -8f
    private var mCurrentWidth: Int = 0
    private var mCurrentHeight: Int = 0

    /**
     * When false, both dispatchTouchEvent and onInterceptTouchEvent swallow every event, so
     * neither the map nor the info window gets touches.
     */
    private var mTouchTouchEnabled = true
    private var mExtraZoomEnabled = false

    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    private var rotationGestureDetector: RotationGestureDetector? = null

    private var onMapInteractionListener: OnMapInteractionListener? = null

    /**
     * Must run before setExtraZoomEnabled(true), since the detectors created here are dereferenced
     * with !! in onInterceptTouchEvent.
     */
    fun init(map: GoogleMap?, bottomOffsetPixels: Int) {
        this.map = map
        this.bottomOffsetPixels = bottomOffsetPixels
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
        gestureDetector = GestureDetector(context, GestureListener())
        rotationGestureDetector = RotationGestureDetector(RotationListener())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (mOriginalHeight == -8f) mOriginalHeight = h.toFloat()
        if (mOriginalWidth == -8f) mOriginalWidth = w.toFloat()
    }

    fun setMarkerWithInfoWindow(marker: Marker?, infoWindow: View?) {
        this.marker = marker
        this.infoWindow = infoWindow
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Let the marker's InfoWindow view consume the event, if that is the case
        if (!mTouchTouchEnabled) return true
        // The fields are copied into locals so Kotlin can smart-cast them after the null checks
        // below.
        val mMarker = marker
        val mapView = map
        val infoWindow = infoWindow

        val isInfoWindowShown = mMarker != null && mMarker.isInfoWindowShown
        val eventConsumed = if (isInfoWindowShown && mapView != null && infoWindow != null) {
            // Get the marker infoWindow component, offset by the bottom offset
            val mapScreenPos = mapView.projection.toScreenLocation(mMarker!!.position)
            // The copy is shifted so that a touch on the marker's x lands on the window's
            // horizontal center. Example: marker at (300, 800), window 200x100, offset 20: a touch
            // at (250, 700) becomes (50, 20) in window coordinates.
            val infoWindowOffsetEvent = MotionEvent.obtain(ev)
            infoWindowOffsetEvent.offsetLocation(
                (-mapScreenPos.x + infoWindow.width / 2).toFloat(),
                -mapScreenPos.y + (infoWindow.height + bottomOffsetPixels).toFloat()
            )

            // Dispatch the offset event to the InfoWindow component
            infoWindow.dispatchTouchEvent(infoWindowOffsetEvent)
        } else {
            // Without a shown info window, the event goes straight to normal child dispatch.
            false
        }
        // If the infoWindow consumed the event, the map or other views underneath the wrapper
        // won't be able to process this event
        return if (eventConsumed || super.dispatchTouchEvent(ev)) true else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!mTouchTouchEnabled) return true
        if (mExtraZoomEnabled) {
            // The detectors see every event, including ones later passed to the map, so their
            // state follows the whole gesture.
            scaleGestureDetector!!.onTouchEvent(ev)
            gestureDetector!!.onTouchEvent(ev)
            rotationGestureDetector!!.onTouchEvent(ev)
        }
        val mapNotNull = map
        val currZoom = if (mapNotNull !== null) mapNotNull.cameraPosition.zoom else -1f
        // Once the map has zoomed back below its maximum, any leftover extra scale is dropped and
        // interception stops.
        if (mapNotNull !== null && currZoom < mapNotNull.maxZoomLevel && scaleX != 1.0f) {
            mScaleFactor = 1f
            animateScaleTo(mScaleFactor)
            isScalling = false
        }

        val x = ev.rawX
        val y = ev.rawY
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                wasZooming = false
                initX = x
                initY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val firstEvent = !isMoving
                // Example: down at (100, 100), move to (104, 106): the y distance of 6 exceeds 5,
                // so the gesture counts as moving.
                if (Math.abs(initX - x) > 5 || Math.abs(initY - y) > 5) isMoving = true
                if (isMoving) {
                    dispachMovingEvent(x, y)
                    if (ev.pointerCount > 1) {
                        // firstEvent was read before the threshold check. Zoom start is therefore
                        // reported only when the move that first crosses the threshold already has
                        // two or more pointers.
                        if (firstEvent) {
                            dispachZoomStartedEvent()
                        }
                        dispachRotatingEvent()
                        mapNotNull?.let {
                            wasZooming = true
                            dispachZoomEvent(it.cameraPosition.zoom)
                        }
                    }
                }
            }
            // A release with no move past the threshold counts as a click.
            MotionEvent.ACTION_UP -> {
                if (!isMoving)
                    dispachClickEvent()
                if (wasZooming)
                    dispachZoomFinishedEvent()
            }
        }

        // Returning true makes the ViewGroup take the rest of the gesture away from the map child.
        return isScalling
    }

    /**
     * The dispatch helpers forward to the listener only when one is set; with none, the events are
     * dropped.
     */
    private fun dispachMovingEvent(x: Float, y: Float) {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onMapScrolling(x, y)
        }
    }

    private fun dispachZoomEvent(zoom: Float) {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onMapZoom(zoom)
        }
    }

    private fun dispachZoomStartedEvent() {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onZoomStarted()
        }
    }

    private fun dispachZoomFinishedEvent() {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onZoomFinished()
        }
    }

    private fun dispachClickEvent() {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onMapClick()
        }
    }

    private fun dispachRotatingEvent() {
        if (onMapInteractionListener !== null) {
            onMapInteractionListener!!.onMapRotating()
        }
    }

    fun setOnMapInteractionListener(onMapInteractionListener: OnMapInteractionListener?) {
        this.onMapInteractionListener = onMapInteractionListener
    }

    fun setExtraZoomEnabled(extraZoomEnabled: Boolean) {
        mExtraZoomEnabled = extraZoomEnabled
    }

    fun setTouchGestureEnabled(enabled: Boolean) {
        mTouchTouchEnabled = enabled
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        /**
         * -1f means no span has been recorded yet, so the first onScale after a reset never counts
         * as scaling up.
         */
        private var lastSpan = -1f
        private var firstSpan = -1f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val mapNotNull = map
            val zoom = if (mapNotNull !== null) mapNotNull.cameraPosition.zoom else -1f
            if (mapNotNull !== null) {
                dispachZoomEvent(zoom)
                if (mExtraZoomEnabled) {
                    var scaleFactor = detector.scaleFactor
                    // Factors multiply across callbacks and are then clamped. Example: 9 times 1.2
                    // gives 10.8, stored as 10; 1 times 0.8 gives 0.8, stored as 1.
                    mScaleFactor *= scaleFactor
                    mScaleFactor = Math.max(1f, Math.min(mScaleFactor, 10.0f))

                    var scalingUp = lastSpan != -1f && detector.currentSpan - lastSpan > 0
                    lastSpan = detector.currentSpan
                    Logger.i(TAG, "here scaling: factor=" + mScaleFactor + "  -  zoom=" + zoom + " - span=" + detector.currentSpan)

                    // Extra scale applies only at maximum zoom. Returning true tells the detector
                    // this step's factor is consumed; returning false lets movement keep
                    // accumulating.
                    if (zoom >= mapNotNull.maxZoomLevel && (mScaleFactor != 1f || scalingUp)) {
                        isScalling = true
                        setSize(mScaleFactor)
                        return true
                    } else {
                        isScalling = false
                        setSize(1f)
                    }
                }
            }
            return false
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val mapNotNull = map
            if (mapNotNull !== null) {
                val zoom = mapNotNull.cameraPosition.zoom
                Logger.i(TAG, "here scaling BEGIN: zoom=" + zoom + " : offset=" + (detector.currentSpan - lastSpan))
                val scalingUp = lastSpan != -1f && detector.currentSpan - lastSpan > 0
                // The gesture is rejected when the map can still zoom itself, or when the fingers
                // close with no extra scale applied. lastSpan is saved so the next begin can tell
                // the direction.
                if (zoom < mapNotNull.maxZoomLevel || !scalingUp && mScaleFactor == 1f) {
                    mScaleFactor = 1f
                    animateScaleTo(mScaleFactor)
                    isScalling = false
                    lastSpan = detector.currentSpan
                    return false
                } else {
                    return true
                }
            } else {
                return false
            }
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val mapNotNull = map
            if (mapNotNull !== null) {
                val zoom = mapNotNull.cameraPosition.zoom
                val currSpan = detector.currentSpan
                val prevSpan = detector.previousSpan
                val sFactor = detector.scaleFactor
                // Resetting the spans to -1 makes the next gesture start with no direction.
                lastSpan = -1f
                firstSpan = -1f
                isScalling = false
                Logger.i(TAG, "here scaling END = " + currSpan + ":" + prevSpan + ":" + sFactor + "  -  zoom=" + zoom)
                dispachZoomFinishedEvent()
            }
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val mapNotNull = map
            if (mapNotNull !== null) {
                val zoom = mapNotNull.cameraPosition.zoom
                // At maximum zoom each double tap doubles the extra scale, capped at 10: 1, 2, 4,
                // 8, then 10.
                if (zoom >= mapNotNull.maxZoomLevel && mScaleFactor < 10) {
                    mScaleFactor = Math.min(mScaleFactor * 2, 10.0f)
                    animateScaleTo(mScaleFactor)
                }
                Logger.i(TAG, "double tapped here... " + zoom)
                return super.onDoubleTap(e)
            } else {
                return false
            }
        }
    }

    private inner class RotationListener : RotationGestureDetector.OnRotationGestureListener {

        /**
         * Rotation is only logged here; the listener's onMapRotating comes from multi-pointer
         * moves in onInterceptTouchEvent.
         */
        override fun OnRotation(rotationDetector: RotationGestureDetector) {
            Logger.i(TAG, "here rotating: " + rotationDetector.angle)
        }
    }

    private fun animateScaleTo(destScale: Float) {
    }

    private fun setSize(scale: Float) {
    }

    /**
     * Receives the gesture events that onInterceptTouchEvent and the scale listener derive from
     * raw touches.
     */
    interface OnMapInteractionListener {

        fun onZoomStarted()
        fun onMapZoom(zoom: Float)
        fun onZoomFinished()
        fun onMapScrolling(touchX: Float, touchY: Float)
        fun onMapClick()
        fun onMapRotating()
    }
}
