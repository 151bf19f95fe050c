/*
 * Draws a digit as a stroked path of cubic curves and morphs between digits by animating the
 * path's control points. animate looks up the start and end point sets through NumberUtils. It
 * then builds an ObjectAnimator that uses CONTROL_POINTS_PROPERTY and TimelyEvaluator to feed
 * interpolated sets to setControlPoints on each frame. onDraw scales the stored points by the
 * smaller available dimension. mCurrentNum records the last target, so the one-argument animate
 * can start from it.
 */
package com.dorsadex.android.custom.timelyview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.dorsadex.android.custom.timelyview.animation.TimelyEvaluator;
import com.dorsadex.android.custom.timelyview.model.NumberUtils;

/**
 * A custom subclass of {@link View} that allows morphing between digits.
 * Rather than cross-fading bitmaps, this view animates drawing a path made of
 * cubic curves whose control points are relative to the view's size.
 */
public class TimelyView extends View {

    /**
     * Animation length in milliseconds, the unit ObjectAnimator.setDuration expects.
     */
    static final int ANIM_DURATION = 300;

    private Paint mPaint = null;
    private Path mPath = null;

    private static final float RATIO = 1.0f;

    private float[][] controlPoints = null;

    /**
     * Last target digit passed to animate; it stays -1 until the first call.
     */
    private int mCurrentNum = -1;

    /**
     * Lets ObjectAnimator get and set the control point array directly. The setter calls
     * invalidate, which is what redraws the view on each animation frame.
     */
    private static final Property<TimelyView, float[][]> CONTROL_POINTS_PROPERTY = new Property<TimelyView, float[][]>(
            float[][].class,
            "controlPoints" ) {
        @Override
        public float[][] get( TimelyView object ) {
            return object.getControlPoints();
        }

        @Override
        public void set( TimelyView object, float[][] value ) {
            object.setControlPoints( value );
        }
    };

    public TimelyView( Context context ) {
        super( context );
        init();
    }

    public TimelyView( Context context,
            AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    public TimelyView( Context context,
            AttributeSet attrs,
            int defStyle ) {
        super( context, attrs, defStyle );
        init();
    }

    public float[][] getControlPoints() {
        return controlPoints;
    }

    public void setControlPoints( float[][] controlPoints ) {
        this.controlPoints = controlPoints;
        invalidate();
    }

    public ObjectAnimator animate( final int from, final int to ) {
        float[][] prevPoints = NumberUtils.getControlPointsFor( from );
        float[][] nextPoints = NumberUtils.getControlPointsFor( to );
        // The target is recorded when the animator is built, not when it finishes.
        // getCurrentNumber therefore reports it during the animation, and also if the animator is
        // never started.
        mCurrentNum = to;
        return ObjectAnimator.ofObject( this,
                CONTROL_POINTS_PROPERTY,
                new TimelyEvaluator(),
                prevPoints,
                nextPoints ).setDuration( ANIM_DURATION );
    }

    public ObjectAnimator animate( final  int to ) {
        // Starts from the last recorded target. Before any animate call that value is -1, and what
        // NumberUtils returns for it decides the first frame.
        float[][] prevPoints = NumberUtils.getControlPointsFor( mCurrentNum );
        float[][] nextPoints = NumberUtils.getControlPointsFor( to );
        mCurrentNum = to;
        return ObjectAnimator.ofObject( this,
                CONTROL_POINTS_PROPERTY,
                new TimelyEvaluator(),
                prevPoints,
                nextPoints ).setDuration( ANIM_DURATION );
    }

    /**
     * Starts animating this view from the current number to the given number.
     *
     * @param num The number to animate to.
     */
    public void setNumber( final int num ) {
        animate( num ).start();
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        if ( controlPoints == null ) {
            return;
        }

        int len = controlPoints.length;
        // The scale is the smaller of two values: the height limited at the bottom, less half the
        // stroke so the bottom edge stays visible, and the width limited at the right. For a
        // 100x120 view with no padding, height = (int)(120 - 1.25) = 118, width = 100 and ratio =
        // 100, so a point (0.5, 0.5) is drawn at (50, 50).
        int height = (int) ( getMeasuredHeight() - getPaddingBottom() - mPaint.getStrokeWidth() / 2 );
        int width = getMeasuredWidth() - getPaddingRight();
        int ratio = (height > width ? width : height );
        mPath.reset();
        mPath.moveTo( controlPoints[0][0] * ratio, controlPoints[0][1] * ratio );

        // After the start point the array is read in triples (two control points, then an end
        // point). Its length must therefore be 1 plus a multiple of 3, or the last pass reads past
        // the end.
        for ( int i = 1; i < len; i += 3 ) {
            mPath.cubicTo( controlPoints[i][0] * ratio,
                    controlPoints[i][1] * ratio,
                    controlPoints[i + 1][0] * ratio,
                    controlPoints[i + 1][1] * ratio,
                    controlPoints[i + 2][0] * ratio,
                    controlPoints[i + 2][1] * ratio );
        }
        canvas.drawPath( mPath, mPaint );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int innerWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int innerHeight = (int) ( ( measuredHeight - getPaddingTop() - getPaddingBottom() ) * RATIO );

        // The digit's width-to-height ratio is 1:RATIO. Apply this ratio to our
        // target width/height. Fit the digit inside the given bounds.
        int scaledWidth = (int) ( innerWidth / 1.0f );
        int scaledHeight = (int) ( innerHeight * RATIO );
        // Shrinks the longer inner side to match the shorter one, and since RATIO is 1 this gives
        // a square digit box. For example, a 200x100 inner area with no padding measures as
        // 100x100.
        if ( innerWidth > innerHeight ) {
            measuredWidth = scaledHeight + getPaddingLeft() + getPaddingRight();
        } else {
            measuredHeight = scaledWidth + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension( measuredWidth, measuredHeight );
    }

    private void init() {
        // Opaque black, anti-aliased and 2.5 pixels wide. The STROKE style outlines the path
        // instead of filling the area it encloses.
        mPaint = new Paint();
        mPaint.setAntiAlias( true );
        mPaint.setColor( 0xFF000000 );
        mPaint.setStrokeWidth( 2.5f );
        mPaint.setStyle( Paint.Style.STROKE );
        mPath = new Path();
    }

    public void setColor( int color ) {
        mPaint.setColor( color );
        invalidate();
    }

    public int getCurrentNumber() {
        return mCurrentNum;
    }
}
