// Stand-in for ExpandableLayout (net.cachapa.expandablelayout): a FrameLayout that shows its content
// at a fraction of its full height, animating that fraction between 0 (collapsed, gone) and 1
// (expanded). It starts collapsed.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * The library reads el_expanded, el_duration, el_parallax and android:orientation from attrs, but
 * this stub ignores them. It always starts collapsed, animates for 300 ms and changes height only.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 0 collapsed … 1 expanded. */
    private var expansion = 0f

    /** Where the running or last change goes, so that a toggle while it runs turns it back. */
    private var targetExpansion = 0f

    private var animator: ValueAnimator? = null

    init {
        visibility = GONE
    }

    val isExpanded: Boolean
        get() = targetExpansion == 1f

    fun toggle() = setExpanded(!isExpanded, true)

    fun expand() = setExpanded(true, true)

    fun collapse() = setExpanded(false, true)

    fun setExpanded(expand: Boolean, animate: Boolean) {
        val target = if (expand) 1f else 0f
        animator?.cancel()
        animator = null
        targetExpansion = target
        if (!animate || expansion == target) {
            setExpansion(target)
            return
        }
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = ANIMATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { setExpansion(it.animatedValue as Float) }
            start()
        }
    }

    private fun setExpansion(value: Float) {
        expansion = value
        visibility = if (value == 0f) GONE else VISIBLE
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }

    private companion object {
        const val ANIMATION_MS = 300L
    }
}
