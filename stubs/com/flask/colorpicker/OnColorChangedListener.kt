// Stand-in for the colour picker library (com.flask.colorpicker): told of each colour that the
// picker takes, as ARGB.
package com.flask.colorpicker

fun interface OnColorChangedListener {
    fun onColorChanged(selectedColor: Int)
}
