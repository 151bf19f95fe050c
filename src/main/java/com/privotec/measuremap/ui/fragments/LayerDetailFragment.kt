/*
 * Shows one map layer in a detail drawer, with a small non-interactive map preview, an editable
 * title and description, a slider whose meaning depends on the layer type, and buttons to focus on
 * or remove the layer. setLayer stores the layer, fills the views and frames the preview, but
 * onMapReady may arrive before or after it, so both call focusOnLayer and only the call made with
 * both map and layer present draws anything. Text edits call the inherited runSave, and doSave
 * copies the field text into the layer, while the slider and radio group write straight into the
 * layer object. Type 0 layers are cast to MBTilesOfflineProvider and type 1 layers to
 * ContourLayer.
 */
package com.privotec.measuremap.ui.fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import com.privotec.measuremap.R
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.FragmentLayerDetailBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.ui.fragments.base.BaseSaveFragment
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.dorsadex.android.custom.SystemBarTintManager
import org.jetbrains.anko.dip

class LayerDetailFragment : BaseSaveFragment<FragmentLayerDetailBinding>(), OnMapReadyCallback {

    /**
     * Stays null until setListener is called, and closeWindow then does nothing.
     */
    private var listener: Listener? = null

    interface Listener {
        fun hideDetailDrawer()
    }


    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentLayerDetailBinding {
        return FragmentLayerDetailBinding.inflate(inflater)
    }

