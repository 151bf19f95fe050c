/*
 * Draws an elevation profile chart from a list of ElevationResult values. setValues records the
 * minimum and maximum elevation and animates animProgress from 0 to 1; each step of that property
 * marks the paths stale and requests a redraw. onDraw rebuilds the outline and fill paths only
 * while they are marked stale, scaling each elevation between the top and bottom padding, then
 * draws tick marks with min and max labels at the right edge. A DOWN or MOVE touch maps x to a
 * point index, stores that selection and notifies the listener, and the next onDraw draws a
 * vertical line with the selected elevation label.
 */
package com.privotec.measuremap.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.MeasureUtil
import com.google.maps.model.ElevationResult
import org.jetbrains.anko.dip

class ElevationProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Set by setValues; their difference is the vertical scale, so the highest point meets the top
     * padding and the lowest meets the bottom padding.
     */
    private var minElevation: Double = 0.0
    private var maxElevation: Double = 0.0
    private var mLineColor: Int = 0
    private var mTextColor: Int = 0
    private var mLineWidth: Float = 0.toFloat()
    private var mPointRadius: Float = 0.toFloat()
    private var tickLineWidth: Int = 0
    private var tickLineLength: Int = 0
    private var limitPaddingVert: Int = 0
    /**
     * Set by setValues and by every animProgress change, cleared after each draw; the paths are
     * rebuilt only while it is true.
     */
    private var mUpdatePath: Boolean = true
    /**
     * -1 means nothing is selected; otherwise it holds the clamped touch x in pixels.
     */
    private var mSelectedPosition: Float = -1f
    private val mPath = Path()
    private val mFillPath = Path()
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mGraphHeightPx: Float = 0.toFloat()
    private var mElevationHeight: Float = 0.toFloat()
    private var points: List<ElevationResult> = ArrayList()
    private var onElevationSelectionChanged: OnElevationSelectionChanged? = null
    private var mSelectedElevationIndex: Int = 0
    private var mSelectedElevation: ElevationResult? = null
    private var mSelectionLineWidth: Float = 0.toFloat()
    private lateinit var app : App

    /**
     * The ObjectAnimator in setValues finds this property by the name "animProgress", so it must
     * keep this name and a public setter.
     */
    var animProgress: Float = 0f
        set(animProgress) {
            field = animProgress
            mUpdatePath = true
            invalidate()
        }

    init {
        app = App.getInstance()

        // In the layout editor every size, colour and paint keeps its default value.
        if (!isInEditMode) {

            app = context.applicationContext as App

            limitPaddingVert = dip(20f)
            tickLineLength = dip(15f)
            tickLineWidth = dip(3f)
            mPointRadius = dip(5f).toFloat()
            mLineWidth = dip(4f).toFloat()
            mPath.fillType = Path.FillType.EVEN_ODD
            mFillPath.fillType = Path.FillType.EVEN_ODD
            mLineColor = resources.getColor(R.color.theme_blue)
            mTextColor = Color.parseColor("#aaaaaa")

            mPaint.color = mLineColor
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = mLineWidth
            mPaint.isDither = true
            mPaint.strokeJoin = Paint.Join.ROUND
            mPaint.strokeCap = Paint.Cap.ROUND

            mTextPaint.color = mTextColor
            mTextPaint.style = Paint.Style.FILL
            mTextPaint.textSize = resources
                    .getDimensionPixelSize(androidx.appcompat.R.dimen.abc_text_size_small_material).toFloat()

            // The first fill uses alpha 150, while setLineColor and setFillColor later use alpha
            // 80.
            mFillPaint.color = Color.argb(150, Color.red(mLineColor), Color.green(mLineColor), Color.blue(mLineColor))
            mFillPaint.style = Paint.Style.FILL
            mFillPaint.isDither = true
            mFillPaint.strokeJoin = Paint.Join.ROUND
            mFillPaint.strokeCap = Paint.Cap.ROUND

            mLinePaint.color = resources.getColor(R.color.md_blue_grey_900)
            mLinePaint.style = Paint.Style.FILL_AND_STROKE
            mLinePaint.strokeWidth = dip(4f).toFloat()
            mLinePaint.isDither = true
            mLinePaint.strokeJoin = Paint.Join.ROUND
            mLinePaint.strokeCap = Paint.Cap.ROUND

            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    fun setLineColor(mLineColor: Int) {
        this.mLineColor = mLineColor
        mPaint.color = mLineColor
        mFillPaint.color = Color.argb(80, Color.red(mLineColor), Color.green(mLineColor), Color.blue(mLineColor))
        invalidate()
    }

    fun setFillColor(i: Int) {
        mFillPaint.color = Color.argb(80, Color.red(i), Color.green(i), Color.blue(i))
        invalidate()
    }

    fun setTextColor(mTextColor: Int) {
        this.mTextPaint.color = mTextColor
        this.mTextColor = mTextColor
        invalidate()
    }

    /**
     * An empty list is stored, but min and max keep their old values, and no animation or redraw
     * is started.
     */
    fun setValues(points: List<ElevationResult>) {
        this.points = points
        if (!points.isEmpty()) {
            this.maxElevation = points[0].elevation
            this.minElevation = this.maxElevation
            for (result in points) {
                this.maxElevation = Math.max(maxElevation, result.elevation)
                this.minElevation = Math.min(minElevation, result.elevation)
            }
            this.mUpdatePath = true

            // Every animation frame goes through the animProgress setter, so the paths are rebuilt
            // once per frame for 800 ms.
            val animator = ObjectAnimator.ofFloat(this, "animProgress", 0f, 1f)
            animator.duration = 800
            animator.interpolator = DecelerateInterpolator()
            animator.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val noValues = this.points.isEmpty()
        val noSelection: Boolean
        val drawWidth = width.toFloat()

        if (!noValues) {

            // The graph area is the view height minus padding at top and bottom, e.g. height 200
            // px with 40 px padding gives 120 px.
            mGraphHeightPx = (this.height - this.limitPaddingVert * 2).toFloat()
            // A flat profile falls back to a span of 1 so the divisions below stay finite.
            val elevationSpan = (this.maxElevation - this.minElevation).toFloat()
            mElevationHeight = if (elevationSpan > 0f) elevationSpan else 1f

            if (mUpdatePath) {

                // Points are spread evenly across the full width, e.g. width 300 with 4 points
                // gives x = 0, 100, 200, 300.
                val interval = drawWidth / (points.size - 1)

                val firstResult = points[0]
                // Example: max 500, min 100 (span 400), elevation 300 gives (200 / 400) * 120 =
                // 60, so y = 40 + 60 = 100 with 40 px padding.
                val firstElevationY = ((this.maxElevation - firstResult.elevation) / mElevationHeight).toFloat() * mGraphHeightPx
                val firstY = limitPaddingVert + firstElevationY
                mPath.reset()
                mPath.moveTo(0f, firstY)
                mFillPath.reset()
                // The fill outline starts at the bottom-left corner, runs along the profile, and
                // comes back down the right edge.
                mFillPath.moveTo(0f, height.toFloat())
                mFillPath.lineTo(0f, firstY)

                var x = 0f

                for (elevationResult in points) {
                    val elevationY = ((this.maxElevation - elevationResult.elevation) / mElevationHeight).toFloat() * mGraphHeightPx
                    // while animating, points rise from the bottom of the graph to their place
                    val rightY = limitPaddingVert + elevationY + (mGraphHeightPx - elevationY) * (1 - animProgress)
                    mPath.lineTo(x, rightY)
                    mFillPath.lineTo(x, rightY)
                    x += interval
                }

                mFillPath.lineTo(width.toFloat(), height.toFloat())
                mFillPath.close()
            }

            // Later redraws, such as selection changes, reuse the cached paths unchanged.
            mUpdatePath = false

            canvas.drawPath(mFillPath, mFillPaint)

            // mPaint is also used for the tick marks below, so its colour and width have to be set
            // back to the line style on every draw.
            mPaint.color = this.mLineColor
            mPaint.strokeWidth = mLineWidth
            canvas.drawPath(mPath, mPaint)

            mPaint.color = mTextColor
            mPaint.strokeWidth = tickLineWidth.toFloat()
            // The two ticks mark the top (max) and bottom (min) of the graph area at the right
            // edge.
            canvas.drawLine(width.toFloat(), limitPaddingVert.toFloat(), (width - tickLineLength).toFloat(), limitPaddingVert.toFloat(), mPaint)
            canvas.drawLine(width.toFloat(), mGraphHeightPx + limitPaddingVert, (width - tickLineLength).toFloat(), mGraphHeightPx + limitPaddingVert, mPaint)

            val minElText = MeasureUtil.distanceToString(minElevation, 2)
            val minElTextWidth = mTextPaint.measureText(minElText)
            // The label ends a third of a tick length left of the tick; its baseline is the tick's
            // y, so the text sits just above the tick.
            canvas.drawText(minElText, drawWidth - tickLineLength - minElTextWidth - tickLineLength / 3, mGraphHeightPx + limitPaddingVert, mTextPaint)

            val maxElText = MeasureUtil.distanceToString(maxElevation, 2)
            val maxElTextWidth = mTextPaint.measureText(maxElText)
            canvas.drawText(maxElText, drawWidth - tickLineLength - maxElTextWidth - tickLineLength / 3, limitPaddingVert.toFloat(), mTextPaint)

            val selection = this.mSelectedElevation

            noSelection = this.mSelectedPosition == -1f
            if (!noSelection) {
                // A line and label are drawn only when a position is set and a point has been
                // resolved for it.
                if (selection != null) {

                    val selectedX = this.mSelectedPosition
                    canvas.drawLine(selectedX, 0f, selectedX, height.toFloat(), mLinePaint)

                    val text = MeasureUtil.distanceToString(selection.elevation, 2)
                    val textWidth = mTextPaint.measureText(text)

                    // The label goes right of the line only if it fits before the max label; e.g.
                    // width 300, line at 250, tick 45, max label 60 leaves -55, so it goes left.
                    if ((drawWidth - this.mSelectedPosition) - tickLineLength - maxElTextWidth > textWidth) {
                        canvas.drawText(text, this.mSelectedPosition + limitPaddingVert / 2, limitPaddingVert.toFloat(), mTextPaint)
                    } else {
                        canvas.drawText(text, this.mSelectedPosition - textWidth - limitPaddingVert / 2, limitPaddingVert.toFloat(), mTextPaint)
                    }
                }
            }
        }
    }

    /**
     * Uses the same mapping as onDraw without the animation offset, and relies on mElevationHeight
     * and mGraphHeightPx from the last draw.
     */
    private fun elevationToY(elevation: Double): Float {
        val diff = (this.maxElevation - elevation) / mElevationHeight
        val elevationY = diff.toFloat() * mGraphHeightPx
        return limitPaddingVert + elevationY
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // With no points, touches are still consumed but select nothing.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (points.isNotEmpty()) {
                var x = event.x
                val width = width.toFloat()
                // Dragging past either edge pins the selection to the first or last point.
                x = if (x < 0) 0f else if (x > width) width else x
                this.mSelectedPosition = x
                // map the touch position onto the nearest preceding point
                val index = (x * (points.size - 1) / width).toInt()
                // Clamps to the last index; the list is non-empty here.
                this.mSelectedElevationIndex = if (index < 0) 0 else if (index <= points.size - 1) index else points.size - 1
                this.mSelectedElevation = points[this.mSelectedElevationIndex]
                invalidate()
                if (onElevationSelectionChanged != null) {
                    // Called on every DOWN and MOVE, even when the index has not changed.
                    onElevationSelectionChanged!!.onElevationSelectionChanged(this, this.mSelectedElevation!!, this.mSelectedElevationIndex)
                }
            }
        }
        // Consuming the event keeps later MOVE events arriving; selection updates for DOWN
        // and MOVE depend on it.
        super.onTouchEvent(event)
        return true
    }

    fun setOnElevationSelectionChanged(onElevationSelectionChanged: OnElevationSelectionChanged) {
        this.onElevationSelectionChanged = onElevationSelectionChanged
    }

    interface OnElevationSelectionChanged {
        fun onElevationSelectionChanged(elevationProfileView: ElevationProfileView, elevationPoint: ElevationResult, index: Int)
    }

    companion object {
        private val TAG = "ElevationProfileView"
    }
}
