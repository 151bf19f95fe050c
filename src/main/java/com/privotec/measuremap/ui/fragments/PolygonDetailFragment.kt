/*
 * Shows and edits one map polygon in a detail drawer: a fixed preview map, its measurements, title
 * and description fields, display switches, colors, line width and a row of action buttons.
 * setPolygon stores the polygon and fills the views through setupUi, while onMapReady may arrive
 * before or after it, so both paths set the preview map type and frame the shape. Edits are
 * written straight onto the polygon, and text edits then call runSave from the base class, whose
 * doSave hook persists the polygon. Actions that leave the drawer end in closeWindow, and several
 * hand off to the Listener or to mmCore. Paid actions first check hasFullVersion or hasProVersion
 * and otherwise show an upgrade dialog.
 */
package com.privotec.measuremap.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeColorPickerPopup
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogCreateGridBinding
import com.privotec.measuremap.databinding.FragmentPolygonDetailBinding
import com.privotec.measuremap.extensions.generic.goToMarket
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.extensions.project.hasFullVersion
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.extensions.project.showUpgradeToProDialog
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.ui.activity.ElevationProfileActivity
import com.privotec.measuremap.ui.activity.PolygonInfoActivity
import com.privotec.measuremap.ui.fragments.base.BaseSaveFragment
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.appbar.AppBarLayout
import com.google.maps.android.SphericalUtil
import com.dorsadex.android.custom.SystemBarTintManager

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource

/**
 * One instance serves as the map callback, the switch listener and the seek bar listener, so the
 * shared handlers tell their sources apart by view id or by comparing the slider with sbLineWidth.
 */
