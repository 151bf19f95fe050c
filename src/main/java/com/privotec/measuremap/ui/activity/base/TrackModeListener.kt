/*
 * Turns touches on the track mode button into actions: a drag slides the button sideways, a click
 * toggles track mode, and a long press opens the track mode dialog. wasScrolling ties the calls
 * together: touch down and click clear it, a scroll sets it, and touch up reads it while sliding
 * the button back.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.trackmode.AwesomeTrackBtn

internal class TrackModeListener(private val trackBtn: AwesomeTrackBtn,
                                 private val activity: BaseMainActivity) : AwesomeTrackBtn.InteractionListener {

    internal var wasScrolling = false

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        // Adds the x offset between the first and current events to the existing translation; for
        // example, an offset of 10 on a button already at 5 moves it to 15.
        trackBtn.translationX = e2.x - e1.x + trackBtn.translationX
        wasScrolling = true
    }

    override fun onLongPress() {
        activity.showTrackModeDialog()
    }

    override fun onClick() {
        wasScrolling = false
        activity.toggleTrackMode()
    }

    override fun onTouchUp() {
        // Slide the button back; a drag before release opens the track mode dialog
        trackBtn.animate().translationX(0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)

        if (wasScrolling) {
            activity.mmCore.playSound(R.raw.slide)
            activity.showTrackModeDialog()
        }
    }

    override fun onTouchDown() {
        wasScrolling = false
    }
}
