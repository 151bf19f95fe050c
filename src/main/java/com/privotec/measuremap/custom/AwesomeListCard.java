/*
 * A LinearLayout that rebuilds all its children from a BaseAdapter on every measure pass. Views
 * given to addHeaderView come first, then one new view per adapter item, each measured, placed and
 * wired in setUpChild. setAdapter registers an observer, so data changes refresh the cached item
 * count and request a new layout, which triggers the rebuild. Clicks on adapter rows reach
 * OnItemClickListener with the adapter position, that is, the child index minus the header count.
 */
package com.privotec.measuremap.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AwesomeListCard extends LinearLayout {
    private static final String TAG = AwesomeListCard.class.getSimpleName();


    private BaseAdapter mAdapter;

    /**
     * Cached adapter count, refreshed only in updateLayout; onMeasure loops over this value rather
     * than asking the adapter.
     */
    private int mItemCount = 0;
    /**
     * Saved in onMeasure so setUpChild can derive child specs while onMeasure is still running.
     */
    private int mHeightMeasureSpec;
    private int mWidthMeasureSpec;

    /**
     * When true, each child copies this view's enabled state as it is set up.
     */
    private boolean mDisableChildrenWhenDisabled = false;
    /**
     * Always equals the number of header views; it is the offset between child index and adapter
     * position.
     */
    private int mHeadersCount = 0;

    private List<View> mHeaderViews;

    private OnItemClickListener onItemClickListener;


    public AwesomeListCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AwesomeListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AwesomeListCard(Context context) {
        super(context);
        init();
    }


    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // A null adapter skips observer registration but still resets the item count to zero
        // through updateLayout.
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public void onChanged() {
                    updateLayout();
                    super.onChanged();
                }

                @Override
                public void onInvalidated() {
                    updateLayout();
                    super.onInvalidated();
                }
            });
        }
        updateLayout();
    }

    private void updateLayout() {
        // requestLayout leads to onMeasure, which does the actual rebuild using this count.
        mItemCount = (mAdapter != null) ? mAdapter.getCount() : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredHeight, which setUpChild reads to centre children, is
        // already set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mAdapter != null) {
            mWidthMeasureSpec = widthMeasureSpec;
            mHeightMeasureSpec = heightMeasureSpec;
            // The InLayout variant removes children without requesting another layout, so the
            // rebuild does not trigger itself.
            removeAllViewsInLayout();

            if (mHeaderViews != null) {
                int index = 0;
                for (View view : mHeaderViews) {
                    // Headers take child indexes 0 up to the header count minus 1, in the order
                    // they were added.
                    setUpChild(view, index);
                    index = index + 1;
                }
            }

            // The loop starts at the header count and ends at the header count plus the adapter
            // count, so with 2 headers and 5 items adapter items 0 to 4 are added.
            for (int position = mHeadersCount; position < mItemCount + mHeadersCount; position++) {
                makeAndAddView(position);
            }
        }
    }

    private View makeAndAddView(int position) {
        // With 2 headers, child position 3 asks for adapter item 1. Passing null as the convert
        // view makes the adapter create a new view on each pass.
        View child = mAdapter.getView(position - mHeadersCount, null, this);
        setUpChild(child, position);
        return child;
    }

    /**
     * Null views are ignored, but adding the same view twice counts it twice. No relayout is
     * requested, so the header appears on the next measure.
     */
    public void addHeaderView(View v) {
        if (v != null) {
            if (mHeaderViews == null) {
                mHeaderViews = new ArrayList<View>();
            }
            mHeadersCount = mHeadersCount + 1;
            mHeaderViews.add(v);
        }
    }

    private void setUpChild(final View child, final int position) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }

        addViewInLayout(child, position, lp);
        // The child spec combines the saved parent spec, less the horizontal padding, with the
        // child's own requested width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

        child.measure(childWidthSpec, childHeightSpec);

        int childHeight = child.getMeasuredHeight();
        int index = 0;

        // The child is centred vertically. With a measured height of 100, top and bottom padding
        // of 10 each, and a child of 40, childTop is 10 + (80 - 40) / 2 = 30. The left edge is
        // fixed at 0.
        int childTop = index + getPaddingTop() +
                ((getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) - childHeight) / 2;
        child.layout(0, childTop,
                child.getMeasuredWidth() + 0, childTop + childHeight);

        if (mDisableChildrenWhenDisabled) {
            child.setEnabled(isEnabled());
        }

        // Only adapter rows get a click listener. The listener field is read at click time, so
        // setting it after layout still works, and the id passed is the child view's id.
        if (position >= mHeadersCount) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(child, position - mHeadersCount, child.getId());
                    }
                }
            });
        }
    }

    private void init() {
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View parent, int position, long id);
    }

}
