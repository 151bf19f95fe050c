/*
 * Shows a dropdown popup under an anchor view that lists the icon sets from SpotIconFetcher in a
 * vertical RecyclerView. The popup is built once, from the init block, and show() can then display
 * it. Tapping a row passes that row's position and the resource SpotIconFetcher resolves for it to
 * the listener, then closes the popup.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.privotec.measuremap.adapter.SpotIconSetPickerAdapter
import com.privotec.measuremap.databinding.SpotIconPickerBinding
import com.privotec.measuremap.extensions.initVerticalLayout
import com.privotec.measuremap.imageutils.SpotIconFetcher

class SpotIconPicker(
    private val activity: Activity,
    private val mAnchor: View,
    private val onIconPickedListener: OnIconPickedListener
) {

    /**
     * This is declared above the init block because property initializers and init blocks run in
     * source order, so the binding exists before create uses it.
     */
    private val binding = SpotIconPickerBinding.inflate(activity.layoutInflater)

    private var mPopupWindow: PopupWindow? = null

    init {
        create(binding)
    }


    interface OnIconPickedListener {
        fun onIconPicked(iconId: Int, resId: Int)
    }

    private fun create(binding: SpotIconPickerBinding) {

        val adapter = SpotIconSetPickerAdapter(SpotIconFetcher.getIconSets(activity)) { position ->
            onIconPickedListener.onIconPicked(position, SpotIconFetcher.getResourceById(activity, position))
            // The window is assigned before any row can be tapped, so this dismisses the popup
            // that is showing.
            mPopupWindow?.dismiss()
        }

        with(binding) {
            rv.initVerticalLayout(false)
            rv.adapter = adapter
        }

        mPopupWindow = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT)
        mPopupWindow?.isFocusable = true
        // Popups that close on an outside touch need a background drawable on older Android
        // versions; the empty BitmapDrawable provides one.
        mPopupWindow?.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow?.isOutsideTouchable = true
    }


    fun show() {
        mPopupWindow?.showAsDropDown(mAnchor)
    }
}
