/*
 * Draws a crosshair icon whose outline is a set of cubic Bezier contours, with coordinates in a
 * unit square that are scaled to the drawable's bounds. setOperation looks up the target contours
 * for an operation code through getControlPointsFor. It then animates from the current contours to
 * the target ones with an ObjectAnimator, using the controlPoints property and OperationEvaluator.
 * Every animation frame stores the interpolated contours through setControlPoints, which
 * invalidates the drawable. The same frames also update a fraction that grows or shrinks the extra
 * circles and dots drawn for some operations.
 */
package com.privotec.measuremap.crosshair

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.animation.DecelerateInterpolator

import com.privotec.measuremap.crosshair.states.Add
import com.privotec.measuremap.crosshair.states.Circle
import com.privotec.measuremap.crosshair.states.Delete
import com.privotec.measuremap.crosshair.states.Info
import com.privotec.measuremap.crosshair.states.Insert
import com.privotec.measuremap.crosshair.states.Move
import com.privotec.measuremap.crosshair.states.Null
import com.privotec.measuremap.crosshair.states.Pen
import com.privotec.measuremap.crosshair.states.Rectangle
import com.privotec.measuremap.framework.generic.array3dFloat

/**
 * mLineWidth sets the outline stroke width and also the size of the operation dots.
 */
class CrosshairOperationDrawable(private val mLineWidth: Float) : Drawable() {
    private val mPaint: Paint
    private val mDotPaint: Paint
    private val mPath: Path
    /**
     * -1 matches no operation, so the first shape is the Null contour and the first setOperation
     * always starts an animation.
     */
    private var mCurrentOp = -1
    private var mPrevOp = -1
    /**
     * Starts at 0, so no dots appear before the first animation. It then follows the animator's
     * fraction and stays at its last value once the animation ends.
     */
    private var mDotRadiusFraction = 0f
    /**
     * Indexed as contour, then point, then x/y. Coordinates are fractions of the drawn square.
     */
    var controlPoints: Array<Array<FloatArray?>?>?
        private set

    init {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.color = Color.WHITE
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mLineWidth
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.BUTT
        mPaint.strokeJoin = Paint.Join.BEVEL
        mDotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mDotPaint.color = Color.WHITE
        mDotPaint.style = Paint.Style.FILL
        mPath = Path()
        controlPoints = getControlPointsFor(mCurrentOp)
    }

    fun setControlPoints(controlPoints: Array<Array<FloatArray?>?>) {
        this.controlPoints = controlPoints
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (controlPoints == null) return
        // Side length of the square: the height minus half the stroke, truncated, then capped at
        // the width. With bounds of 100x120 and a stroke of 4, scale is 116 and fScale is 100, so
        // the point (0.5, 0.5) is drawn at (50, 50).
        val scale = (bounds.height() - mPaint.strokeWidth / 2).toInt()
        val fScale = (if (scale > bounds.width()) bounds.width() else scale).toFloat()
        // Operation 10 fills the contours with mPaint instead of stroking them.
        if (mCurrentOp == 10)
            mPaint.style = Paint.Style.FILL
        else
            mPaint.style = Paint.Style.STROKE

        // Each contour starts at point 0 and uses three points per cubic segment, so its size must
        // be 1 + 3k or the indexing runs past the end.
        for (cp in controlPoints!!) {
            mPath.reset()
            mPath.moveTo(0f + cp!![0]!![0] * fScale, 0f + cp[0]!![1] * fScale)
            var i = 1
            val count = cp.size
            while (i < count) {
                mPath
                    .cubicTo(
                        0f + cp[i]!![0] * fScale, 0f + cp[i]!![1] * fScale,
                        0f + cp[i + 1]!![0] * fScale, 0f + cp[i + 1]!![1] * fScale,
                        0f + cp[i + 2]!![0] * fScale, 0f + cp[i + 2]!![1] * fScale
                    )
                i += 3
            }
            canvas.drawPath(mPath, mPaint)
        }

        // After leaving the circle operation, its circle shrinks as the fraction grows, from full
        // radius down to zero.
        if (mPrevOp == 7) {
            val cp = 0f + fScale * 0.5f
            canvas.drawCircle(cp, cp, fScale / 2 * (1 - mDotRadiusFraction), mPaint)
        }

        // The extra marks follow the fraction: a dot near the top centre for operation 8, a
        // growing circle for operation 7, and three dots for operation 3.
        when (mCurrentOp) {
            8 ->
                canvas.drawCircle(
                    0f + fScale / 2, 0f + fScale * 0.1f, mLineWidth / 2 * mDotRadiusFraction,
                    mDotPaint
                )
            7 -> {
                val cp = 0f + fScale * 0.5f
                canvas.drawCircle(cp, cp, fScale / 2 * mDotRadiusFraction, mPaint)
            }
            3 -> {
                // The three operation 3 dots sit at the top-right corner, the middle of the left
                // edge and the bottom-right corner.
                canvas.drawCircle(0f + fScale, 0f, mLineWidth * mDotRadiusFraction, mDotPaint)
                canvas.drawCircle(
                    0f, 0f + fScale * 0.5f, mLineWidth * mDotRadiusFraction,
                    mDotPaint
                )

                val cp = 0f + fScale
                canvas.drawCircle(cp, cp, mLineWidth * mDotRadiusFraction, mDotPaint)
            }
        }
    }

    /**
     * Alpha and colour filter affect only the outline paint, not mDotPaint.
     */
    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        mPaint.colorFilter = cf
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    fun setFillColor(color: Int) {
        mPaint.color = color
    }

