package com.privotec.measuremap.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items, with an optional header row above them. The items
 * are copied, so the caller's list is never changed. Positions are adapter positions: with the
 * header shown, item 0 is at position 1 and position 0 has no item.
 */
abstract class BaseAdapter<T>(items: List<T>, private var hasHeader: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mItems: MutableList<T> = ArrayList(items)
    private var onItemClickListener: ((holder: ItemHolder<T>, item: T, position: Int) -> Unit)? = null

    val items: List<T>
        get() = mItems

    private val headerCount: Int
        get() = if (hasHeader) 1 else 0

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<T>

    /**
     * Called only while the header is shown, so only adapters that show one override it.
     */
    open fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder<T> =
        throw UnsupportedOperationException("${javaClass.simpleName} has no header row")

    /**
     * Null for the header row and for positions past the end.
     */
    fun getItem(position: Int): T? = mItems.getOrNull(position - headerCount)

    fun setItems(items: List<T>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    open fun removeItem(position: Int) {
        mItems.removeAt(position - headerCount)
        notifyItemRemoved(position)
    }

    /**
     * Shows or hides the header row.
     */
    fun setHeaderViewEnabled(enabled: Boolean) {
        if (hasHeader != enabled) {
            hasHeader = enabled
            notifyDataSetChanged()
        }
    }

    /**
     * Called with the row's holder, its item and its adapter position when an item row is tapped.
     */
    fun setOnItemClickListener(listener: (holder: ItemHolder<T>, item: T, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = mItems.size + headerCount

    override fun getItemViewType(position: Int): Int = if (position < headerCount) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) onCreateHeaderViewHolder(parent) else onCreateItemViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder<*>) {
            (holder as HeaderHolder<T>).bind(this)
            return
        }
        val itemHolder = holder as ItemHolder<T>
        val item = getItem(position) as T
        val listener = onItemClickListener
        itemHolder.itemView.setOnClickListener(listener?.let {
            View.OnClickListener { it(itemHolder, item, itemHolder.adapterPosition) }
        })
        itemHolder.bindItem(this, item)
    }

    abstract class ItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context
            get() = itemView.context

        fun getString(@StringRes resId: Int): String = context.getString(resId)

        abstract fun bindItem(adapter: BaseAdapter<T>, item: T)
    }

    abstract class HeaderHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context
            get() = itemView.context

        abstract fun bind(adapter: BaseAdapter<T>)
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
    }
}
