/*
 * Lists Mapbox search features, bolding the parts of each title that match the query terms and
 * joining each feature's context names into a subtitle. The query and the items are kept together:
 * set swaps both, so rows are bound against the terms that produced them.
 */
package com.privotec.measuremap.adapter

import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.databinding.ItemSearchResultBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.model.mapbox.MapboxFeature

class SearchResultsAdapter(
    private var query: List<String>,
    data: List<MapboxFeature>
): BaseAdapter<MapboxFeature>(data) {

    companion object {
        private val STYLE_BOLD = StyleSpan(BOLD)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_search_result))
    }

    /**
     * The query is assigned before setItems so that items bound after this call are highlighted
     * with the new terms.
     */
    fun set(query: List<String>, features: List<MapboxFeature>) {
        this.query = query
        setItems(features)
    }

    inner class ViewHolder(view: View): ItemHolder<MapboxFeature>(view) {
        val binding = ItemSearchResultBinding.bind(view)
        override fun bindItem(adapter: BaseAdapter<MapboxFeature>, item: MapboxFeature) {
            val fullString = item.text
            val str = SpannableStringBuilder(fullString)
            // Each match gets its own new StyleSpan, because a single span object attached a
            // second time is moved rather than duplicated.
            for (s in query) {
                // The search ignores case and marks only the first occurrence of each term. For
                // example, the term "par" in "Paris" bolds characters 0 to 3.
                val indexStart = fullString.indexOf(s, 0, true)
                if (indexStart != -1 && indexStart + s.length <= fullString.length) {
                    str.setSpan(StyleSpan(BOLD), indexStart, indexStart + s.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            // The address is appended after the spans are set, so query terms are never searched
            // for or bolded within it.
            if (item.address != null)
                str.append(", " + item.address)
            binding.tvTitle.text = str
            var subtitle = ""
            // For example, contexts "Berlin" and "Germany" build "Berlin, Germany, ", and
            // dropLast(2) removes the trailing separator; a null or empty context leaves an empty
            // subtitle.
            item.context?.forEach { subtitle += "${it.text}, " }
            subtitle = subtitle.dropLast(2)
            binding.tvSubtitle.text = subtitle
        }
    }

}