    override fun FragmentLayerDetailBinding.initViews() {
        app = App.instance
        mmCore = app.mmCore


        // The MapView gets no saved state and is resumed at once, so the preview starts working as
        // soon as the views are built; the overrides below forward the rest of its lifecycle.
        binding.mv.onCreate(null)
        binding.mv.onResume()
        binding.mv.getMapAsync(this@LayerDetailFragment)

        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // setupUi's setText also fires this, but the text then equals the stored name, so
            // nothing is saved; clearing the field to blank never saves either.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val newText = s.toString()
                val layerLocal = layer
                if (layerLocal != null) {
                    if (!newText.isBlank() && newText != layerLocal.name) {
                        runSave()
                    }
                }
            }
        })

        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val newText = s.toString()
                val layerLocal = layer
                if (layerLocal != null) {
                    // As with the title, only non-blank text that differs from the stored
                    // description triggers a save.
                    if (!newText.isBlank() && newText != layerLocal.description) {
                        runSave()
                    }
                }
            }
        })


        // One slider serves both layer types: setupUi sets its range to 0..100 for transparency or
        // 0..15 for line width.
        binding.sbLayer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(p0: SeekBar) {}

            // Line width is applied only when the touch ends, so the contour layer is not updated
            // on every step of a drag.
            override fun onStopTrackingTouch(p0: SeekBar) {
                val contourLayer = layer
                // type 1 is a contour layer
                if (contourLayer != null && contourLayer.type == 1) {
                    (layer as ContourLayer).lineWidth = p0.progress.toFloat()
                }


            }

            override fun onProgressChanged(p0: SeekBar, progress: Int, p2: Boolean) {
                // Only user drags change transparency here, so setting progress in setupUi does
                // not write back to the layer; for example, progress 35 becomes transparency 0.35.
                if (!p2)
                    return

                val mbTilesLayer = layer
                // type 0 is an MBTiles layer
                if (mbTilesLayer != null && mbTilesLayer.type == 0) {
                    (mbTilesLayer as MBTilesOfflineProvider).transparency = progress.toFloat() / 100f
                }

            }
        })

        binding.btnFocus.setOnClickListener {
            val localLayer = layer
            // The button does nothing until onMapReady has stored the preview map, even though the
            // bounds go to mmCore rather than to the preview.
            if (localLayer != null && googleMap != null) {
                mmCore.moveToBounds(localLayer.bounds)
            }
        }

        binding.btnRemove.setOnClickListener {
            val localLayer = layer
            if (localLayer != null) {
                showRemoveLayerDialog(localLayer)
            }
        }

        // setupUi's check() also fires this listener, which writes back the value it just read.
        binding.rgContourRender.setOnCheckedChangeListener { _, checkedId ->
            val contourLayer = layer
            if (contourLayer != null && contourLayer.type == 1) {
                (contourLayer as ContourLayer).setRenderAsImage(checkedId == R.id.rbRenderImage)
            }
        }



        val systemBarTintManager = SystemBarTintManager(activity)

        // A base padding of 20dp, used for the title strip as the app bar collapses.
        val padding = requireActivity().dip(20)

        binding.abl.addOnOffsetChangedListener { _, offset ->
            val total = binding.abl.totalScrollRange
            // perc is the collapsed fraction: 0 when the bar is fully expanded and 1 when it is
            // fully collapsed.
            val perc = Math.abs(offset.toFloat() / total)
            val alpha = Utils.map(perc.toDouble(), 0.0, 1.0, 100.0, 0.0).toInt()
            val color = Color.argb(alpha, 0, 0, 0)
            binding.rlTitleWrapper.setBackgroundColor(color)
            // Left padding grows from padding to three times padding, so at perc 0.5 it equals 2 ×
            // padding, i.e. 40dp.
            binding.rlTitleWrapper.setPadding((padding + 2 * padding * perc).toInt(), 0, padding, 0)
        }

        val systemBarConfig = systemBarTintManager.config
        val statusBarHeight = systemBarConfig.statusBarHeight
        val paramsToolbar = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the toolbar below the status bar by that bar's height.
        paramsToolbar.topMargin = statusBarHeight
        binding.toolbar.layoutParams = paramsToolbar

        binding.toolbar.setNavigationOnClickListener { closeWindow() }
        // Bottom padding keeps the scroll content above the navigation bar.
        binding.nsv.setPadding(0, 0, 0, systemBarConfig.navigationBarHeight)

    }

    override fun onResume() {
        super.onResume()
        binding.mv.onResume()
    }

    override fun onPause() {
        binding.mv.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        binding.mv.onDestroy()
        super.onDestroyView()
    }

    /**
     * Both are set in initViews, so any code that reads them must run after the views are built.
     */
    private lateinit var app: App
    private lateinit var mmCore: MeasureMapCore
    private var layer: Layer? = null
    private var googleMap: GoogleMap? = null


    /**
     * Reads binding, so it must be called after the views exist; a null layer leaves the views
     * unchanged and logs no event.
     */
    fun setLayer(layer: Layer?) {
        this.layer = layer
        setupUi(binding)
        focusOnLayer()
        layer?.let {
            val bundle = Bundle()
            // Any type other than 0 is logged as "Contour".
            bundle.putString("type", if (it.type == 0) "MBTiles" else "Contour")
            FirebaseApi.logEvent("open_layer_info", bundle)
        }

    }

    /**
     * If the activity is already gone, the map is never stored, and googleMap stays null.
     */
    override fun onMapReady(map: GoogleMap) {
        val ctx = activity
        if (ctx != null) {
            MapsInitializer.initialize(ctx)
            map.uiSettings.isAllGesturesEnabled = false
            map.uiSettings.isZoomControlsEnabled = false
            googleMap = map

            // mapType 1 selects satellite imagery; every other value gives the normal map.
            if (mmCore.mapType == 1)
                googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            else
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            focusOnLayer()
        }
    }

    /**
     * Layer types other than 0 and 1 get only the title, description and map type filled in.
     */
    private fun setupUi(binding: FragmentLayerDetailBinding) {
        val localLayer = layer
        if (localLayer != null) {
            val layerType = localLayer.type
            binding.etTitle.setText(localLayer.name)

            if (mmCore.mapType == 1)
                googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            else
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL

            binding.etDescription.setText(localLayer.description)

            when (layerType) {
                0 -> {
                    val mbTiles = localLayer as MBTilesOfflineProvider
                    binding.ivLegend.setImageDrawable(null)
                    binding.sbLayer.max = 100
                    // Transparency 0.42 shows as progress 42, the inverse of the conversion in
                    // onProgressChanged.
                    binding.sbLayer.progress = (mbTiles.transparency * 100).toInt()
                    binding.tvLayerSlider.setText(R.string.layer_transparency)
                    binding.llContour.gone()
                }
                1 -> {
                    val contour = localLayer as ContourLayer
                    binding.ivLegend.setImageBitmap(Utils.imageFromString(contour.levelsLegend))
                    binding.rgContourRender.check(if (contour.drawAsImage) R.id.rbRenderImage else R.id.rbRenderDynamic)
                    binding.llContour.visible()
                    // SeekBar.min exists only from API 26; on older versions the minimum is always
                    // 0.
                    if (Build.VERSION.SDK_INT >= 26) {
                        binding.sbLayer.min = 0
                    }
                    binding.sbLayer.max = 15
                    binding.sbLayer.progress = contour.lineWidth.toInt()
                    binding.tvLayerSlider.setText(R.string.setting_line_width)
                }
            }
        }
    }

    /**
     * Clears the preview first, so repeated calls never stack overlays.
     */
    private fun focusOnLayer() {
        val localLayer = layer
        if (localLayer != null) {
            googleMap?.clear()

            if (localLayer.type == 1) {
                val overlayOptions = (layer as ContourLayer).groundOverlayOptions
                // The overlay is added only when the options carry an image, and it is made
                // non-clickable.
                if (overlayOptions.image != null) googleMap?.addGroundOverlay(overlayOptions.clickable(false))
            }

            // Passing explicit width (420dp), height (350dp) and padding (40dp) lets the camera
            // move even if the MapView has not been laid out yet.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(localLayer.bounds, requireActivity().dip(420), requireActivity().dip(350f), requireActivity().dip(40)))
        }
    }


    override fun doSave() {
        val localLayer = layer
        if (localLayer != null) {
            // Copies both fields on every save, so a change to either field also rewrites the
            // other.
            localLayer.name = binding.etTitle.text.toString()
            localLayer.description = binding.etDescription.text.toString()
            Toast.makeText(activity, R.string.info_saved, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showRemoveLayerDialog(layer: Layer) {
        val ctx = requireActivity()

        MaterialDialog.Builder(ctx)
                .setTitle(R.string.remove_layer)
                .setMessage(app.getString(R.string.remove_confirm) + " '" + layer.name + "'")
                .setPositiveButton(R.string.yes) { _: MaterialDialog, _: Int ->
                    mmCore.deleteLayer(layer)
                    // After deletion the drawer is asked to close, because the fragment still
                    // holds the removed layer.
                    closeWindow()
                    true
                }
                .setCancelButton(R.string.no) { _, _ -> true }.create().show()
    }

    private fun closeWindow() {
        listener?.hideDetailDrawer()
    }

}
