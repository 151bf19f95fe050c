package com.privotec.measuremap.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.TreeMap

/**
 * An adapter whose rows can be selected while multi-selection is on: a tap on a row's selectable
 * view toggles it, and otherwise reports a plain click. A long click can start multi-selection
 * with that row selected, for holders made with longClickEnabled. The selection is kept by
 * adapter position.
 */
abstract class BaseMultiSelectAdapter<T>(items: List<T>, private val listener: Listener<T>) : BaseAdapter<T>(items) {

    private val selection = TreeMap<Int, T>()

    var multiSelectEnabled = false
        private set

    val selectedPositions: Map<Int, T>
        get() = selection

    val selectedItems: List<T>
        get() = selection.values.toList()

    val selectedCount: Int
        get() = selection.size

    fun isPositionSelected(position: Int): Boolean = selection.containsKey(position)

    fun allItemsSelected(): Boolean = selection.size == items.size

    fun startMultiSelection() {
        if (!multiSelectEnabled) {
            multiSelectEnabled = true
            notifyDataSetChanged()
        }
    }

    /**
     * Also clears the selection.
     */
    fun stopMultiSelection() {
        multiSelectEnabled = false
        clearSelection()
    }

    fun clearSelection() {
        selection.clear()
        notifyDataSetChanged()
        listener.onAllItemsDeselected()
    }

    fun selectAll() {
        for (position in 0 until itemCount) {
            getItem(position)?.let { selection[position] = it }
        }
        notifyDataSetChanged()
        listener.onAllItemsSelected()
    }

    /**
     * Selected rows below the removed one move up with their items; a removed selected item is
     * reported as deselected.
     */
    override fun removeItem(position: Int) {
        val removed = selection.remove(position)
        val below = selection.tailMap(position).toMap()
        below.keys.forEach { selection.remove(it) }
        below.forEach { (p, item) -> selection[p - 1] = item }
        super.removeItem(position)
        removed?.let { listener.onItemDeselected(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder !is ItemHolder<*> || item == null) {
            super.onBindViewHolder(holder, position)
            return
        }
        val itemHolder = holder as ItemHolder<T>
        itemHolder.isSelected = isPositionSelected(position)
        super.onBindViewHolder(holder, position)
        itemHolder.selectableView.setOnClickListener {
            if (multiSelectEnabled && itemHolder.isSelectable(item)) toggle(itemHolder, item, itemHolder.adapterPosition)
            else listener.onItemClick(item, itemHolder.adapterPosition)
        }
        if (itemHolder.longClickEnabled) {
            itemHolder.selectableView.setOnLongClickListener { onLongClick(itemHolder, item) }
        }
    }

    private fun onLongClick(holder: ItemHolder<T>, item: T): Boolean {
        if (!holder.isSelectableWithLongClick(item)) return false
        // Read first: starting multi-selection rebinds every row, which voids the holder's position.
        val position = holder.adapterPosition
        if (!multiSelectEnabled) {
            if (!holder.canStartMultiSelect(item)) return false
            startMultiSelection()
        }
        if (holder.isSelectable(item)) toggle(holder, item, position)
        return true
    }

    private fun toggle(holder: ItemHolder<T>, item: T, position: Int) {
        val selected = !isPositionSelected(position)
        if (selected) selection[position] = item else selection.remove(position)
        holder.isSelected = selected
        holder.onItemSelectedChanged(item, selected)
        if (selected) listener.onItemSelected(item) else listener.onItemDeselected(item)
    }

    /**
     * A row of a multi-select adapter. longClickEnabled lets a long click on the selectable view
     * select the row, starting multi-selection when it is off.
     */
    abstract class ItemHolder<T>(itemView: View, val longClickEnabled: Boolean = false) : BaseAdapter.ItemHolder<T>(itemView) {

        /**
         * Whether this row's item is selected, as of its last bind or toggle.
         */
        var isSelected = false
            internal set

        /**
         * The view that takes the selecting taps and long clicks.
         */
        abstract val selectableView: View

        abstract fun isSelectable(item: T): Boolean

        abstract fun isSelectableWithLongClick(item: T): Boolean

        abstract fun canStartMultiSelect(item: T): Boolean

        /**
         * Rebinds the row by default, so a bind that reads the selection shows the new state.
         */
        open fun onItemSelectedChanged(item: T, selected: Boolean) {
            bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
        }
    }

    interface Listener<T> {
        fun onItemClick(item: T, position: Int)
        fun onItemSelected(item: T)
        fun onItemDeselected(item: T)
        fun onAllItemsSelected()
        fun onAllItemsDeselected()
    }
}
