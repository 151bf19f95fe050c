/*
 * Lists map layers, showing an icon chosen by layer type, the layer name and a remove button.
 * Remove clicks are passed to the Listener given to the constructor, which decides what removal
 * means; the adapter does not change its list itself.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.databinding.LayersItemBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.model.map.base.Layer

class LayersAdapter(

          items: MutableList<Layer>,

          private val listener:  Listener

    ) : BaseAdapter<Layer>(items) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Layer> =
            LayerViewHolder(parent.inflate(R.layout.layers_item))

    class LayerViewHolder(itemView: View) : ItemHolder<Layer>(itemView) {

        val binding = LayersItemBinding.bind(itemView)

        override fun bindItem(adapter: BaseAdapter<Layer>, item: Layer) {
            // The cast assumes this holder is only ever bound by a LayersAdapter, which is how it
            // reaches the listener.
            binding.initView(adapter as LayersAdapter, item)
        }

        private fun LayersItemBinding.initView(adapter: LayersAdapter, item: Layer) {

            // Type 0 is a plain layer, type 1 a contour-lines layer
            when (item.type) {
                0 -> {
                    ivIcon.setImageResource(R.drawable.ic_layers)
                }
                1 -> {
                    ivIcon.setImageResource(R.drawable.ic_contour_lines_light)
                }
            }

            tvTitle.text = item.name
            // The click passes on the item captured at bind time, not a position, so the listener
            // receives the layer object itself.
            ibRemove.setOnClickListener {
                adapter.listener.onRemoveClick(item)
            }
        }

    }

    interface Listener {
        fun onRemoveClick(item: Layer)
    }

}
