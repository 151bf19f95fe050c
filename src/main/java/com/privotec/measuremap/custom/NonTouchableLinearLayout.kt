/*
 * Swallows every touch so that neither this layout nor its children handle one.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A LinearLayout that takes no touches, neither itself nor through its children, so they reach
 * the views behind it.
 */
class NonTouchableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Returning false without calling super means children never see the event and the parent
     * treats it as unhandled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false
}
