/*
 * A Drawable that paints two filled paths whose shape is computed from one progress value, which
 * it animates toward 0, 1 or 2. draw uses one set of formulas up to 1 and another above it. At 0
 * the paths form two vertical bars, at 1 they meet in a right-pointing point, and at 2 they fill
 * the top and bottom halves of a square. showPlay, showPause and showStop cancel any running
 * animator, then start an ObjectAnimator that drives setProgress, and each call to setProgress
 * invalidates the drawable.
 */
package com.privotec.measuremap.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class AwesomePlayDrawable extends Drawable implements Animator.AnimatorListener {

    /**
     * getAnimator targets: STATE_PLAY moves progress to 1, STATE_PAUSE to 0, and STATE_STOP to 2.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;

    private static final String TAG = AwesomePlayDrawable.class.getSimpleName();


    private float mSize;
    private Paint mPaint = new Paint();
    private Path mPath1;
    private Path mPath2;
    /**
     * Starts at 1 while state starts at 0 (STATE_PLAY), so a first showPlay call does nothing.
     */
    private float mProgress = 1;
    /**
     * Animation length in milliseconds, read only when an animator is created.
     */
    private int mDuration = 200;

    private int state;
    private ObjectAnimator currentAnimator;

    /**
     * Set by setProgress and never cleared here, so once progress has been set, every later draw
     * paints.
     */
    boolean takeFromProgressOnly = false;

    boolean isAnimating = false;


    public AwesomePlayDrawable() {
        super();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPath1 = new Path();
        mPath1.setFillType(Path.FillType.EVEN_ODD);
        mPath2 = new Path();
        mPath2.setFillType(Path.FillType.EVEN_ODD);
    }


    @Override
    public void draw(Canvas canvas) {
        if (!isAnimating || takeFromProgressOnly) {
            // y coordinates also scale with width, so the shapes span a square whose side is the
            // bounds width.
            mSize = getBounds().width();
            float padding = mSize * 0.10f;
            if (mProgress <= 1) {
                // Padding fades in as progress falls. With size 100 and progress 0, padding is 10,
                // paddingAdv is 10, and path 1 becomes a bar from x 10 to 35 over the full height.
                float paddingAdv = padding * (1 - mProgress);
                mPath1.rewind();
                // At progress 1, path 1 runs from (padding, 50%) to (100%, 50%), then to (50%,
                // 75%), then to (padding, 100%), forming the lower half of the point.
                mPath1.moveTo(padding, (mSize / 2) * mProgress);
                mPath1.lineTo(padding, (mSize / 2) * mProgress);
                mPath1.lineTo(mSize * 0.25f + paddingAdv + mSize * 0.75f * mProgress, (mSize / 2) * mProgress);
                mPath1.lineTo(mSize * 0.25f + paddingAdv + mSize * 0.25f * mProgress, mSize - (mProgress * mSize * 0.25f));
                mPath1.lineTo(padding, mSize);
                mPath1.close();

                canvas.drawPath(mPath1, mPaint);

                //PATH 2

                mPath2.rewind();
                // At progress 0, path 2 is a bar from x 65 to 90 for size 100. At progress 1, it
                // starts at (padding, 50%) and forms the upper half of the point.
                mPath2.moveTo(padding * mProgress - paddingAdv + mSize * 0.75f * (1 - mProgress), mSize / 2 + mSize * (1 - mProgress) / 2);
                mPath2.lineTo(padding * mProgress - paddingAdv + mSize * 0.75f * (1 - mProgress), mSize / 2 + mSize * (1 - mProgress) / 2);
                mPath2.lineTo(-paddingAdv + mSize, mSize / 2 + mSize * (1 - mProgress) / 2);
                mPath2.lineTo(-paddingAdv + mSize / 2 + (1 - mProgress) * mSize / 2, mProgress * 0.25f * mSize);
                mPath2.lineTo(padding * mProgress - paddingAdv + (1 - mProgress) * (mSize * 0.75f), 0);
                mPath2.close();

                canvas.drawPath(mPath2, mPaint);
                canvas.translate(50, 0);
            } else {
                // Remaps progress from the range 1 to 2 onto 0 to 1. At 2, paddingAdv is 0 and the
                // paths become the lower and upper halves of the full square.
                float progress = (mProgress - 1);
                float paddingAdv = padding * (1 - progress);
                mPath1.rewind();
                mPath1.moveTo(paddingAdv, mSize / 2);
                mPath1.lineTo(paddingAdv, mSize / 2);
                mPath1.lineTo(mSize, mSize / 2);
                mPath1.lineTo(mSize / 2 + (mSize / 2) * progress, 0.75f * mSize + mSize * 0.25f * progress);
                mPath1.lineTo(paddingAdv, mSize);
                mPath1.close();

                canvas.drawPath(mPath1, mPaint);

                //PATH 2
                mPath2.rewind();
                mPath2.moveTo(paddingAdv, mSize / 2);
                mPath2.lineTo(paddingAdv, mSize / 2);
                mPath2.lineTo(mSize, mSize / 2);
                mPath2.lineTo(mSize / 2 + ((mSize / 2) * progress), (mSize * 0.25f) * (1 - progress));
                mPath2.lineTo(paddingAdv, 0);
                mPath2.close();

                canvas.drawPath(mPath2, mPaint);
            }
        }
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports the drawable as translucent, so views draw what is behind it rather than
        // treating it as opaque.
        return PixelFormat.TRANSLUCENT;
    }


    public void setFillColor(int color) {
        mPaint.setColor(color);
    }

    public float getProgress () {
        return mProgress;
    }

    /**
     * The animator reaches this setter through its "progress" property name, so renaming it breaks
     * every animation.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        takeFromProgressOnly = true;
        invalidateSelf();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Does nothing if already in this state. Otherwise it cancels the running animator first, so
     * two animators never drive progress at once.
     */
    public void showPlay() {
        if (state != STATE_PLAY) {
            state = STATE_PLAY;
            isAnimating = true;
            if (currentAnimator != null && currentAnimator.isRunning()) {
                currentAnimator.cancel();
            }
            currentAnimator = getAnimator(1);
            currentAnimator.start();
        }
    }

    public void showPause() {
        if (state != STATE_PAUSE) {
            state = STATE_PAUSE;
            isAnimating = true;
            if (currentAnimator != null && currentAnimator.isRunning()) {
                currentAnimator.cancel();
            }
            currentAnimator = getAnimator(0);
            currentAnimator.start();
        }
    }

    public void showStop() {
        if (state != STATE_STOP) {
            state = STATE_STOP;
            isAnimating = true;
            if (currentAnimator != null && currentAnimator.isRunning()) {
                currentAnimator.cancel();
            }
            currentAnimator = getAnimator(2);
            currentAnimator.start();
        }
    }

    private ObjectAnimator getAnimator(float newProgress) {
        // Starts from the current progress, so an interrupted change continues from where the
        // shape is now instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[]{mProgress, newProgress});
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(this);
        return animator;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // End and cancel both clear the animating flag.
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
