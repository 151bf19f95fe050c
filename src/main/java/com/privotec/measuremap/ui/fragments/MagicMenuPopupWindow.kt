/*
 * Builds and drives a focusable popup menu over the map. The constructor inflates the menu
 * binding, wires its buttons and switches to the Listener, and locks pro-only controls when
 * hasProVersion() is false. show() measures the content at the popup's fixed width, places it
 * above the anchor, and once the card is attached runs a circular reveal. Callers drive the radio
 * group found by mRadioGroupId through check, clearCheck, setItemEnabled and a stored
 * checked-change listener that setOnCheckedListening detaches and reattaches. setHelpChecked and
 * the helpbox switch listener share the dispatchNextHelpboxCheck flag, so programmatic changes
 * stay silent.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioGroup

import androidx.core.view.ViewCompat

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeSegmentedGroup
import com.privotec.measuremap.custom.MapWrapperLayout
import com.privotec.measuremap.databinding.MagicMenuBinding
import com.privotec.measuremap.extensions.project.showUpgradeToProDialog
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.Utils

import org.jetbrains.anko.dip

import kotlin.math.hypot

class MagicMenuPopupWindow(private val activity: Activity,
                           private val mRadioGroupId: Int,
                           private val listener: Listener) {

    private val app = App.getInstance()
    private val binding = MagicMenuBinding.inflate(activity.layoutInflater)
    private val popupWindow: PopupWindow =
        PopupWindow(binding.root, app.dip(220f), WRAP_CONTENT, true)
    private var rgSlideMeMenu: RadioGroup? = null
    val sgDrawMode = binding.sgDrawMode
    private var onCheckedChangeListener: RadioGroup.OnCheckedChangeListener? = null

    init {
        initViews(binding)
        popupWindow.isFocusable = true
        // A PopupWindow needs a background drawable to be dismissed by outside touches on older
        // platform versions; an empty BitmapDrawable adds no visuals.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = -1
        popupWindow.setOnDismissListener {
        }
    }

    // Set to false to keep a programmatic change of the helpbox switch from reaching the listener
    private var dispatchNextHelpboxCheck = true

    private fun initViews(binding: MagicMenuBinding) {
        // The id must name a RadioGroup inside the inflated menu layout, otherwise the cast throws
        // during construction.
        rgSlideMeMenu = binding.root.findViewById<View>(mRadioGroupId) as RadioGroup
        binding.sgDrawMode.setOnCheckedChangeListener { _, checkedId ->
            listener.onDrawModeChanged(binding.sgDrawMode, checkedId)
        }
        binding.btnPincision.setOnClickListener {
            listener.onPincisionClick()
        }
        binding.btnMagicTrackMode.setOnClickListener {
            listener.onTrackModeClick()
        }
        // Without the pro version these controls stay disabled, and the lock icons below mark the
        // pro-only buttons.
        binding.rbCrosshairOpCircle.isEnabled = hasProVersion()
        binding.rbCrosshairOpRectangle.isEnabled = hasProVersion()
        binding.swSnapToPoint.isEnabled = hasProVersion()
        binding.swSnapToPoint.setOnClickListener {
            if (!hasProVersion()) {
                activity.showUpgradeToProDialog("")
            }
        }
        binding.swSnapToPoint.setOnCheckedChangeListener { view, checked ->
            listener.onSnapToPointChecked(view, checked)
        }
        // Changes the user makes reach the listener; a change made by setHelpChecked is swallowed
        // because the flag is false at that moment.
        binding.swMagicMenuHelpbox.setOnCheckedChangeListener { view, checked ->
            if (dispatchNextHelpboxCheck) {
                listener.onHelpboxChecked(view, checked)
            }
            // Resetting here means a suppressed change mutes only that one callback.
            dispatchNextHelpboxCheck = true
        }
        if (!hasProVersion()) {
            // The relative variant puts the lock icon on the end side, so it follows RTL layouts;
            // the fallback always puts it on the right.
            if (Utils.hasVersion17()) {
                binding.btnMagicTrackMode.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_walk,
                    0,
                    R.drawable.ic_lock_outline,
                    0
                )
                binding.btnPincision.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pincision,
                    0,
                    R.drawable.ic_lock_outline,
                    0
                )
            } else {
                binding.btnMagicTrackMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_walk,
                    0,
                    R.drawable.ic_lock_outline,
                    0)
                binding.btnPincision.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pincision,
                    0,
                    R.drawable.ic_lock_outline,
                    0)
            }
        }
    }

    /**
     * Reflects PopupWindow.isShowing, so it turns false after hide() or after an outside-touch
     * dismissal.
     */
    val isShown: Boolean
        get() = popupWindow.isShowing

    fun show(anchor: View) {
        // The popup must be measured before it is shown so that its height is known for the y
        // position.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(popupWindow.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // In RTL layouts the menu is pinned at x = 0; otherwise it is right-aligned to the map
        // wrapper's width minus the menu's measured width.
        val x = if (Utils.hasRtl(app)) 0 else {
            // For example, a 1080 px wide map wrapper and a 660 px menu give x = 420, which puts
            // the menu's right edge on the wrapper's right edge.
            listener.mapWrapperLayout.width - binding.root.measuredWidth
        }
        // y puts the menu's bottom at the anchor's top: anchor.y 1500 with a 600 px measured
        // height gives y = 900. anchor.y is relative to the anchor's parent.
        popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.START,
            x, (anchor.y - binding.root.measuredHeight).toInt())
        val contentView = binding.cvMagicMenu
        // Posting defers the reveal until after layout, when the card has real dimensions and a
        // window.
        contentView.post {
            if (canAnimate()) {
                val cx = contentView.width
                val cy = contentView.height
                // With the centre at the bottom-right corner, width - cx and height - cy are 0.
                // The radius is the diagonal: a 600x400 card gives hypot(600, 400) ≈ 721.
                val finalRadius = hypot(
                    maxOf(
                        cx,
                        contentView.width - cx
                    ).toDouble(),
                    maxOf(
                        cy,
                        contentView.height - cy
                    ).toDouble()
                ).toFloat()
                val anim = ViewAnimationUtils.createCircularReveal(
                    contentView,
                    cx,
                    cy, 0f, finalRadius
                )
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 400
                anim.start()
            }
        }
    }

    /**
     * createCircularReveal throws on a detached view, so the reveal is skipped rather than run on
     * a card that is not attached.
     */
    private fun canAnimate(): Boolean {
        val contentView = binding.cvMagicMenu
        return ViewCompat.isAttachedToWindow(contentView) && contentView.parent != null
    }

    fun hide() {
        popupWindow.dismiss()
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: RadioGroup.OnCheckedChangeListener) {
        // The listener is also stored so that setOnCheckedListening(true) can reattach it later.
        this.onCheckedChangeListener = onCheckedChangeListener
        rgSlideMeMenu?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Callers can mute the radio group while they change it programmatically, then restore the
     * listener from the last setOnCheckedChangeListener call.
     */
    fun setOnCheckedListening(listening: Boolean) {
        if (!listening) {
            rgSlideMeMenu?.setOnCheckedChangeListener(null)
        } else {
            rgSlideMeMenu?.setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    fun clearCheck() {
        rgSlideMeMenu?.clearCheck()
    }

    fun check(operationId: Int) {
        rgSlideMeMenu?.check(operationId)
    }

    fun setItemEnabled(itemId: Int, enabled: Boolean) {
        // The lookup searches only the radio group, so ids of other menu controls are ignored
        // silently.
        rgSlideMeMenu?.findViewById<View>(itemId)?.isEnabled = enabled
    }

    fun setTrackButtonEnabled(enabled: Boolean) {
        binding.btnMagicTrackMode.isEnabled = enabled
    }

    fun setPincisionEnabled(enabled: Boolean) {
        binding.btnPincision.isEnabled = enabled
    }

    fun setHelpChecked(helpChecked: Boolean) {
        // The flag is cleared around the assignment because isChecked fires the switch listener
        // synchronously only when the state changes. The reset afterwards covers the case where
        // the state did not change and no callback ran.
        dispatchNextHelpboxCheck = false
        binding.swMagicMenuHelpbox.isChecked = helpChecked
        dispatchNextHelpboxCheck = true

    }

    /**
     * Unlike setHelpChecked, this does not suppress the callback, so a change in state still
     * reaches listener.onSnapToPointChecked.
     */
    fun setSnapToPointChecked(helpChecked: Boolean) {
        binding.swSnapToPoint.isChecked = helpChecked
    }

    interface Listener {
        /**
         * show() reads this layout's width to right-align the menu.
         */
        val mapWrapperLayout: MapWrapperLayout
        fun onPincisionClick()
        fun onTrackModeClick()
        fun onSnapToPointChecked(buttonView: CompoundButton?, checked: Boolean)
        fun onHelpboxChecked(buttonView: CompoundButton?, checked: Boolean)
        fun onDrawModeChanged(sgDrawMode: AwesomeSegmentedGroup?, checkedId: Int)
    }

}
