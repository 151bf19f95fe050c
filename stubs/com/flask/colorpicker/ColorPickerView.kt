// Stand-in for the colour picker library (com.flask.colorpicker): a colour wheel. The angle of a touch
// picks the hue, its distance from the centre the saturation; the lightness slider and the alpha
// slider found in the same layout set value and alpha. Each change goes to the listeners.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.ColorSlider
import com.flask.colorpicker.slider.LightnessSlider
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Hue 0..360, saturation and value 0..1. */
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private var alphaValue = 1f
    private val listeners = ArrayList<OnColorChangedListener>()
    private var alphaSlider: AlphaSlider? = null
    private var lightnessSlider: LightnessSlider? = null

    private val huePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val saturationPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    val selectedColor: Int
        get() = Color.HSVToColor((alphaValue * 255).roundToInt(), hsv)

    fun addOnColorChangedListener(listener: OnColorChangedListener) {
        listeners.add(listener)
    }

    /** Shows color on the wheel and the sliders; notify tells the listeners of it too. */
    fun setColor(color: Int, notify: Boolean) {
        Color.colorToHSV(color, hsv)
        alphaValue = Color.alpha(color) / 255f
        changed(notify)
    }

    internal fun setLightness(value: Float) {
        hsv[2] = value
        changed(true)
    }

    internal fun setAlphaValue(value: Float) {
        alphaValue = value
        changed(true)
    }

    private fun changed(notify: Boolean) {
        alphaSlider?.show(Color.HSVToColor(hsv), alphaValue)
        lightnessSlider?.show(Color.HSVToColor(floatArrayOf(hsv[0], hsv[1], 1f)), hsv[2])
        invalidate()
        if (notify) {
            val color = selectedColor
            listeners.toList().forEach { it.onColorChanged(color) }
        }
    }

    /** Binds the first unbound alpha and lightness sliders of the layout this view is in. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The library binds the sliders named in the picker's layout attributes. This stub instead
        // takes the first sliders in the window's view tree that no picker holds yet, so a second
        // picker on the same screen finds none unless the layout has more sliders.
        if (alphaSlider == null) alphaSlider = findSlider(rootView, AlphaSlider::class.java)
        if (lightnessSlider == null) lightnessSlider = findSlider(rootView, LightnessSlider::class.java)
        alphaSlider?.picker = this
        lightnessSlider?.picker = this
        changed(false)
    }

    private fun <T : ColorSlider> findSlider(view: View, type: Class<T>): T? {
        if (type.isInstance(view) && (view as ColorSlider).picker == null) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findSlider(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val preferred = (240 * resources.displayMetrics.density).roundToInt()
        val size = min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec))
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        radius = min(w, h) / 2f - markerPaint.strokeWidth * 4
        if (radius <= 0f) return
        // SweepGradient turns clockwise from 3 o'clock, as the touch angle below does
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        huePaint.shader = SweepGradient(centerX, centerY, hues, null)
        saturationPaint.shader = RadialGradient(centerX, centerY, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        if (radius <= 0f) return
        canvas.drawCircle(centerX, centerY, radius, huePaint)
        canvas.drawCircle(centerX, centerY, radius, saturationPaint)
        valuePaint.alpha = ((1 - hsv[2]) * 255).roundToInt()
        canvas.drawCircle(centerX, centerY, radius, valuePaint)
        val angle = Math.toRadians(hsv[0].toDouble())
        val x = centerX + hsv[1] * radius * cos(angle).toFloat()
        val y = centerY + hsv[1] * radius * sin(angle).toFloat()
        markerPaint.color = if (hsv[2] > 0.5f) Color.BLACK else Color.WHITE
        canvas.drawCircle(x, y, markerPaint.strokeWidth * 3, markerPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || radius <= 0f) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                val dx = event.x - centerX
                val dy = event.y - centerY
                val degrees = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
                // The touched point is taken as it is, so any hue and saturation can be picked.
                // The real library draws rings of colour dots and picks the dot nearest the touch.
                hsv[0] = (degrees + 360f) % 360f
                hsv[1] = min(1f, hypot(dx, dy) / radius)
                changed(true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
