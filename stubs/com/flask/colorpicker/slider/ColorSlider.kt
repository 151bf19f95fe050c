// Stand-in for the colour picker library (com.flask.colorpicker.slider): the common part of the alpha
// and lightness sliders, a horizontal bar whose handle sets a value 0..1 on the bound ColorPickerView.
package com.flask.colorpicker.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.flask.colorpicker.ColorPickerView
import kotlin.math.roundToInt

abstract class ColorSlider(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    internal var picker: ColorPickerView? = null

    /** The picked colour, opaque, at full lightness for the lightness slider. */
    protected var color: Int = Color.WHITE
        private set

    private var value = 1f
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    /** The bar's gradient from value 0 at left to value 1 at right. */
    protected abstract fun barShader(left: Float, right: Float): Shader

    /** Hands a value the user set to the picker. */
    protected abstract fun onValueChanged(picker: ColorPickerView, value: Float)

    internal fun show(color: Int, value: Float) {
        this.color = color
        this.value = value
        invalidate()
    }

    private val handleRadius get() = 8 * density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((200 * density).roundToInt(), widthMeasureSpec),
            resolveSize((24 * density).roundToInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val left = handleRadius + handlePaint.strokeWidth
        val right = width - left
        if (right <= left) return
        val centerY = height / 2f
        barPaint.shader = barShader(left, right)
        canvas.drawRect(left, centerY - 4 * density, right, centerY + 4 * density, barPaint)
        handlePaint.color = Color.DKGRAY
        canvas.drawCircle(left + value * (right - left), centerY, handleRadius, handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val picker = picker
        if (!isEnabled || picker == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                val left = handleRadius + handlePaint.strokeWidth
                val span = width - 2 * left
                if (span > 0) onValueChanged(picker, ((event.x - left) / span).coerceIn(0f, 1f))
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
