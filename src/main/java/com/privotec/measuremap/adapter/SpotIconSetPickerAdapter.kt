/*
 * Shows icon sets as collapsible sections, each with a five-column grid of its icons. Tapping a
 * set's title flips its expanded flag, saves it in shared preferences under a key built from the
 * set id, and animates the section. Picking an icon in any grid passes its id to the callback
 * given at construction and redraws that grid.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.databinding.ItemSpotIconSetBinding
import com.privotec.measuremap.extensions.initGridLayout
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconSet

class SpotIconSetPickerAdapter (
    data: List<SpotIconSet>,
    private val onIconSelected: (Int) -> Unit
): BaseAdapter<SpotIconSet>(data.toMutableList()) {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
        IconSetHolder(parent.inflate(R.layout.item_spot_icon_set))

    inner class IconSetHolder(itemView: View): ItemHolder<SpotIconSet>(itemView) {
        override fun bindItem(adapter: BaseAdapter<SpotIconSet>, set: SpotIconSet) {
            with (ItemSpotIconSetBinding.bind(itemView)) {
                tvTitle.setText(set.title)
                tvTitle.setOnClickListener {
                    // Reads the view's state before toggle runs, so the saved value is the state
                    // the section will have afterwards.
                    set.expanded = !elIconSet.isExpanded
                    SettingsPrefs.getInstance().prefs.edit()
                        .putBoolean("pref_show_spot_icon_set_${set.id}", set.expanded)
                        .apply()
                    elIconSet.toggle()
                }
                // Applied without animation on every bind, so a recycled holder shows this set's
                // own state rather than the previous set's.
                elIconSet.setExpanded(set.expanded, false)

                rvIconSet.initGridLayout(5, 0)
                // Each bind builds a new inner adapter over this set's icons.
                val iconPickerAdapter = SpotIconPickerAdapter(set.icons)
                iconPickerAdapter.setOnItemClickListener { _, iconId, _ ->
                    onIconSelected(iconId)
                    // The click reports the item itself, which in this set's icon list is the icon
                    // id, so the callback receives the id and not a position within the set.
                    iconPickerAdapter.notifyDataSetChanged() //force selection update
                }
                rvIconSet.setAdapter(iconPickerAdapter)
            }
        }
    }

}
