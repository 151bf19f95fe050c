/*
 * Animation listener for the top toolbar that, when an animation ends, calls
 * showSearchSoftKeyboard if the toolbar switcher shows child 1.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.animation.Animation
import com.privotec.measuremap.databinding.ToolbarTopBinding

internal class ToolbarAnimationListener(
        private val binding: ToolbarTopBinding,
        private val activity: BaseMainActivity) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // This is checked only at the end, so the keyboard appears after the switch has settled;
        // start and repeat do nothing.
        if (binding.vsToolbarTop.displayedChild == 1) {
            activity.showSearchSoftKeyboard()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
