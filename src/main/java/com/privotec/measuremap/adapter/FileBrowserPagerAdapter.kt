/*
 * Provides two file browser tabs, local at position 0 and Dropbox at position 1, each a
 * FileBrowserFragment sharing one listener and the load-file flag. Fragments are recorded in a
 * SparseArray as the pager instantiates them and dropped when they are destroyed, so lookups see
 * only live pages.
 */
package com.privotec.measuremap.adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.privotec.measuremap.R
import com.privotec.measuremap.ui.fragments.FileBrowserFragment
import com.privotec.measuremap.utils.Utils

class FileBrowserPagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val isLoadFile: Boolean,
    private val listener: FileBrowserFragment.Listener
) :
    FragmentPagerAdapter(fm, 1) {
    private val fragmentsList = SparseArray<FileBrowserFragment>()

    fun getFragments(): List<FileBrowserFragment> {
        return Utils.asList(fragmentsList)!!
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may return a fragment the FragmentManager already holds instead of calling
        // getItem, so recording it here also catches restored pages.
        val fragment = super.instantiateItem(container, position) as FileBrowserFragment
        fragmentsList.put(position, fragment)
        return fragment
    }

    fun getFragmentAt(position: Int): FileBrowserFragment {
        // Only positions that are currently instantiated are present in the array.
        return fragmentsList[position]
    }

    override fun getItem(position: Int): Fragment {
        val fragment = if (position == 1) {
            FileBrowserFragment.newInstance(1, isLoadFile)
        } else {
            FileBrowserFragment.newInstance(0, isLoadFile)
        }
        fragment.setListener(listener)
        return fragment
    }

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 1) {
            context.getString(R.string.file_browser_tab_dropbox)
        } else {
            context.getString(R.string.file_browser_tab_local)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentsList.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
