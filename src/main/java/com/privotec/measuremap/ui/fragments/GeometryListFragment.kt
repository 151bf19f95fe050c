/*
 * Shows map geometries in a list and offers a multi-select edit mode for recolouring, saving to a
 * file or deleting the selected ones. The geometries come from the host's Listener, and
 * updateGeometries, searchGeometries and setGeometries pass a fresh list copy into one adapter.
 * That adapter's selection callbacks enable or disable the edit toolbar. isEditMode outlives list
 * reloads, so each setGeometries reapplies the current mode. After a save or delete the fragment
 * leaves edit mode, and onDestroyView drops the adapter, picker and listener references.
 */
package com.privotec.measuremap.ui.fragments

import android.view.LayoutInflater
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.GeometriesAdapter
import com.privotec.measuremap.adapter.base.BaseMultiSelectAdapter
import com.privotec.measuremap.databinding.GeometriesLayoutBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.extensions.project.forEachPolygon
import com.privotec.measuremap.extensions.project.startFileBrowser
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.ui.fragments.base.BaseFragment
import com.privotec.measuremap.utils.FileTask
import org.apache.commons.lang3.StringUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class GeometryListFragment : BaseFragment<GeometriesLayoutBinding>() {
    /**
     * Stays null until the first setGeometries call, so every button handler reaches it through ?.
     * and does nothing before data arrives.
     */
    private var geoAdapter: GeometriesAdapter? = null

    /**
     * Built on first use and then reused. Its callbacks hold the adapter that existed when it was
     * built, so it is cleared together with geoAdapter.
     */
    private var colorPicker: ColorPickerPopupWindow? = null

    private var listener: Listener? = null
    /**
     * Holds the last requested mode, even when an empty list forced the normal layout. A later
     * non-empty setGeometries therefore enters edit mode.
     */
    private var isEditMode = false

    override fun inflateView(inflater: LayoutInflater): GeometriesLayoutBinding {
        return GeometriesLayoutBinding.inflate(inflater)
    }

    override fun GeometriesLayoutBinding.initViews() {
        initRecyclerView(this)
        initEditBtns(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun initRecyclerView(binding: GeometriesLayoutBinding) {
        binding.rv.initVerticalLayoutWithDivider()
    }

    private fun initEditBtns(binding: GeometriesLayoutBinding) {
        binding.btnFocus.setOnClickListener {
            listener?.focusOnAllGeometries()
        }

        binding.btnEdit.setOnClickListener {
            setEditGeometries(binding, true)
        }

        binding.btnEditCancel.setOnClickListener {
            setEditGeometries(binding, false)
        }

        // Toggles the selection. If 2 of 5 items are selected, all 5 become selected; if all 5 are
        // selected, the selection is cleared.
        binding.btnEditSelectAll.setOnClickListener {
            geoAdapter?.run {
                if (allItemsSelected()) {
                    clearSelection()
                } else {
                    selectAll()
                }
            }
        }

        binding.btnEditLineFillColor.setOnClickListener {
            if (hasSelectedItems()) {
                showColorPicker()
            }
        }

        binding.btnEditSave.setOnClickListener {
            // The file browser opens only when at least one geometry is selected.
            geoAdapter?.takeIf { it.selectedItems.isNotEmpty() }?.run {
                // The file browser reports the chosen path and save action as intent extras
                startFileBrowser(false) { intent ->
                    val action = intent.getIntExtra("action", -1)
                    val path = intent.getStringExtra("path")
                    // A missing path means nothing is saved. A missing action reaches
                    // saveSelectedGeometries as -1.
                    if (path != null) {
                        saveSelectedGeometries(path, action)
                    }
                }
            }
        }

        binding.btnEditDelete.setOnClickListener {
            geoAdapter?.run {
                selectedItems.takeIf { it.isNotEmpty() }?.let {
                    // The callback runs after the deletion goes through. It leaves edit mode and
                    // then reloads from the host's list, so the deleted items disappear.
                    App.instance.mmCore.deleteGeometriesWithConfirmation(it) {
                        Toast.makeText(requireActivity(), R.string.geometries_deleted, Toast.LENGTH_SHORT).show()
                        setEditGeometries(binding, false)
                        updateGeometries()
                    }
                }
            }
        }
    }

    /**
     * Starting colours come from the saved area and line preferences. Each change applies at once
     * to every polygon among the selected items. selectedItems is read on every callback, so
     * selections made after the picker was built are included.
     */
    private fun showColorPicker() = withActivity { activity ->
        geoAdapter?.let { adapter ->

            if (colorPicker == null) {
                val prefs = SettingsPrefs.instance

                colorPicker = ColorPickerPopupWindow(
                    activity,
                    binding.btnEditLineFillColor,
                    prefs.areaColor,
                    prefs.lineColor,
                    false,
                    object : ColorPickerPopupWindow.Listener {

                        override fun onLineColorChanged(color: Int) {
                            adapter.selectedItems.forEachPolygon { polygon ->
                                polygon.strokeColor = color
                            }
                        }

                        override fun onAreaColorChanged(color: Int) {
                            adapter.selectedItems.forEachPolygon { polygon ->
                                polygon.fillColor = color
                            }
                        }
                    }
                )
            }

            colorPicker?.show()
        }
    }

    /**
     * Returns false while no adapter exists.
     */
    private fun hasGeometries(): Boolean = geoAdapter?.run { itemCount > 0 } ?: false

    private fun hasSelectedItems(): Boolean = geoAdapter?.run { selectedCount > 0 } ?: false

    /**
     * Edit mode opens only when the list has items. Otherwise the else branch runs even if edit is
     * true.
     */
    internal fun setEditGeometries(binding: GeometriesLayoutBinding, edit: Boolean) {
        val hasGeometries = hasGeometries()

        if (edit && hasGeometries) {
            binding.btnFocus.gone()
            binding.btnEdit.gone()
            binding.llEdit.visible()
            binding.cvHeader.visible()
            geoAdapter?.startMultiSelection()
        } else {
            // In normal mode the focus, edit and header views appear only when there are
            // geometries to act on.
            binding.btnFocus.setVisible(hasGeometries)
            binding.btnEdit.setVisible(hasGeometries)
            binding.cvHeader.setVisible(hasGeometries)
            binding.llEdit.gone()
            binding.tvSelectedCount.gone()
            geoAdapter?.stopMultiSelection()
        }

        isEditMode = edit
    }

    override fun onDestroyView() {
        // The listener is cleared before the base teardown; the adapter and picker are cleared
        // after it.
        listener = null
        super.onDestroyView()
        geoAdapter = null
        colorPicker = null
    }

    internal fun setLoading(isLoading: Boolean) {
        doWhenViewCreated {
            listener?.setLoading(isLoading)
        }
    }

    /**
     * Does nothing when no geometry is selected. When FileTask.saveMmp finishes, the fragment
     * leaves edit mode and shows a toast.
     */
    internal fun saveSelectedGeometries(path: String, action: Int) = withActivity { activity ->
        geoAdapter?.run {
            selectedItems.takeIf { it.isNotEmpty() }?.let {

                FileTask.saveMmp(activity, path, action, it) {
                    setEditGeometries(binding, false)
                    Toast.makeText(requireActivity(), R.string.geometries_saved, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Filters on a background thread and hands the result to the UI thread. A blank constraint
     * keeps every geometry. Any other constraint is a case-insensitive substring match on the
     * name, so "par" matches "Parcel 3". If the host or its list is null, only loading is cleared
     * and the callback is never invoked.
     */
    fun searchGeometries(constraint: String, listener: (List<BaseGeometry>) -> Unit) {
        setLoading(true)
        // Shows the focus-all label while the search runs. The result count replaces it
        // afterwards.
        binding.btnFocus.setText(R.string.menu_focus_all)

        doAsync {
            // The qualified name is needed because the listener parameter hides the field.
            this@GeometryListFragment.listener?.geometries?.let { allGeometries ->
                val result: MutableList<BaseGeometry> = if (constraint.isBlank()) {
                    allGeometries.toMutableList()
                } else {
                    allGeometries.filter {
                        StringUtils.containsIgnoreCase(it.name, constraint)
                    }.toMutableList()
                }

                uiThread {
                    setLoading(false)
                    setGeometries(binding, result)

                    binding.btnFocus.text = "${result.size} ${getString(R.string.menu_geometries)}"

                    listener.invoke(result)
                }

            } ?: run {
                uiThread {
                    setLoading(false)
                }
            }

        }
    }

    fun updateGeometries() {
        // Passes a copy, so the adapter never holds the host's own list.
        listener?.geometries?.run {
            setGeometries(binding, toMutableList())
        }
    }

    fun getRecyclerView(): RecyclerView {
        return binding.rv
    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView. Later calls only
     * swap its items.
     */
    internal fun setGeometries(binding: GeometriesLayoutBinding, geometries: MutableList<BaseGeometry>) {
        doWhenViewCreated {
            if (geoAdapter == null) {
                geoAdapter = GeometriesAdapter(geometries, object : BaseMultiSelectAdapter.Listener<BaseGeometry> {

                    override fun onItemClick(item: BaseGeometry, position: Int) {
                        listener?.focusOnGeometry(item)
                    }

                    override fun onItemSelected(item: BaseGeometry) {
                        onSelectedGeoemtriesChanged(binding)
                    }

                    override fun onItemDeselected(item: BaseGeometry) {
                        onSelectedGeoemtriesChanged(binding)
                    }

                    override fun onAllItemsSelected() {
                        onSelectedGeoemtriesChanged(binding)
                    }

                    override fun onAllItemsDeselected() {
                        onSelectedGeoemtriesChanged(binding)
                    }

                })

                binding.rv.adapter = geoAdapter
            } else {
                geoAdapter?.setItems(geometries)
            }

            // Reapplies the stored mode, because the visible buttons depend on whether the new
            // list is empty.
            setEditGeometries(binding, isEditMode)
            binding.tvEmpty.setVisible(geometries.isEmpty())
            setLoading(false)

            binding.btnFocus.text = "${geometries.size} ${getString(R.string.menu_geometries)}"
        }
    }

    internal fun onSelectedGeoemtriesChanged(binding: GeometriesLayoutBinding) {
        geoAdapter?.run {
            val hasSelectedItems = hasSelectedItems()

            binding.btnEditSelectAll.setChecked(allItemsSelected())
            binding.tvSelectedCount.setVisible(hasSelectedItems)
            // For example, 2 of 5 selected gives "2 / 5" followed by the selected label.
            binding.tvSelectedCount.text = "$selectedCount / $itemCount ${getString(R.string.selected)}"
            // The colour, save and delete buttons stay disabled until at least one item is
            // selected.
            binding.btnEditLineFillColor.isEnabled = hasSelectedItems
            binding.btnEditSave.isEnabled = hasSelectedItems
            binding.btnEditDelete.isEnabled = hasSelectedItems
        }
    }

    interface Listener {
        /**
         * A null value means no geometries are available. A search then only clears loading, and
         * updateGeometries changes nothing.
         */
        val geometries: MutableList<BaseGeometry>?

        fun setLoading(loading: Boolean)

        fun focusOnAllGeometries()
        fun focusOnGeometry(item: BaseGeometry)
    }
}
