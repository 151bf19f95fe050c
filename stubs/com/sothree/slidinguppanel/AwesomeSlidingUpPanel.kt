// Stand-in for the app's own variant of the sliding-up panel (com.sothree.slidinguppanel): the served
// SlidingUpPanelLayout under this name, as search_dropdown's root, with the panel states and the slide
// listener declared on this class, where the callers name them, and handed through to the served ones.
package com.sothree.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AwesomeSlidingUpPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SlidingUpPanelLayout(context, attrs, defStyle) {

    enum class PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    interface PanelSlideListener {
        fun onPanelSlide(panel: View, slideOffset: Float)

        fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState)
    }

    var panelState: PanelState
        @JvmName("getAwesomePanelState")
        get() = PanelState.valueOf(getPanelState().name)
        @JvmName("setAwesomePanelState")
        set(value) = setPanelState(SlidingUpPanelLayout.PanelState.valueOf(value.name))

    fun addPanelSlideListener(listener: PanelSlideListener) {
        addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) = listener.onPanelSlide(panel, slideOffset)

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) = listener.onPanelStateChanged(panel, PanelState.valueOf(previousState.name), PanelState.valueOf(newState.name))
        })
    }
}
