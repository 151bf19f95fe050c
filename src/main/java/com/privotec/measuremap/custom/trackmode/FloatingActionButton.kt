/*
 * A Material floating action button that shows a play/pause drawable and draws a progress ring
 * over it in the theme accent color. Progress is treated as a percentage: onDraw turns it into an
 * arc sweep, so 100 gives a full circle. Setting progress redraws at once, and setAnimatedProgress
 * tweens the value through that same setter over 400 ms.
 */
package com.privotec.measuremap.custom.trackmode

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import com.privotec.measuremap.custom.AwesomePlayDrawable
import com.privotec.measuremap.extensions.generic.getAccentColor

import org.jetbrains.anko.dip

class FloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    com.google.android.material.floatingactionbutton.FloatingActionButton(context, attrs, defStyleAttr) {

    private val mProgressPaint: Paint
    private val mPlayDrawable: AwesomePlayDrawable
    private var mStrokeWidth = 0
    private var mProgress = 50
    private val mRect = RectF()

    init {
        val colorAccent = getAccentColor(this)

        mPlayDrawable = AwesomePlayDrawable()
        mPlayDrawable.setFillColor(colorAccent)
        setImageDrawable(mPlayDrawable)

        // Stroke is 4 dp converted to pixels, used both for the paint width and to size the arc
        // rectangle.
        mStrokeWidth = context.dip(4)

        mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.color = colorAccent
        mProgressPaint.strokeWidth = mStrokeWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Integer division halves the stroke first; e.g. width 168 and stroke 12 give a 162 px
        // square.
        val rectSize = (width.toFloat() - this.mStrokeWidth / 2).toFloat()
        // With those numbers left is 3 and right 165, so the square is centred along both axes.
        val left = (width - rectSize) / 2
        val right = left + rectSize
        mRect.set(left, left, right, right)

        // For example, 25 gives 90 degrees; starting at 270 means the arc begins at 12 o'clock and
        // grows clockwise.
        val sweepAngle = mProgress / 100f * 360
        canvas.drawArc(mRect, 270f, sweepAngle, false, mProgressPaint)
    }

    var progress: Int
        get() = mProgress
        set(value) {
            mProgress = value
            invalidate()
        }

    fun setAnimatedProgress(progress: Int) {
        // ObjectAnimator finds setProgress by the "progress" name, so each frame goes through the
        // setter and triggers invalidate.
        val animator = ObjectAnimator.ofInt(this, "progress", mProgress, progress)
        animator.duration = ANIM_DURATION.toLong()
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    fun showPlay() {
        mPlayDrawable.showPlay()
    }

    fun showPause() {
        mPlayDrawable.showPause()
    }

    companion object {

        private const val ANIM_DURATION = 400
    }
}