class PolygonDetailFragment : BaseSaveFragment<FragmentPolygonDetailBinding>(), OnMapReadyCallback, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Callbacks into the host that owns the drawer and the map editing modes; every call goes
     * through the nullable listener, so none of them run until setListener has been called.
     */
    interface Listener {
        fun playSound(soundId: Int)
        fun hideDetailDrawer()
        fun onChangeCrosshairMode(crosshairMode: Int)
        fun showLockPolygonDialog(polygon: AwesomePolygon)
        fun showBufferDialog(polygonId: String)
        fun createPolygonGrid(polygon: AwesomePolygon, dw: Double, dh: Double)
        fun onStartSplitOp()
    }

    private var listener: Listener? = null
    private var googleMap: GoogleMap? = null
    /**
     * The polygon on display; it stays null until setPolygon, and most handlers return early or do
     * nothing while it is null.
     */
    private var polygon: AwesomePolygon? = null
    /**
     * Taken from the application singleton when the fragment is constructed; mmCore supplies the
     * main map type, the polygon and geometry lists, camera focusing, deletion and sounds.
     */
    private val app = App.instance
    private val mmCore = app.mmCore

    fun setListener(l: Listener) {
        listener = l
    }

    override fun inflateView(inflater: LayoutInflater): FragmentPolygonDetailBinding {
        return FragmentPolygonDetailBinding.inflate(inflater)
    }

    override fun onDestroyView() {
        // The MapView is driven by hand, so it must be destroyed here before the base class tears
        // down the view binding.
        binding.mv.onDestroy()
        super.onDestroyView()
    }

    override fun FragmentPolygonDetailBinding.initViews() {
        val fragmentBinding = this
        // The MapView is created with no saved state and resumed at once, so the preview map runs
        // whenever the views exist rather than following the fragment's own resume and pause;
        // getMapAsync leads to onMapReady.
        MapsInitializer.initialize(requireActivity())
        fragmentBinding.mv.onCreate(null)
        fragmentBinding.mv.onResume()
        fragmentBinding.mv.getMapAsync(this@PolygonDetailFragment)

        // Picking the polyline option sets noSurface to true and anything else sets it to false;
        // the check() call in setupUi also fires this, writing the polygon's current value back.
        fragmentBinding.sgShape.setOnCheckedChangeListener { _, checkedId ->
            polygon?.let {
                it.setNoSurface(checkedId == R.id.rbShapePolyline, true)
            }
        }

        // Only sbLineWidth is attached, and onProgressChanged and onStopTrackingTouch still
        // compare the slider with it.
        fragmentBinding.sbLineWidth.setOnSeekBarChangeListener(this@PolygonDetailFragment)

        with(fragmentBinding) {
            // When setupUi assigns isChecked, a switch whose state actually changes fires
            // onCheckedChanged, which writes the polygon's own value back.
            swIntermediateDistances.setOnCheckedChangeListener(this@PolygonDetailFragment)
            swPins.setOnCheckedChangeListener(this@PolygonDetailFragment)
            swArea.setOnCheckedChangeListener(this@PolygonDetailFragment)
            swPerimeter.setOnCheckedChangeListener(this@PolygonDetailFragment)
            swTitle.setOnCheckedChangeListener(this@PolygonDetailFragment)
            swTitleLabelBackground.setOnCheckedChangeListener(this@PolygonDetailFragment)
        }

        fragmentBinding.etTitle.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            // The comparison stops setText in setupUi from causing a save when the text is
            // unchanged. Saving is turned off around setLabelTitle so the setter does not store
            // the polygon itself, and runSave then handles persistence.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val title = s.toString()
                polygon?.let {
                    if (it.title != title) {
                        it.disableSaveToDB()
                        it.setLabelTitle(title, null, true)
                        it.enableSaveToDB()
                        runSave()
                    }
                }
            }
        })

        fragmentBinding.etDescription.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            // Same pattern as the title: only a real change is written, with saving paused around
            // the setter and runSave called afterwards.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val description = s.toString()
                polygon?.let {
                    if (it.description != description) {
                        it.disableSaveToDB()
                        it.setDescriptionText(description)
                        it.enableSaveToDB()
                        runSave()
                    }
                }
            }
        })

        // When the description gains focus, the app bar collapses without animation and the scroll
        // view moves so that the field's top sits 10 px below the visible top.
        fragmentBinding.etDescription.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                with(fragmentBinding) {
                    abl.setExpanded(false, false)
                    nsv.smoothScrollTo(0, etDescription.top - 10)
                }
            }
        }

        with(fragmentBinding) {
            val padding = requireActivity().dip(20)
            // seekPosition is 0 when the bar is fully expanded and 1 when fully collapsed; for
            // example an offset of -150 with a scroll range of 300 gives 0.5, so the horizontal
            // padding is 20dp + 2·20dp·0.5 = 40dp, and the black overlay alpha comes from
            // Utils.map over the ranges 0..1 and 150..0.
            abl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val seekPosition = abs(verticalOffset / abl.totalScrollRange.toFloat())
                val color = Color.argb(
                    Utils.map(seekPosition.toDouble(), 0.0, 1.0, 150.0, 0.0).toInt(),
                    0,
                    0,
                    0
                )

                flTitleWrapper.setBackgroundColor(color)
                val horizontalPadding = (padding + (2 * padding * seekPosition)).toInt()
                flTitleWrapper.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }

        // The status bar height pushes the toolbar down by a top margin, and the navigation bar
        // height becomes bottom padding on the scroll view so its last rows can scroll clear of
        // that bar.
        val tintManager = SystemBarTintManager(activity)
        val config = tintManager.config

        val statusHeight = config.statusBarHeight
        val toolbarParams = fragmentBinding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        toolbarParams.topMargin = statusHeight
        fragmentBinding.toolbar.layoutParams = toolbarParams

        fragmentBinding.toolbar.setNavigationOnClickListener {
            closeWindow()
        }

        fragmentBinding.nsv.setPadding(0, 0, 0, config.navigationBarHeight)

        initBtnListeners(fragmentBinding)
    }

    /**
     * Wires each action button; both the color buttons and their swatch views open the same
     * picker.
     */
    private fun initBtnListeners(fragmentBinding: FragmentPolygonDetailBinding) {
        with(fragmentBinding) {
            btnLock.setOnClickListener {
                onUnlockClick()
            }

            btnElevation.setOnClickListener {
                onElevationProfileClick()
            }

            btnSplit.setOnClickListener {
                onSplitClick()
            }

            btnCreateBuffer.setOnClickListener {
                onBufferClick()
            }

            btnCreateGrid.setOnClickListener {
                onCreateGridClick(fragmentBinding)
            }

            btnAttachPicture.setOnClickListener {
                onAttachPictureClick()
            }

            btnDuplicate.setOnClickListener {
                onDuplicateClick()
            }

            btnRemove.setOnClickListener {
                onRemoveClick()
            }

            btnLineColor.setOnClickListener {
                onLineColorClick(fragmentBinding)
            }

            ivLineColor.setOnClickListener {
                onLineColorClick(fragmentBinding)
            }

            btnFillColor.setOnClickListener {
                onFillColorClick(fragmentBinding)
            }

            ivFillColor.setOnClickListener {
                onFillColorClick(fragmentBinding)
            }

            ibMoreInfo.setOnClickListener {
                onMoreInfoClick()
            }
        }
    }

    /**
     * Must be called after the view binding exists, because setupUi reads binding. Passing null
     * clears the reference but leaves the views showing the previous polygon, since setupUi
     * returns early; only a non-null polygon logs the analytics event, with the point count sent
     * as a string.
     */
    fun setPolygon(poly: AwesomePolygon?) {
        polygon = poly

        setupUi(binding)

        poly?.let {
            val bundle = Bundle()
            bundle.putString("name", it.title)
            bundle.putString("points_count", "${it.pointsCount}")
            FirebaseApi.logEvent("open_polygon_info", bundle)
        }
    }

    /**
     * Gestures and zoom controls are switched off so the preview cannot be moved. The preview
     * always uses the opposite type from the main map: a normal main map gives satellite, and any
     * other type gives normal. The shape is framed only if setPolygon has already run.
     */
    override fun onMapReady(map: GoogleMap) {
        map.uiSettings.setAllGesturesEnabled(false)
        map.uiSettings.isZoomControlsEnabled = false
        googleMap = map

        if (mmCore.mapType == GoogleMap.MAP_TYPE_NORMAL) {
            map.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else {
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        polygon?.let {
            val poly = it.previewPolygonOptions
            if (poly.points != null && poly.points.size > 0) {
                focusOnPolygon()
            }
        }
    }

    /**
     * Clears the preview map, draws only this polygon's preview options, and moves the camera
     * without animation to the bounds of all its points with zero padding; it does nothing until
     * onMapReady has stored the map.
     */
    private fun focusOnPolygon() {
        polygon?.let {
            val poly = it.previewPolygonOptions
            if (googleMap != null && poly?.points != null && poly.points.size > 0) {
                googleMap?.clear()
                googleMap?.addPolygon(poly)
                val boundsBuilder = LatLngBounds.builder()
                for (point in poly.points) {
                    boundsBuilder.include(point)
                }

                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(),
                        0
                    )
                )
            }
        }
    }

    /**
     * Fills every field from the polygon; it repeats the map-type choice from onMapReady for the
     * case where the map became ready first.
     */
    private fun setupUi(fragmentBinding: FragmentPolygonDetailBinding) {
        val poly = polygon ?: return

        if (googleMap != null) {
            if (mmCore.mapType == GoogleMap.MAP_TYPE_NORMAL) {
                googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            } else {
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
        }

        val previewPoly = poly.previewPolygonOptions
        if (previewPoly?.points != null && previewPoly.points.size > 0) {
            focusOnPolygon()
        }

        fragmentBinding.etTitle.setText(poly.title)

        fragmentBinding.tvPointsCount.setText("${poly.pointsCount} ${getString(R.string.points)}")
        fragmentBinding.tvPerimeter.setText(MeasureUtil.distanceToString(poly.perimeter, 4))
        fragmentBinding.tvArea.setText(MeasureUtil.areaToString(poly.area))

        var parentName: String? = null
        val holesCount: Int
        val buffersCount: Int

        // For a buffer or a hole the parent line reads, for example, "<buffer> <in> 'Field A'"
        // using the localized words. A hole always shows zero holes and zero buffers, while
        // buffers and plain polygons show their own counts. Rows with zero items or no parent are
        // hidden.
        if (poly.isBuffer) {
            if (poly.parent != null) {
                val text = getString(R.string.buffer)
                val inStr = getString(R.string.`in`)
                parentName = "$text $inStr '${poly.parent!!.title}'"
            }
            holesCount = if (poly.holes.isNotEmpty()) poly.holes.size else 0
            buffersCount = if (poly.buffers.isNotEmpty()) poly.buffers.size else 0
        } else if (poly.isHole) {
            holesCount = 0
            buffersCount = 0
            if (poly.parent != null) {
                val text = getString(R.string.hole)
                val inStr = getString(R.string.`in`)
                parentName = "$text $inStr '${poly.parent!!.title}'"
            }
        } else {
            holesCount = if (poly.holes.isNotEmpty()) poly.holes.size else 0
            buffersCount = if (poly.buffers.isNotEmpty()) poly.buffers.size else 0
        }

        fragmentBinding.tvParentName.setText(parentName)
        fragmentBinding.tvHolesCount.setText("$holesCount ${getString(R.string.holes)}")
        fragmentBinding.tvBufferCount.setText("$buffersCount ${getString(R.string.buffers)}")

        fragmentBinding.tvParentName.visibility = if (parentName != null) View.VISIBLE else View.GONE
        fragmentBinding.tvHolesCount.visibility = if (holesCount > 0) View.VISIBLE else View.GONE
        fragmentBinding.tvBufferCount.visibility = if (buffersCount > 0) View.VISIBLE else View.GONE

        fragmentBinding.etDescription.setText(poly.description)

        updateLockBtn()

        // An existing grid turns the button into an edit label with its cell count on a second
        // line, for example "Edit grid\n(24 cells)".
        if (poly.grid != null) {
            fragmentBinding.btnCreateGrid.setText(getString(R.string.edit_grid)
                    + "\n(${poly.grid!!.centersCount} ${getString(R.string.cells)})")
        } else {
            fragmentBinding.btnCreateGrid.setText(R.string.create_grid)
        }

        fragmentBinding.sgShape.check(if (poly.noSurface) {
            R.id.rbShapePolyline
        } else {
            R.id.rbShapePolygon
        })

        fragmentBinding.ivFillColor.setBackgroundColor(poly.fillColor)
        fragmentBinding.ivLineColor.setBackgroundColor(poly.strokeColor)
        // The slider stores half the stroke width: a width of 7 gives progress 3, and
        // onStopTrackingTouch maps it back as 3·2+1 = 7, so with WIDTH_MAX 10 the widths run from
        // 1 to 21.
        fragmentBinding.sbLineWidth.max = WIDTH_MAX
        fragmentBinding.sbLineWidth.progress = (poly.strokeWidth / 2).toInt()

        setPreviewLineWidth(poly.strokeWidth.toInt())

        fragmentBinding.swIntermediateDistances.isChecked = poly.showDistances
        fragmentBinding.swPins.isChecked = poly.showPins
        fragmentBinding.swArea.isChecked = poly.showAreaMeasure
        fragmentBinding.swPerimeter.isChecked = poly.showPerimeterMeasure
        fragmentBinding.swTitle.isChecked = poly.showTitle
        fragmentBinding.swTitleLabelBackground.isChecked = poly.showTitleLabelBackground
    }

    /**
     * The button offers the opposite of the current state: a locked polygon shows the unlock text
     * and icon, and an unlocked one shows lock.
     */
    private fun updateLockBtn() {
        val poly = polygon ?: return
        if (poly.isLocked) {
            binding.btnLock.textResource = R.string.unlock
            binding.btnLock.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_unlock,
                0,
                0
            )
        } else {
            binding.btnLock.textResource = R.string.lock
            binding.btnLock.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_lock_outline,
                0,
                0
            )
        }
    }

    /**
     * Called through the base class after runSave; it saves the polygon with false as the argument
     * and confirms with a short toast, and does nothing while no polygon is set.
     */
    override fun doSave() {
        polygon?.let {
            it.saveToDB(false)
            Toast.makeText(activity, R.string.info_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Deletion goes through mmCore's confirmation, and the drawer closes only from its completion
     * callback.
     */
    private fun showDeletePolygonDialog() {
        val poly = polygon ?: return
        mmCore.deleteGeometryWithConfirmation(poly) {
            closeWindow()
        }
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        val poly = polygon ?: return

        when (view.id) {
            R.id.swIntermediateDistances -> {
                poly.setDistancesVisible(isChecked)
            }
            R.id.swPins -> {
                poly.setPinsAlwaysVisible(isChecked, true, true)
            }
            R.id.swArea -> {
                poly.showAreaMeasure = isChecked
                poly.updateTitleLabel()
            }
            R.id.swPerimeter -> {
                poly.showPerimeterMeasure = isChecked
                poly.updateTitleLabel()
            }
            R.id.swTitle -> {
                poly.showTitle = isChecked
                poly.updateTitleLabel()
            }
            // Unlike the other switches, this one also stores the choice in SettingsPrefs, so
            // opening a polygon whose value differs from the switch updates that setting too.
            R.id.swTitleLabelBackground -> {
                poly.showTitleLabelBackground = isChecked
                poly.updateTitleLabel()
                SettingsPrefs.instance.showPolygonTitleLabelBackground = isChecked
            }
        }
    }

    /**
     * Only resizes the preview swatch while the slider moves; the polygon's stroke width changes
     * only when the touch ends, so progress changes made in code do not reach the polygon.
     */
    override fun onProgressChanged(slider: SeekBar, progress: Int, fromUser: Boolean) {
        polygon ?: return

        if (slider == binding.sbLineWidth) {
            setPreviewLineWidth(progress * 2 + 1)
        }
    }

    override fun onStartTrackingTouch(slider: SeekBar) {
        // do nothing
    }

    /**
     * The swatch's height stands in for the line width in pixels, for example progress 4 gives a 9
     * px tall bar.
     */
    private fun setPreviewLineWidth(width: Int) {
        binding.ivLineColor.run {
            val params = layoutParams as LinearLayout.LayoutParams
            params.height = width
            layoutParams = params
        }
    }

    override fun onStopTrackingTouch(slider: SeekBar) {
        polygon ?: return
        val progress = slider.progress

        if (slider == binding.sbLineWidth) {
            polygon?.strokeWidth = (progress * 2 + 1).toFloat()
        }
    }

    /**
     * A locked polygon is unlocked, reopened without saving a point, and handed to the host with a
     * crosshair mode chosen from its shape (shape 2 gives 6, shape 1 gives 7, any other gives 0),
     * then the map focuses on it. An unlocked polygon asks the host for the lock dialog instead.
     * The drawer closes in both cases.
     */
    private fun onUnlockClick() {
        polygon?.let {
            if (it.isLocked) {
                it.setLocked(false, false)
                it.setClosed(false, savePoint = false)
                updateLockBtn()

                var newMode = 0
                if (it.shape == 2) {
                    newMode = 6
                } else if (it.shape == 1) {
                    newMode = 7
                }

                listener?.onChangeCrosshairMode(newMode)
                listener?.playSound(R.raw.doorlock)

                mmCore.focusOnPolygon(it)
            } else {
                listener?.showLockPolygonDialog(it)
            }

            closeWindow()
        }
    }

    /**
     * Needs the pro version and passes only the polygon id to the elevation screen; without pro an
     * upgrade dialog explains the feature.
     */
    private fun onElevationProfileClick() {
        val poly = polygon ?: return

        if (hasProVersion()) {
            ElevationProfileActivity.start(requireActivity(), poly.id)
        } else {
            activity?.let {
                it.showUpgradeToProDialog(getString(R.string.elevation_profile_desc))
            }
        }
    }

    /**
     * Needs the full version. Shape 1 is refused with a toast, and a split needs at least four
     * points; otherwise the polygon is focused, unlocked and handed to the host's split mode
     * before the drawer closes.
     */
    private fun onSplitClick() {
        if (!hasFullVersion()) {
            showUpgradeToAgroDialog(R.string.split_polygon_unlock_msg)
        } else {
            polygon?.let {
                if (it.shape == 1) {
                    Toast.makeText(requireActivity(), R.string.cannot_split_circle, Toast.LENGTH_LONG).show()
                } else if (it.pointsCount > 3) {
                    mmCore.focusOnPolygon(it)
                    it.unlock()
                    listener?.playSound(R.raw.doorlock)
                    listener?.onStartSplitOp()
                    closeWindow()
                } else {
                    Toast.makeText(requireActivity(), R.string.split_poly_min_points, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Needs the full version; the host receives the polygon id for its buffer dialog, the map
     * focuses on the polygon and the drawer closes.
     */
    private fun onBufferClick() {
        if (!hasFullVersion()) {
            showUpgradeToAgroDialog(R.string.create_buffer_unlock_msg)
        } else {
            polygon?.let {
                listener?.showBufferDialog(it.id)
                mmCore.focusOnPolygon(it)
                closeWindow()
            }
        }
    }

    private fun onAttachPictureClick() {

    }

    /**
     * Needs the pro version. The title is first stripped of any "(Copy …" suffix, so copying
     * "Field (Copy 2)" starts again from "Field"; a title that begins with that suffix is kept
     * whole because index must be above 0.
     */
    private fun onDuplicateClick() {
        if (!hasProVersion()) {
            activity?.let {
                it.showUpgradeToProDialog(getString(R.string.duplicate_polygon_unlock_msg))
            }
            return
        }

        val poly = polygon ?: return

        val poligonRelated = arrayListOf<AwesomePolygon>()

        var title = poly.title
        val polyClone = poly.deepClone(true)
        val copy = getString(R.string.copy)

        val index = title.indexOf("(${copy}")
        if (index > 0) {
            title = title.substring(0, index).replace(Regex("\\s+$"), "")
            val splitRegex = Regex("/(Copy [0-9])/")
            val splitResultRaw = splitRegex.split(poly.title, 0)
            val splitResult = splitResultRaw.dropLastWhile {
                it.isEmpty()
            }
            Logger.i("SPLIT: ", "SPLITING HERE: ${splitResult.toTypedArray()}")
        }

        // matches titles of existing copies of this polygon
        val copyTitlePattern = "${Regex.escape(title)}(\\s*)\\((${Regex.escape(copy)}(\\s+)[0-9]+)+\\)"

        // number for the new copy: one more than the copies found
        var dupCounter = 1
        // Copies whose title matches the pattern, for example "Field (Copy 1)" and "Field (Copy
        // 2)", raise dupCounter to 3, so the new copy is "Field (Copy 3)". The original, found by
        // an exact title match, also joins the list so focusing shows it with all its copies.
        for (poligon in mmCore.polygons) {
            if (copyTitlePattern.toRegex().matches(poligon.title)) {
                Logger.i(TAG, "MATCH YEAH")
                poligonRelated.add(poligon)
                dupCounter++
            }
            if (title == poligon.title) {
                poligonRelated.add(poligon)
            }
        }

        // Saving stays off while the clone is renamed, closed, locked and updated, so none of
        // these steps writes to the database on its own.
        polyClone.run {
            disableSaveToDB()
            this.title = "$title ($copy $dupCounter)"
            setClosed(true, savePoint = false)
            setLocked(true, force = true)
            recenterTitleLabel()
            enableUpdate()
            update(true)

            val firstPoint = firstPoint
            poligonRelated.add(polyClone)
            mmCore.geometries.add(polyClone)
            // The clone is offset along heading 90° by its own width times dupCounter, so each
            // later copy lands one more polygon width away; moveBy is given the first point and
            // that distance and angle, with the point's saving paused.
            val angle = 90.0
            val width = SphericalUtil.computePolygonWidth(pointsLatLng)
            val startLoc = firstPoint!!.position
            val endLoc = SphericalUtil.computeOffset(startLoc, width * dupCounter, angle)
            firstPoint.disableSaveToDB()
            moveBy(firstPoint, endLoc, width * dupCounter, angle, addUndoCheckpoint = false)
            firstPoint.enableSaveToDB()

            enableSaveToDB()
            // The copy's row is stored first, then its points, which refer to it
            saveToDB(addUndoCheckpoint = true) { savePoints {} }

            closeWindow()
            mmCore.focusOnPolygons(poligonRelated)
            mmCore.playSound(R.raw.tick)
        }
    }

    /**
     * Needs the full version. The main map is moved to the polygon's bounds so that its projection
     * can give a metres-per-pixel scale from the bounds' diagonal.
     */
    private fun onCreateGridClick(binding: FragmentPolygonDetailBinding) {
        if (!hasFullVersion()) {
            showUpgradeToAgroDialog(R.string.create_grid_unlock_msg)
        } else {
            polygon?.let { polygon ->
                FirebaseApi.logEvent("create_grid_btn")

                val dialogBinding = DialogCreateGridBinding.inflate(layoutInflater)

                val bounds = polygon.bounds
                mmCore.moveToBounds(bounds!!)

                val projection = mmCore.map!!.projection
                val p1 = projection.toScreenLocation(bounds.southwest)
                val p2 = projection.toScreenLocation(bounds.northeast)
                val dia = SphericalUtil.computeDistanceBetween(bounds.southwest, bounds.northeast)

                // For example, a 500 m diagonal spanning 1000 px gives 0.5 m/px; at a density
                // where 20dp is 60 px, the smallest recommended cell is 30 m. The largest is half
                // the diagonal, converted to the display unit.
                val diaUI = sqrt((p1.x - p2.x).toDouble().pow(2.0) + (p1.y - p2.y).toDouble().pow(2.0))
                val mPerPx = dia / abs(diaUI)
                // meters covered by 20dp on screen
                val minCellMeters = (mPerPx * requireActivity().dip(20)).toInt()

                val maxCell = MeasureUtil.convertFromMeters(dia / 2.0, true)
                val minCell = MeasureUtil.convertFromMeters(minCellMeters.toDouble(), true).toInt()

                // An existing grid fills in its own cell size converted to display units;
                // otherwise both fields start at a quarter of the recommended range, for example
                // (250 - 30) / 4 = 55.0.
                val grid = polygon.grid
                if (grid != null) {
                    dialogBinding.etCellWidth.setText("${MeasureUtil.convertFromMeters(grid.cellWidth, true)}")
                    dialogBinding.etCellHeight.setText("${MeasureUtil.convertFromMeters(grid.cellHeight, true)}")
                } else {
                    val cellSize = (maxCell - minCell) / 4
                    dialogBinding.etCellWidth.setText(cellSize.toString())
                    dialogBinding.etCellHeight.setText(cellSize.toString())
                }

                val unitStr = MeasureUtil.getDistanceUnit(true)
                dialogBinding.tvCellWidthUnit.text = unitStr
                dialogBinding.tvCellHeightUnit.text = unitStr

                val recommendedCellMsg = getString(R.string.grid_cell_recommended) + ": (${minCell}-${maxCell} $unitStr)"
                dialogBinding.tvCellNote.text = recommendedCellMsg

                val builder = MaterialDialog.Builder(requireActivity())
                    .setTitle(R.string.create_grid)
                    .setCustomView(dialogBinding.root)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        closeWindow()
                        mmCore.focusOnPolygon(polygon)
                        val cellWidth = MeasureUtil.convertToMeters(dialogBinding.etCellWidth.text.toString().toDouble(), true)
                        val cellHeight = MeasureUtil.convertToMeters(dialogBinding.etCellHeight.text.toString().toDouble(), true)
                        listener?.createPolygonGrid(polygon, cellWidth, cellHeight)
                        true
                    }

                // The remove button appears only when the polygon already has a grid.
                if (polygon.grid != null) {
                    builder.setCancelButton(R.string.remove) { _, _ ->
                        polygon.removeGrid()
                        closeWindow()
                        true
                    }
                }

                val dialog = builder.create()

                // Runs on every edit of either field and enables OK only when both values parse as
                // numbers and, once converted to metres, each is above 0 and below maxCell.
                val watcher = object : TextWatcher {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        val cellWidthValue = dialogBinding.etCellWidth.text.toString().toDoubleOrNull()
                        val cellHeightValue = dialogBinding.etCellHeight.text.toString().toDoubleOrNull()

                        val valid = if (cellWidthValue != null && cellHeightValue != null) {
                            val cellWidth2 = MeasureUtil.convertToMeters(cellWidthValue, true)
                            val cellHeight2 = MeasureUtil.convertToMeters(cellHeightValue, true)
                            cellWidth2 > 0 && cellHeight2 > 0 && cellWidth2 < maxCell && cellHeight2 < maxCell
                        } else {
                            false
                        }

                        dialog.setPositiveButtonEnabled(valid)
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun afterTextChanged(s: Editable) {}
                }

                dialogBinding.etCellHeight.addTextChangedListener(watcher)
                dialogBinding.etCellWidth.addTextChangedListener(watcher)

                dialog.show()
            }
        }
    }

    private fun onRemoveClick() {
        showDeletePolygonDialog()
    }

    /**
     * Collapses the app bar and scrolls the button's row into view before the picker opens. The
     * line picker has no alpha, and each picked color is applied at once to the swatch and the
     * polygon.
     */
    private fun onLineColorClick(fragmentBinding: FragmentPolygonDetailBinding) {
        fragmentBinding.abl.setExpanded(false, false)
        fragmentBinding.nsv.scrollTo(0, (fragmentBinding.btnLineColor.parent as View).bottom)

        val popup = AwesomeColorPickerPopup(requireActivity(), fragmentBinding.btnLineColor, polygon!!.strokeColor)
        popup.setHasAlpha(false)
        popup.setColorListener { mColor ->
            fragmentBinding.ivLineColor.setBackgroundColor(mColor)
            polygon?.strokeColor = mColor
        }
        popup.show()
    }

    private fun onFillColorClick(fragmentBinding: FragmentPolygonDetailBinding) {
        fragmentBinding.abl.setExpanded(false, false)
        fragmentBinding.nsv.scrollTo(0, (fragmentBinding.btnFillColor.parent as View).bottom)

        // Same flow as the line color, except the fill picker allows alpha.
        val popup = AwesomeColorPickerPopup(requireActivity(), fragmentBinding.btnFillColor, polygon!!.fillColor)
        popup.setHasAlpha(true)
        popup.setColorListener { mColor ->
            fragmentBinding.ivFillColor.setBackgroundColor(mColor)
            polygon?.fillColor = mColor
        }
        popup.show()
    }

    /**
     * Opens the full information screen for the polygon id, started from the application object
     * rather than from the activity.
     */
    internal fun onMoreInfoClick() {
        polygon?.let {
            PolygonInfoActivity.start(app, it.id)
        }
    }

    /**
     * Every action that leaves the drawer goes through this; without a listener the drawer stays
     * open.
     */
    private fun closeWindow() {
        listener?.hideDetailDrawer()
    }

    /**
     * Dialog for features that need the full version; the upgrade button opens a store page
     * through goToMarket, inside the activity that withActivity provides.
     */
    private fun showUpgradeToAgroDialog(msgId: Int) {
        withActivity {
            MaterialDialog.Builder(it)
                .setTitle(R.string.upgrade_to_agro_pro)
                .setMessage(msgId)
                .setPositiveButton(R.string.upgrade) { _, _ ->
                    it.goToMarket("com.privotec.agromeasuremappro")
                    true
                }
                .setCancelButton(R.string.close, null)
                .create()
                .show()
        }
    }

    companion object {
        private const val TAG = "PolygonDetailFragment"
        /**
         * Slider maximum, which with the width rule progress·2+1 caps the stroke width at 21.
         */
        private const val WIDTH_MAX = 10
    }
}
