/*
 * Extends the Material floating action button to draw a localized label bent along a curve across
 * its lower part, and it takes no touch input. The label, arc path, path measure and paint are
 * built once and reused. Each onDraw rebuilds the arc from the current width and height, measures
 * it, and centers the text along it.
 */
package com.privotec.measuremap.crosshair

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.MotionEvent

import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.getString

import org.jetbrains.anko.dip

class FloatingActionButton @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : com.google.android.material.floatingactionbutton.FloatingActionButton(context, attrs, defStyleAttr) {
    /**
     * Inset of 4dp. It keeps the arc ends inside the button edges and pushes the curve's low
     * control point below the bottom.
     */
    private val offset = context.dip(4).toFloat()
    private val slideMeText = getString(R.string.slide_me)
    private val mArc = Path()
    private val mPathMeasure = PathMeasure()
    private val mPaintText = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        mPaintText.style = Paint.Style.FILL_AND_STROKE
        mPaintText.color = Color.WHITE
        mPaintText.textSize = resources.getDimension(androidx.appcompat.R.dimen.abc_text_size_small_material)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This is the label's width in pixels. Subtracting it from the arc length later centers
        // the text.
        val pathLength = mPaintText.measureText(slideMeText)
        val h = height.toFloat()
        val w = width.toFloat()

        // Curved arc along the lower part of the button; the label is centered on it
        mArc.rewind()
        val y = 3 * h / 4
        mArc.moveTo(offset, y)
        // The curve starts and ends at three quarters of the height, inset by offset. Its second
        // control point sits 2*offset below the bottom at the center, so the curve sags downward.
        // For example, with h = 100 the ends are at y = 75.
        mArc.cubicTo(offset, y, w / 2, h + 2 * offset, w - offset, y)
        mPathMeasure.setPath(mArc, false)

        // The horizontal offset is half the leftover arc length. For an arc of 120px and a label
        // of 80px, the text starts 20px along the curve.
        canvas.drawTextOnPath(slideMeText, mArc, (mPathMeasure.length - pathLength) / 2, 0f, mPaintText)
    }

    /**
     * Returning false without calling super means the button never consumes touches and the
     * inherited click handling never runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
