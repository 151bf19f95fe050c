/*
 * Lists search history entries below a single header row whose button clears the history. Each row
 * shows a star icon for favourites and a clock icon otherwise, plus a title and subtitle. Clearing
 * removes the signed-in user's remote "places" data in Firebase Realtime Database and deletes
 * every local entry through SearchHistoryViewModel.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.database.model.SearchHistory
import com.privotec.measuremap.database.viewmodel.SearchHistoryViewModel
import com.privotec.measuremap.databinding.ItemSearchHistoryHeaderBinding
import com.privotec.measuremap.databinding.ItemSearchResultBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

class HistoryAdapter(

    places: MutableList<SearchHistory>

) : BaseAdapter<SearchHistory>(places, hasHeader = true) {


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<SearchHistory> =
        HistoryViewHolder(parent.inflate(R.layout.item_search_result))

    class HistoryViewHolder(itemView: View) : ItemHolder<SearchHistory>(itemView) {

        val binding = ItemSearchResultBinding.bind(itemView)

        override fun bindItem(adapter: BaseAdapter<SearchHistory>, item: SearchHistory) {
            binding.initItem(item)
        }

        private fun ItemSearchResultBinding.initItem(item: SearchHistory) {
            if(item.isFavorite){
                ibIcon.setImageResource(R.drawable.ic_star_full)
            } else {
                ibIcon.setImageResource(R.drawable.ic_clock_grey)
            }
            tvTitle.text = item.title
            tvSubtitle.text = item.subtitle
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder<SearchHistory> =
        HeaderViewHolder(parent.inflate(R.layout.item_search_history_header))

    class HeaderViewHolder(itemView: View) : HeaderHolder<SearchHistory>(itemView) {

        val binding = ItemSearchHistoryHeaderBinding.bind(itemView)

        override fun bind(adapter: BaseAdapter<SearchHistory>) {
            binding.initHistoryHeader()
        }

        private fun ItemSearchHistoryHeaderBinding.initHistoryHeader() {
            btnSearchClearHistory.setOnClickListener {
                val db = FirebaseDatabase.getInstance()
                // The remote delete removes the whole places/<uid> subtree and runs only when a
                // user is signed in. The local deleteAll below runs either way.
                FirebaseAuth.getInstance().currentUser?.let { u -> db.reference.child("places").child(u.uid).removeValue() }
                // The header view's context must be a ViewModelStoreOwner, such as an activity;
                // otherwise this cast throws when the button is pressed.
                ViewModelProvider(context as ViewModelStoreOwner).get(SearchHistoryViewModel::class.java).deleteAll { }
            }
        }

    }

    /**
     * When getItem returns null, the position itself serves as the id; otherwise the stored
     * history id is used.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item?.id ?: position.toLong()
    }

}
