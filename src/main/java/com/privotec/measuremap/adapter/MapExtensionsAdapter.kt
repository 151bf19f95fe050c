/*
 * Shows map provider items from the layers popup as rows with a title, a preview image loaded
 * through Glide and a selection mark, plus an optional header row with a buy button. The chosen
 * provider id lives in mapProvider on the adapter, and each row compares its item id against it
 * when bound. Both holders cast the adapter they receive back to MapExtensionsAdapter to reach the
 * picker and that id, and the header hands its button clicks straight to the picker as the click
 * listener.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.custom.LayersPopup
import com.privotec.measuremap.databinding.ItemMapExtensionBinding
import com.privotec.measuremap.databinding.ItemMapExtensionsPurchaseBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.setVisible

class MapExtensionsAdapter(private val picker: LayersPopup, mapProvider: Int = -1, hasHeader: Boolean, items: List<LayersPopup.ProviderItem>): BaseAdapter<LayersPopup.ProviderItem>(items, hasHeader = hasHeader) {

    /**
     * Assigning a new id redraws every row so the selection mark moves; with the default -1 no row
     * is marked unless an item's id is -1.
     */
    var mapProvider = mapProvider
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<LayersPopup.ProviderItem> = LayerHolder(parent.inflate(R.layout.item_map_extension))

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder<LayersPopup.ProviderItem> = PurchaseHolder(parent.inflate(R.layout.item_map_extensions_purchase))

    private class LayerHolder (itemView: View): ItemHolder<LayersPopup.ProviderItem>(itemView) {

        val binding = ItemMapExtensionBinding.bind(itemView)

        override fun bindItem(a: BaseAdapter<LayersPopup.ProviderItem>, item: LayersPopup.ProviderItem) {
            val binding = this.binding
            // The cast is what gives access to picker and mapProvider, which the base type lacks,
            // so this holder only works when created by MapExtensionsAdapter.
            val adapter = a as MapExtensionsAdapter

            binding.tvTitle.text = item.title
            // Glide loads the preview image through the picker's activity, which must be a
            // FragmentActivity or the cast throws.
            Glide.with(adapter.picker.getActivity() as FragmentActivity)
                .load(item.url)
                .into(binding.ivMap)
            // Exactly the rows whose id equals the current mapProvider show the mark; every other
            // row hides it.
            binding.ivSelection.setVisible(item.id == adapter.mapProvider)
        }
    }

    private class PurchaseHolder (itemView: View): HeaderHolder<LayersPopup.ProviderItem>(itemView) {

        val binding = ItemMapExtensionsPurchaseBinding.bind(itemView)

        override fun bind(a: BaseAdapter<LayersPopup.ProviderItem>) {
            val adapter = a as MapExtensionsAdapter
            binding.btnBuy.setOnClickListener(adapter.picker)
        }
    }
}
