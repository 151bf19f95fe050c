// Stand-in for the colour picker library (com.flask.colorpicker.slider): sets the alpha of the picked
// colour, from transparent at left to opaque at right.
package com.flask.colorpicker.slider

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import com.flask.colorpicker.ColorPickerView

class AlphaSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ColorSlider(context, attrs) {

    override fun barShader(left: Float, right: Float): Shader =
        LinearGradient(left, 0f, right, 0f, color and 0x00FFFFFF, color or Color.BLACK, Shader.TileMode.CLAMP)

    override fun onValueChanged(picker: ColorPickerView, value: Float) = picker.setAlphaValue(value)
}
