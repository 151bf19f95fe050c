/*
 * A SeekBar that can draw its progress plus a fixed offset as bold black text in its bottom right
 * corner. Both settings are read from XML attributes.
 */
package com.privotec.measuremap.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.privotec.measuremap.R;

public class AwesomeSeekBar extends AppCompatSeekBar {
    private Paint mPaint;
    private boolean showValue;
    /**
     * Shifts only the number shown: with progress 3 and an offset of 1, the text reads "4".
     */
    private int valueOffset;

    public AwesomeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AwesomeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AwesomeSeekBar(Context context) {
        super(context);
        init(context, null);
    }


    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        // Paint text size is in pixels, so the label does not scale with screen density.
        mPaint.setTextSize(22);
        mPaint.setFakeBoldText(true);

        // Views built in code skip this block, so showValue stays false and no value is drawn.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AwesomeSeekBar);
            valueOffset = a.getInt(R.styleable.AwesomeSeekBar_valueOffset, 0);
            showValue = a.getBoolean(R.styleable.AwesomeSeekBar_showValue, false);

            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        if (showValue) {
            // The text starts 50 pixels left of the right edge, and its baseline sits on the
            // bottom edge.
            int x = getWidth() - 50;
            float y = getHeight();
            c.drawText( getProgress() + valueOffset + "", x, y, mPaint);
        }
    }
}
