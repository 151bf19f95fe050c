/*
 * Shows a grid of spot icons, each identified by an Int id. Item views are built in code as 56dp
 * square ImageViews with 4dp padding. Each bind reads the saved icon and colour from
 * SettingsPrefs, outlining the currently chosen icon and tinting only shape icons.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.extensions.generic.setTintColor
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconFetcher

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

/**
 * The incoming list is copied into a mutable list before it is handed to BaseAdapter.
 */
class SpotIconPickerAdapter(data: List<Int>) : BaseAdapter<Int>(data.toMutableList()) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Int> {
        // run on the parent's context lets dip convert using that context's display density.
        return parent.context.run {
            val size = dip(56)
            val padding = dip(4)
            IconItemHolder(ImageView(this).apply {
                setPadding(padding, padding, padding, padding)
                layoutParams = ViewGroup.LayoutParams(size, size)
            })
        }
    }

    inner class IconItemHolder(itemView: View) : ItemHolder<Int>(itemView) {
        override fun bindItem(adapter: BaseAdapter<Int>, item: Int) {
            with(itemView as ImageView) {
                setImageResource(SpotIconFetcher.getResourceById(context, item))
                // The else branch clears the background, so a recycled view never keeps the
                // outline from a previously selected icon.
                if (SettingsPrefs.getInstance().spotIcon == item) {
                    backgroundResource = R.drawable.border_card_selected
                } else {
                    backgroundDrawable = null
                }
                // Non-shape icons have any filter cleared, so a tint applied to a shape icon does
                // not carry over when the view is reused.
                if (SpotIconFetcher.isSpotShapeIcon(item)) setTintColor(SettingsPrefs.getInstance().spotIconColor)
                else clearColorFilter()
            }
        }
    }
}
