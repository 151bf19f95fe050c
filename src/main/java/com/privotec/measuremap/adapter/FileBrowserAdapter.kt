/*
 * Renders a folder's contents as rows. In a non-root listing the first row is the parent folder,
 * shown as a return entry; other folders get a folder icon and files get an icon from their type.
 * Selection follows the multi-select base: every row accepts a long click, but only files in a
 * supported format, and only in load-file mode, can be selected or start multi-select. A file row
 * shows its checkbox only while multi-select is on, and folder rows never show one.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.adapter.base.BaseMultiSelectAdapter
import com.privotec.measuremap.databinding.ItemFileBrowserBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.project.getFileDrawableId
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.utils.AwesomeFileFilter

class FileBrowserAdapter(
        items: ArrayList<AwesomeFile>,
        private val isRoot: Boolean,
        private val isLoadFileMode: Boolean,
        listener: BaseMultiSelectAdapter.Listener<AwesomeFile>)
    : BaseMultiSelectAdapter<AwesomeFile>(items, listener = listener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<AwesomeFile> {
        return AwesomeViewHolder(parent.inflate(R.layout.item_file_browser))
    }

    /**
     * Inner, so it can read the adapter's isRoot and isLoadFileMode; isLoadFileMode is also handed
     * to the base holder.
     */
    inner class AwesomeViewHolder(itemView: View) : BaseMultiSelectAdapter.ItemHolder<AwesomeFile>(itemView, isLoadFileMode) {

        /**
         * Reads the item at the holder's current adapter position rather than keeping the bound
         * one.
         */
        fun getPath(): String? {
            return getItem(adapterPosition)?.path
        }

        override fun bindItem(adapter: BaseAdapter<AwesomeFile>, item: AwesomeFile) {
            // The cast fails for any other adapter type, so this holder works only inside
            // FileBrowserAdapter.
            adapter as FileBrowserAdapter
            initListeners(adapter, item)
            initViews(adapter, item)
        }

        private fun initViews(adapter: BaseMultiSelectAdapter<AwesomeFile>, item: AwesomeFile) {
            val binding = ItemFileBrowserBinding.bind(itemView)
            var title: String? = ""
            var subtitle: String? = ""

            if (item.isFolder) {
                binding.ivThumb.visibility = View.VISIBLE
                // the first entry of a non-root folder leads back to the parent folder
                if (position == 0 && !isRoot) {
                    title = "../"
                    // For the return entry the item is the parent folder, so its own path shows
                    // where the row leads.
                    subtitle = item.path
                    binding.ivThumb.scaleType = ImageView.ScaleType.CENTER
                    binding.ivThumb.setImageResource(R.drawable.ic_return)
                } else {
                    title = item.name
                    subtitle = item.parentPath ?: ""
                    binding.ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Types 0 and 1 pick a folder icon; other types set no image here.
                    when(item.type) {
                        0 -> binding.ivThumb.setImageResource(R.drawable.ic_folder_open)
                        1 -> binding.ivThumb.setImageResource(R.drawable.ic_dropbox_folder_light)
                    }
                }
                binding.cb.gone()
            } else {
                title = item.name
                subtitle = item.parentPath ?: ""
                binding.ivThumb.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.ivThumb.setImageResource(item.getFileDrawableId())

                // Both branches set the checkbox because recycled views keep the previous row's
                // state, and the checked state is read from the adapter's selection for this
                // position.
                if (adapter.multiSelectEnabled) {
                    binding.cb.visible()
                    binding.cb.isChecked = adapter.isPositionSelected(adapterPosition)
                } else {
                    binding.cb.gone()
                }
            }

            binding.tvTitle.text = title
            binding.tvSubtitle.text = subtitle
        }

        override val selectableView: View get() = itemView

        override fun isSelectable(item: AwesomeFile): Boolean = canMultiSelect(item)
        override fun isSelectableWithLongClick(item: AwesomeFile): Boolean = true
        override fun canStartMultiSelect(item: AwesomeFile): Boolean = canMultiSelect(item)

        /**
         * For example, a supported file on a browse-only screen (isLoadFileMode false) is not
         * selectable.
         */
        private fun canMultiSelect(item: AwesomeFile): Boolean = isLoadFileMode && canLoad(item.name)

        private fun canLoad(filename: String?): Boolean = AwesomeFileFilter.isFileFormatSupported(filename!!)

        private fun initListeners(adapter: FileBrowserAdapter, item: AwesomeFile) {

        }
    }
}