    fun setOperation(crosshairOp: Int) {
        // Asking again for the current operation would restart the animation from the same shape,
        // so that case returns early.
        if (mCurrentOp == crosshairOp) // if operation is the same - do nothing
            return
        mPrevOp = mCurrentOp
        mCurrentOp = crosshairOp
        // The start value is whatever contours are on screen now, which may be partway through an
        // earlier animation. A new change therefore continues from the visible shape.
        val anim = ObjectAnimator.ofObject(
            this,
            CONTROL_POINTS_PROPERTY,
            OperationEvaluator(),
            controlPoints, getControlPointsFor(mCurrentOp)
        )
        anim.interpolator = DecelerateInterpolator()
        anim.duration = ANIM_DURATION.toLong()
        // This runs on each frame next to the property update and drives the dot and circle sizes.
        anim.addUpdateListener { animation -> mDotRadiusFraction = animation.animatedFraction }
        anim.start()
    }

    /**
     * Each frame reuses one cached array. The array stored through setControlPoints is therefore
     * rewritten in place by later frames of the same animation.
     */
    inner class OperationEvaluator : TypeEvaluator<Array<Array<FloatArray?>?>?> {
        private var _cachedPoints: Array<Array<FloatArray?>?>? = null
        private val emptyArray: Array<Array<FloatArray?>?> = array3dFloat(0, 0, 0)

        override fun evaluate(
            fraction: Float,
            startValue: Array<Array<FloatArray?>?>?,
            endValue: Array<Array<FloatArray?>?>?
        ): Array<Array<FloatArray?>?>? {
            val contourCount = startValue!!.size
            val newContourCount = endValue!!.size
            val pointCount = startValue[0]!!.size
            val newPointCount = endValue[0]!!.size
            initCache(newContourCount, newPointCount)
            if (_cachedPoints != null) {
                for (i in 0 until newContourCount) {
                    for (j in 0 until newPointCount) {
                        // Contours that exist only in the target grow out of the centre (0.5,
                        // 0.5). With a target x of 0.9 at fraction 0.5, x is 0.7. Start contours
                        // beyond the target count are dropped at once.
                        if (i > contourCount - 1) { // expansion
                            _cachedPoints!![i]!![j]!![0] =
                                0.5f + (endValue[i]!![j]!![0] - 0.5f) * fraction
                            _cachedPoints!![i]!![j]!![1] =
                                0.5f + (endValue[i]!![j]!![1] - 0.5f) * fraction
                        } else { // morphing
                            // Linear blend between matching points: a start of 0.2 and an end of
                            // 0.8 give 0.5 at fraction 0.5. Every start contour must have at least
                            // as many points as the target.
                            _cachedPoints!![i]!![j]!![0] =
                                startValue[i]!![j]!![0] + (endValue[i]!![j]!![0] - startValue[i]!![j]!![0]) * fraction
                            _cachedPoints!![i]!![j]!![1] =
                                startValue[i]!![j]!![1] + (endValue[i]!![j]!![1] - startValue[i]!![j]!![1]) * fraction
                        }
                    }
                }
                return _cachedPoints
            }
            return emptyArray
        }

        private fun initCache(countContour: Int, countPoints: Int) {
            // The cache is rebuilt only when the contour count changes; otherwise the previous
            // arrays are overwritten.
            if (_cachedPoints == null || _cachedPoints!!.size != countContour) {
                _cachedPoints = array3dFloat(countContour, countPoints, 2)
            }
        }
    }

    companion object {
        private const val TAG = "CrosshairOperationDrawable"
        private const val ANIM_DURATION = 800
        /**
         * The animator reads and writes the controlPoints property through this object. Its setter
         * goes through setControlPoints, so every frame causes a redraw.
         */
        private val CONTROL_POINTS_PROPERTY: Property<CrosshairOperationDrawable, Array<Array<FloatArray?>?>?> =
            object : Property<CrosshairOperationDrawable, Array<Array<FloatArray?>?>?>(
                Array<Array<FloatArray>>::class.java as Class<Array<Array<FloatArray?>?>?>,
                "controlPoints"
            ) {
                override fun get(obj: CrosshairOperationDrawable): Array<Array<FloatArray?>?>? {
                    return obj.controlPoints
                }

                override fun set(obj: CrosshairOperationDrawable, value: Array<Array<FloatArray?>?>?) {
                    obj.setControlPoints(value!!)
                }
            }
        private const val RATIO = 1f
        fun getControlPointsFor(crosshairOp: Int): Array<Array<FloatArray?>?> {
            // Only operation 10 needs a two-contour array, but its branch returns the Pen points
            // directly, so this allocation is discarded there.
            val cp: Array<Array<FloatArray?>?> = if (crosshairOp == 10)
                array3dFloat(2, 1, 1) else array3dFloat(1, 1, 1)

            when (crosshairOp) {
                // Operations 0, 1 and 2 share the Add shape.
                0, 1, 2 -> {
                    cp[0] = Add.getInstance().controlPoints
                }
                3 -> {
                    cp[0] = Insert.getInstance().controlPoints
                }
                4 -> {
                    cp[0] = Move.getInstance().controlPoints
                }
                5 -> {
                    cp[0] = Delete.getInstance().controlPoints
                }
                6 -> {
                    cp[0] = Rectangle.getInstance().controlPoints
                }
                7 -> {
                    cp[0] = Circle.getInstance().controlPoints
                }
                8 -> {
                    cp[0] = Info.getInstance().controlPoints
                }
                // The Pen points are returned as they are, not copied into cp.
                10 -> {
                    return Pen.getPoints()
                }
                else -> {
                    // Unknown codes, including the initial -1, use the Null shape.
                    cp[0] = Null.getInstance().controlPoints
                }
            }
            return cp
        }
    }
}
