/*
 * Sets up RecyclerViews as grids or vertical lists and adds spacing or divider decorations. Each
 * init function replaces the layout manager but only adds decorations, so calling one twice on the
 * same view stacks the offsets. SpacingDecoration gives every item the same offsets, the first and
 * last included.
 */
package com.privotec.measuremap.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid of the given columns with spacing pixels between items (half on each side of an item);
 * the manager is returned so the caller can set a span size lookup.
 */
fun RecyclerView.initGridLayout(columns: Int, spacing: Int): GridLayoutManager {
    // GridLayoutManager lays out vertically by default, filling columns left to right.
    val manager = GridLayoutManager(context, columns)
    layoutManager = manager
    // Half the spacing on each side adds up to a full spacing between neighbours. Spacing 16 gives
    // 8 + 8. An odd 15 gives 7 + 7 = 14, and the outer edges get 7.
    addItemDecoration(SpacingDecoration(spacing / 2, spacing / 2))
    return manager
}

/**
 * A vertical list; reverse lays the first item out at the bottom.
 */
fun RecyclerView.initVerticalLayout(reverse: Boolean) {
    // Replaces any earlier layout manager; it adds no decoration.
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, reverse)
}

/**
 * A vertical list with the theme's list divider under each item.
 */
fun RecyclerView.initVerticalLayoutWithDivider(reverse: Boolean = false) {
    initVerticalLayout(reverse)
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

/**
 * A vertical list with spacing pixels between items and horizontalSpacing pixels on their left and
 * right.
 */
fun RecyclerView.initVerticalLayoutWithSpacing(spacing: Int = 0, reverse: Boolean = false, horizontalSpacing: Int = 0) {
    initVerticalLayout(reverse)
    // Only the vertical spacing is halved, so neighbours are spacing apart, while
    // horizontalSpacing applies in full on each side.
    addItemDecoration(SpacingDecoration(horizontalSpacing, spacing / 2))
}

/**
 * Offsets every item by horizontal pixels left and right and vertical pixels top and bottom.
 */
private class SpacingDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Ignores position and state, so the outer edges of the list get the same offsets as the
        // gaps between items.
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
