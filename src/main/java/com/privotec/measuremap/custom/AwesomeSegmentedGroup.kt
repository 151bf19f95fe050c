package com.privotec.measuremap.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup drawn as a segmented control: its radio buttons lose their circles and become one
 * row (or column) of outlined segments in the theme's accent colour, the checked one filled, with
 * the outer corners rounded.
 */
class AwesomeSegmentedGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private val tint: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true)) it.data else Color.DKGRAY
    }
    private val density = resources.displayMetrics.density

    override fun onFinishInflate() {
        super.onFinishInflate()
        val buttons = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RadioButton>()
        val r = 4 * density
        buttons.forEachIndexed { i, button ->
            val start = if (i == 0) r else 0f
            val end = if (i == buttons.lastIndex) r else 0f
            // Corner order: top-left, top-right, bottom-right, bottom-left, each as x and y.
            val corners = if (orientation == HORIZONTAL) floatArrayOf(start, start, end, end, end, end, start, start)
            else floatArrayOf(start, start, start, start, end, end, end, end)
            button.buttonDrawable = null
            button.gravity = Gravity.CENTER
            button.setTextColor(ColorStateList(CHECKED_OR_NOT, intArrayOf(Color.WHITE, tint)))
            button.background = StateListDrawable().apply {
                addState(CHECKED_OR_NOT[0], segment(tint, corners))
                addState(CHECKED_OR_NOT[1], segment(Color.TRANSPARENT, corners))
            }
        }
    }

    private fun segment(fill: Int, corners: FloatArray) = GradientDrawable().apply {
        setColor(fill)
        setStroke(density.toInt().coerceAtLeast(1), tint)
        cornerRadii = corners
    }

    companion object {
        private val CHECKED_OR_NOT = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    }
}
