/*
 * Linear layout manager that shrinks each child as it moves away from the centre along the scroll
 * axis, so the centred child is drawn largest. After the parent class scrolls and lays out
 * children, it rescales every attached child by its distance from the middle of the list. Scaling
 * runs only inside these scroll callbacks, so children keep their current scale until a scroll
 * happens.
 */
package com.privotec.measuremap.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * At most 15% shrink, reached once a child's centre is 90% of the half-size away from the
     * middle.
     */
    private final float mShrinkAmount = 0.15f;
    private final float mShrinkDistance = 0.9f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int fill = super.scrollHorizontallyBy(dx, recycler, state);

            float mid = getWidth() / 2.0F;
            float d1 = mShrinkDistance * mid;

            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0F;
                // Linear falloff: scale = 1 - 0.15 * min(d1, distance) / d1. With width 1000, mid
                // is 500 and d1 is 450, so a child centred at 725 is 225 away and gets scale
                // 0.925; anything 450 or more away gets 0.85.
                float scale = 1.0f + ((1.0f - mShrinkAmount) - 1.0f) * (Math.min(d1, Math.abs(mid - childMid)) - 0) / (d1 - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return fill;
        }
        // Wrong orientation consumes no scroll and leaves scales untouched.
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int fill = super.scrollVerticallyBy(dy, recycler, state);

            float mid = getHeight() / 2.0F;
            float d1 = mShrinkDistance * mid;

            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                float childMid = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0F;
                float scale = 1.0f + ((1.0f - mShrinkAmount) - 1.0f) * (Math.min(d1, Math.abs(mid - childMid)) - 0) / (d1 - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return fill;
        }
        return 0;
    }
}
