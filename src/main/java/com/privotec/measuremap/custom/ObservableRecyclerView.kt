/*
 * Extends RecyclerView with an optional empty view, which it shows in place of the list whenever
 * the adapter has no items, plus a callback for scroll-offset changes. setAdapter moves a single
 * observer from the old adapter to the new one, and that observer drives onItemsChanged.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible

class ObservableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null
    private var observerRegistered = false
    private var onRecyclerScrollListener: OnRecyclerScrollListener? = null

    /**
     * Only changes that can alter the item count are observed; range updates and moves keep the
     * count, so they cannot change which view should show.
     */
    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = onItemsChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onItemsChanged()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onItemsChanged()
    }

    private fun onItemsChanged() {
        val adapter = this.adapter
        // Does nothing until both an adapter and an empty view exist. setEmptyView does not
        // refresh, so call onDataUpdated afterwards.
        if (adapter != null && emptyView != null) {
            if (adapter.itemCount == 0) {
                emptyView?.visible()
                gone()
            } else {
                emptyView?.gone()
                visible()
            }
        }
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        val oldAdapter = getAdapter()
        // Unregistering first keeps the old adapter's later changes from toggling this view.
        if (observerRegistered) {
            oldAdapter?.unregisterAdapterDataObserver(emptyObserver)
            observerRegistered = false
        }
        super.setAdapter(adapter)
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver)
            observerRegistered = true
        }
        // Forces an immediate refresh, since registering an observer does not report the current
        // count.
        emptyObserver.onChanged()
    }

    fun onDataUpdated() {
        emptyObserver.onChanged()
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        onRecyclerScrollListener?.onScrolled(l, t, oldl, oldt)
    }

    fun setOnRecyclerScrollListener(onRecyclerScrollListener: OnRecyclerScrollListener) {
        this.onRecyclerScrollListener = onRecyclerScrollListener
    }

    interface OnRecyclerScrollListener {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
