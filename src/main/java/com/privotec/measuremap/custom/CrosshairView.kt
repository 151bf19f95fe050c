/*
 * Draws a small cross centred in the view, sized in dp so it looks alike on any screen density.
 * Two paints share one geometry: a wide translucent black stroke is drawn first and a narrower
 * white one on top, and child views are drawn over both.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The crosshair over the map: a cross through the view's centre, white with a dark outline so it
 * shows on light and dark tiles, with a gap in the middle that leaves the target point visible.
 * It is the root of the crosshair layout, whose guidelines place the distance and angle labels
 * around that centre. The core reads its position and size to find the point under the centre.
 */
class CrosshairView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp; every size below is multiplied by it, so 2 dp becomes 6 px at density 3.
     */
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(160, 0, 0, 0)
        strokeWidth = 4 * density
    }

    init {
        // A ViewGroup skips onDraw by default; without this the cross would never be drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // Arms of 16 dp at most, starting 4 dp from the centre.
        val gap = 4 * density
        // Arms shrink in small views: for a 20 dp square, cx is 10 dp, so arm = min(16, 10 - 4) =
        // 6 dp.
        val arm = minOf(16 * density, minOf(cx, cy) - gap)
        // When either side is 8 dp or less, min(cx, cy) is at most the gap and nothing is drawn.
        if (arm <= 0) return
        // Outline first, then white over it, so the 4 dp dark stroke shows 1 dp on each side of
        // the 2 dp white one.
        for (paint in arrayOf(outlinePaint, linePaint)) {
            canvas.drawLine(cx - gap - arm, cy, cx - gap, cy, paint)
            canvas.drawLine(cx + gap, cy, cx + gap + arm, cy, paint)
            canvas.drawLine(cx, cy - gap - arm, cx, cy - gap, paint)
            canvas.drawLine(cx, cy + gap, cx, cy + gap + arm, paint)
        }
    }
}
