/*
 * Shows a color wheel, an optional alpha slider and a six-swatch preset grid in a 320dp-wide popup
 * dropped below an anchor view, opened with a circular reveal. The constructor inflates the layout
 * and builds the popup once. Each show() first resets the wheel to the initial color. Tapping a
 * preset goes through setColor, which updates the wheel and also calls the stored listener
 * directly. That same listener is registered on the wheel by setColorListener.
 */
package com.privotec.measuremap.custom

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flask.colorpicker.OnColorChangedListener
import com.privotec.measuremap.databinding.ColorPickerLayoutBinding

import org.jetbrains.anko.dip

import kotlin.math.hypot
import kotlin.math.max

class AwesomeColorPickerPopup(private val activity: Activity, private val mAnchor: View, private val initialColor: Int) {
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var binding: ColorPickerLayoutBinding
    private var colorListener: OnColorChangedListener? = null
    private var isFirst = false

    init {
        create()
    }

    fun isShowing() = mPopupWindow.isShowing

    fun create() {
        // Calling create again replaces both the binding and the popup, dropping listeners that
        // were added to the old wheel.
        binding = ColorPickerLayoutBinding.inflate(this.activity.layoutInflater)

        // This must follow the inflate, because refresh writes into binding.cpv.
        refresh()

        mPopupWindow = PopupWindow(binding.root, activity.dip(320), ViewGroup.LayoutParams.WRAP_CONTENT)
        with(mPopupWindow) {
            isFocusable = true
            // Focus and outside-touchable let a tap outside close the popup. The BitmapDrawable
            // gives it the background that older PopupWindow versions need for outside dismissal.
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
            // In PopupWindow, -1 selects the platform default animation. The circular reveal in
            // show() plays on top of it.
            animationStyle = -1
        }

        with(binding.rvPresets) {
            // Six columns match the six entries in COLORS, so the presets fill a single row.
            layoutManager = GridLayoutManager(activity, 6)
        }

        binding.rvPresets.adapter = object : RecyclerView.Adapter<PresetColorViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetColorViewHolder {
                return PresetColorViewHolder(ImageView(activity))
            }

            override fun onBindViewHolder(holder: PresetColorViewHolder, position: Int) {
                val px = activity.dip(30)

                // Each swatch is a 30dp square filled with its color.
                holder.itemView.layoutParams = AbsListView.LayoutParams(px, px)
                holder.itemView.setOnClickListener {
                    // The click uses the position captured at bind time.
                    setColor(COLORS[position])
                }
                holder.itemView.setBackgroundColor(COLORS[position])
            }

            override fun getItemCount(): Int {
                return COLORS.size
            }
        }
    }

    fun setHasAlpha(visible: Boolean) {
        binding.alphaSlider.visibility = if (visible)
            View.VISIBLE
        else
            View.GONE
    }

    fun setColorListener(colorListener: OnColorChangedListener) {
        this.colorListener = colorListener
        // The field keeps only the most recent listener, and that is the one setColor calls.
        binding.cpv.addOnColorChangedListener(colorListener)
    }

    fun setColor(color: Int) {
        binding.cpv.setColor(color, true)
        colorListener?.onColorChanged(color)
    }

    private fun refresh() {
        isFirst = true
        // The wheel goes back to initialColor here, so a color picked during an earlier showing is
        // not kept for the next one.
        binding.cpv.setColor(this.initialColor, true)
    }

    fun show() {
        refresh()
        isFirst = false

        mPopupWindow.showAsDropDown(mAnchor)

        val cvWrapper = binding.cvWrapper
        // Circular reveal from the top center once the popup is laid out
        cvWrapper.post {
            if (canAnimate()) {
                val cx = cvWrapper.width / 2
                val cy = 0

                // The reveal grows from the top center. Its end radius is the distance to a bottom
                // corner: for width 880 and height 600, cx is 440 and the radius is hypot(440,
                // 600), about 744.
                ViewAnimationUtils.createCircularReveal(
                    cvWrapper,
                    cx,
                    cy,
                    0f,
                    hypot(
                        max(cx, cvWrapper.width - cx).toDouble(),
                        max(cy, cvWrapper.height - cy).toDouble()
                    ).toFloat()
                ).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 400
                    start()
                }
            }
        }
    }

    private fun canAnimate(): Boolean {
        // Circular reveal animators throw on a detached view, so both attachment and a parent are
        // checked first.
        return ViewCompat.isAttachedToWindow(binding.cvWrapper) && binding.cvWrapper.parent != null
    }

    fun dismiss() {
        // The check skips the call when the popup is already closed.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    class PresetColorViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * The array order is the order the swatches appear in the grid.
         */
        private val COLORS =
            intArrayOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt(), 0xFF00FF00.toInt(), 0xFFFFFF00.toInt(), 0xFFFFFFFF.toInt(), 0xFF000000.toInt())
    }
}
