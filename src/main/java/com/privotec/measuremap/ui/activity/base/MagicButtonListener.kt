/*
 * Turns gestures on the magic button into map actions. A tap sets the MapSettings tap flag and
 * passes a crosshair click to mmCore. A long press adds a point at the current location and shows
 * it without zooming. A horizontal drag moves the button. The wasScrolling flag links scroll
 * events to the next touch-up, where a drag opens the slide menu and the button slides back.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import com.privotec.measuremap.custom.AwesomeMagicButton
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.utils.SLog

class MagicButtonListener(private val magicBtn: AwesomeMagicButton,
                          private val activity: BaseMainActivity) :
        AwesomeMagicButton.InteractionListener {

    /**
     * True only between a scroll and the next touch-down, tap, long press or touch-up; it tells
     * onTouchUp whether the gesture was a drag.
     */
    private var wasScrolling = false

    override fun onClick() {
        MapSettings.isMagicButtonTap = true
        activity.mmCore.handleCrosshairClick()
        wasScrolling = false
    }

    override fun onLongPress() {
        SLog.d("MAGIC BUTTON onLongPress")
        activity.mmCore.addPointToCurrentLocation()
        activity.showMyLocationNoZoom()
        wasScrolling = false
    }

    override fun onTouchDown() {
        wasScrolling = false
    }

    override fun onTouchUp() {
        // Clears any rotation and animates the button back to zero horizontal offset over 300 ms.
        magicBtn.rotation = 0f
        magicBtn.animate().translationX(0f).setInterpolator(DecelerateInterpolator()).setDuration(300)
        if (wasScrolling) {
            activity.showSlideMeMenu()
        }
        wasScrolling = false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        // Adds the finger's horizontal distance from the gesture's first event to the current
        // offset; for example, e1.x 10, e2.x 40 and a translation of 5 give 35.
        magicBtn.translationX = e2.x - e1.x + magicBtn.translationX
        wasScrolling = true
    }
}
