/*
 * Draws a translucent white veil over the whole view, with a clear rectangular window cut into it.
 * The window is outlined in the accent color, or in red when isValid is false. update changes the
 * inset fraction and validity, then triggers a redraw.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.privotec.measuremap.R
import org.jetbrains.anko.dip

class OfflineMapsOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mHolePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isValid = true
        private set
    var offsetFactor = 0.1f
        private set
    private var bottomOffset = 0f

    init {
        bottomOffset = context.dip(50).toFloat()
        mHolePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // A software layer gives the view its own bitmap, so the CLEAR paint erases only the veil
        // and the hole stays transparent.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun update(offsetFactor: Float, isValid: Boolean) {
        this.offsetFactor = offsetFactor
        this.isValid = isValid
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height

        // Fill
        mPaint.color = OVERLAY_COLOR
        mPaint.style = Paint.Style.FILL
        canvas.drawPaint(mPaint)
        // Hole
        val offsetTop = if (offsetFactor > 0.15f) 0f else bottomOffset

        // Example: w=1000, h=2000 and offsetFactor 0.1 give left 100, top 200, right 900, and
        // bottom 1800 minus the 50 dp offset.
        val left = offsetFactor * w
        val top = offsetFactor * h
        val right = left + w * (1 - 2 * offsetFactor)
        val bottom = top + h * (1 - 2 * offsetFactor) - offsetTop
        canvas.drawRect(left, top, right, bottom, mHolePaint)
        // Stroke
        rectPaint.style = Paint.Style.STROKE
        rectPaint.strokeWidth = 10f
        rectPaint.color =
            if (isValid) resources.getColor(R.color.colorAccent) else Color.RED
        canvas.drawRect(left, top, right, bottom, rectPaint)
    }

    companion object {

        private val OVERLAY_COLOR = Color.parseColor("#ccffffff")
    }
}
