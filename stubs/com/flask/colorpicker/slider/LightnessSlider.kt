// Stand-in for the colour picker library (com.flask.colorpicker.slider): sets the lightness (HSV
// value) of the picked colour, from black at left to the full colour at right.
package com.flask.colorpicker.slider

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import com.flask.colorpicker.ColorPickerView

class LightnessSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ColorSlider(context, attrs) {

    override fun barShader(left: Float, right: Float): Shader =
        LinearGradient(left, 0f, right, 0f, Color.BLACK, color, Shader.TileMode.CLAMP)

    override fun onValueChanged(picker: ColorPickerView, value: Float) = picker.setLightness(value)
}
