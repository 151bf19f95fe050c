/*
 * Shows a dropdown popup under an anchor view where the user picks an area color and a line color,
 * each from six preset radio buttons or a custom hue seek bar, and reports each pick through
 * Listener. All views come from one binding inflated at construction: create wires the radio
 * groups and seek bars, calls refresh, then builds the PopupWindow around the binding root. Each
 * show call re-runs refresh so the radios and seek bars match the current areaColor and lineColor,
 * then clears isFirst so later user changes are reported, then plays a circular reveal. The area
 * color keeps its alpha across picks, while line colors are always opaque.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import android.widget.SeekBar

import androidx.core.view.ViewCompat

import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.ColorPickerBinding
import com.privotec.measuremap.utils.Utils

import kotlin.math.hypot
import kotlin.math.max

/**
 * areaColor and lineColor are public and are read again on each show, so a caller can change them
 * between shows; dismissAfterPick decides whether choosing a preset closes the popup.
 */
class ColorPickerPopupWindow(
    private val activity: Activity,
    private val anchor: View,
    var areaColor: Int,
    var lineColor: Int,
    private var dismissAfterPick: Boolean = true,
    val listener: Listener
) {

    /**
     * Assigned at the end of create, which runs from init, so it is set once construction
     * finishes; the radio handlers that dismiss it act only after show has cleared isFirst.
     */
    private lateinit var mPopupWindow: PopupWindow
    /**
     * Inflated once and reused for every show, so view state persists between shows until refresh
     * overwrites it.
     */
    private val binding = ColorPickerBinding.inflate(activity.layoutInflater)
    // While true, radio button changes made by refresh() are not reported to the listener
    private var isFirst = true
    val isShowing: Boolean
        get() = mPopupWindow.isShowing

    /**
     * Called with the full ARGB color on every reported radio pick and on every seek bar release.
     */
    interface Listener {
        fun onAreaColorChanged(color: Int)
        fun onLineColorChanged(color: Int)
    }

    init {
        create(binding)
    }

    companion object {
        /**
         * Seek bar maximum, matching the 0 to 360 degree hue range that Color.colorToHSV produces,
         * so bar progress maps straight to hue.
         */
        private const val HUE_MAX = 360
    }

    private fun create(binding: ColorPickerBinding) {
        binding.layoutLine.apply {
            rgColorLine.setOnCheckedChangeListener { _, checkedId ->
                if (!isFirst) {
                    // Presets follow dismissAfterPick, but the custom option always keeps the
                    // popup open so the user can still drag the hue bar.
                    var dismiss = dismissAfterPick
                    var color = lineColor
                    when (checkedId) {
                        R.id.rbColorLineRed -> {
                            color = Color.RED
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineGreen -> {
                            color = Color.GREEN
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineBlue -> {
                            color = Color.BLUE
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineYellow -> {
                            color = Color.YELLOW
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineWhite -> {
                            color = Color.WHITE
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineBlack -> {
                            color = Color.BLACK
                            Utils.convertColorToHue(color)
                        }
                        R.id.rbColorLineCustom -> {
                            // Uses the bar's hue at full saturation and value; for example,
                            // progress 120 gives opaque green 0xFF00FF00.
                            val hue = sbColorLine.progress.toFloat()
                            color = Color.HSVToColor(255, floatArrayOf(hue, 1.0f, 1.0f))
                            dismiss = false
                        }
                    }
                    // The hue bar is usable only while the popup stays open: always for custom,
                    // and for presets only when dismissAfterPick is false.
                    sbColorLine.isEnabled = !dismiss
                    lineColor = color
                    listener.onLineColorChanged(color)
                    if (dismiss) {
                        mPopupWindow.dismiss()
                    }
                }
            }

            sbColorLine.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only tints the custom radio's right-hand compound drawable (index 2 of left,
                // top, right, bottom) as a live preview; nothing is stored or reported until the
                // drag ends.
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    val color = Color.HSVToColor(255, floatArrayOf(i.toFloat(), 1.0f, 1.0f))
                    val drawable = rbColorLineCustom.compoundDrawables[2]
                    drawable?.let {
                        it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        rbColorLineCustom.setCompoundDrawables(null, null, drawable, null)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                // Commits the released hue as an opaque line color and reports it, without
                // changing the radio selection or dismissing the popup.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val hue = seekBar.progress.toFloat()
                    val color = Color.HSVToColor(255, floatArrayOf(hue, 1.0f, 1.0f))
                    lineColor = color
                    listener.onLineColorChanged(color)
                }
            })
            sbColorLine.max = HUE_MAX
        }

        binding.layoutArea.apply {
            rgColorArea.setOnCheckedChangeListener { _, checkedId ->
                if (!isFirst) {
                    var dismiss = dismissAfterPick
                    var color = areaColor
                    // Alpha of the current area color, reapplied to every pick so transparency
                    // survives a color change; for example, alpha 0x80 with Red gives 0x80FF0000.
                    val alpha = Color.alpha(areaColor)
                    when (checkedId) {
                        R.id.rbColorAreaRed -> {
                            color = Color.RED
                            Utils.convertColorToHue(color)
                            // Rebuilds the preset with the saved alpha, because the Color
                            // constants are fully opaque.
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaGreen -> {
                            color = Color.GREEN
                            Utils.convertColorToHue(color)
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaBlue -> {
                            color = Color.BLUE
                            Utils.convertColorToHue(color)
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaYellow -> {
                            color = Color.YELLOW
                            Utils.convertColorToHue(color)
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaWhite -> {
                            color = Color.WHITE
                            Utils.convertColorToHue(color)
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaBlack -> {
                            color = Color.BLACK
                            Utils.convertColorToHue(color)
                            color =
                                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                        }
                        R.id.rbColorAreaCustom -> {
                            val hue = sbColorArea.progress.toFloat()
                            color = Color.HSVToColor(alpha, floatArrayOf(hue, 1.0f, 1.0f))
                            dismiss = false
                        }
                    }
                    sbColorArea.isEnabled = !dismiss
                    areaColor = color
                    listener.onAreaColorChanged(color)
                    if (dismiss) {
                        mPopupWindow.dismiss()
                    }
                }
            }
            sbColorArea.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    // The preview is drawn opaque even though the committed area color keeps its
                    // alpha.
                    val color = Color.HSVToColor(255, floatArrayOf(i.toFloat(), 1.0f, 1.0f))
                    val drawable = rbColorAreaCustom.compoundDrawables[2]
                    drawable?.let {
                        it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        rbColorAreaCustom.setCompoundDrawables(null, null, drawable, null)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val hue = seekBar.progress.toFloat()
                    // Keeps the existing area alpha, so a half-transparent fill stays
                    // half-transparent at the new hue.
                    val color = Color.HSVToColor(Color.alpha(areaColor), floatArrayOf(hue, 1.0f, 1.0f))
                    areaColor = color
                    listener.onAreaColorChanged(color)
                }
            })

            sbColorArea.max = HUE_MAX
        }

        // Runs before the PopupWindow exists while isFirst is still true, so the checks it makes
        // cannot reach mPopupWindow.
        refresh(binding)

        mPopupWindow = PopupWindow(
            binding.root,
            activity.resources.getDimensionPixelSize(R.dimen.color_picker_popup_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = -1
        mPopupWindow.setOnDismissListener { }
    }

    private fun refresh(binding: ColorPickerBinding) {
        // Suppresses the radio handlers for the check() calls below; show clears the flag only
        // after this method returns.
        isFirst = true
        var useCustom = false
        var color: Int
        binding.layoutArea.run {
            val value = floatArrayOf(0.0f, 0.0f, 0.0f)
            // Hue in degrees is truncated to an int for the bar; for example, 0xFF0000FF yields
            // 240.
            Color.colorToHSV(areaColor, value)
            sbColorArea.progress = value[0].toInt()
            Color.colorToHSV(lineColor, value)
            // The line bar's hue is set here too, reusing the same array that now holds
            // lineColor's HSV.
            binding.layoutLine.sbColorLine.progress = value[0].toInt()
            // Drops alpha so a translucent area color can still match a preset; for example,
            // 0x80FFFF00 becomes 0xFFFFFF00 and checks Yellow, while a near miss such as
            // 0xFFFE0000 falls through to Custom.
            color =
                Color.rgb(Color.red(areaColor), Color.green(areaColor), Color.blue(areaColor))
            when (color) {
                Color.RED -> rgColorArea.check(R.id.rbColorAreaRed)
                Color.GREEN -> rgColorArea.check(R.id.rbColorAreaGreen)
                Color.BLUE -> rgColorArea.check(R.id.rbColorAreaBlue)
                Color.YELLOW -> rgColorArea.check(R.id.rbColorAreaYellow)
                Color.WHITE -> rgColorArea.check(R.id.rbColorAreaWhite)
                Color.BLACK -> rgColorArea.check(R.id.rbColorAreaBlack)
                else -> {
                    rgColorArea.check(R.id.rbColorAreaCustom)
                    useCustom = true
                }
            }
            // The hue bar is enabled only when the color matched no preset.
            sbColorArea.isEnabled = useCustom
        }

        useCustom = false
        binding.layoutLine.run {
            color =
                Color.rgb(Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor))
            when (color) {
                Color.RED -> rgColorLine.check(R.id.rbColorLineRed)
                Color.GREEN -> rgColorLine.check(R.id.rbColorLineGreen)
                Color.BLUE -> rgColorLine.check(R.id.rbColorLineBlue)
                Color.YELLOW -> rgColorLine.check(R.id.rbColorLineYellow)
                Color.WHITE -> rgColorLine.check(R.id.rbColorLineWhite)
                Color.BLACK -> rgColorLine.check(R.id.rbColorLineBlack)
                else -> {
                    rgColorLine.check(R.id.rbColorLineCustom)
                    useCustom = true
                }
            }
            sbColorLine.isEnabled = useCustom
        }
    }

    fun show() {
        refresh(binding)
        isFirst = false
        // Placed below the anchor with no offset, aligned to its start edge.
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.START)
        val cvColorPicker = binding.cvColorPicker
        // Posted so it runs after the popup's layout pass, when the card has a real width and
        // height.
        cvColorPicker.post {
            if (canAnimate()) {
                // The reveal starts at the card's top-right corner; with cx equal to width and cy
                // equal to 0, the radius is the card diagonal, so 300 by 400 px gives 500.
                val cx = cvColorPicker.width
                val cy = 0
                val finalRadius = hypot(
                    max(cx, cvColorPicker.width - cx).toDouble(),
                    max(cy, cvColorPicker.height - cy).toDouble()
                ).toFloat()
                val anim = ViewAnimationUtils.createCircularReveal(
                    cvColorPicker,
                    cx,
                    cy,
                    0f,
                    finalRadius
                )
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 400

                anim.start()
            }
        }
    }

    private fun canAnimate(): Boolean {
        val cvColorPicker = binding.cvColorPicker
        // createCircularReveal needs an attached view, so the animation is skipped when the card
        // is not attached.
        return ViewCompat.isAttachedToWindow(cvColorPicker) && cvColorPicker.parent != null
    }

    fun dismiss() {
        // Guarded so calling dismiss on a hidden popup does nothing.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
