/*
 * Shows and edits the app's map and measuring preferences. Each widget is filled from the
 * SettingsPrefs singleton, and each user change is written back to SettingsPrefs. Where it
 * matters, the change is also pushed into app.mmCore or reported to the host through Listener.
 * Setup runs through initViews, which wires handlers and then calls setupUi and loadSettings;
 * while widget values are being written, handlers are detached or gated by isListenersEnabled so
 * programmatic changes are not taken as user edits. Sliders preview live in onProgressChanged and
 * save only in onStopTrackingTouch, while tile cache size is computed on an IO coroutine and shown
 * on the main thread.
 */
package com.privotec.measuremap.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.core.view.ViewCompat

import com.dropbox.core.android.Auth
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeColorPickerPopup
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.repo.TileRepository
import com.privotec.measuremap.databinding.FragmentSettingsBinding
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.fragments.base.BaseFragment
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide
import com.google.maps.android.SphericalUtil
import com.google.maps.android.ui.TextIconGenerator

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.jetbrains.anko.dip

/**
 * Implements all five widget listener interfaces itself, so each handler dispatches on the id or
 * identity of the widget that fired.
 */
class SettingsFragment : BaseFragment<FragmentSettingsBinding>(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private lateinit var colorPickerPopup: AwesomeColorPickerPopup
    private val app = App.getInstance()
    /**
     * Host callbacks, null until setListener is called; every use goes through ?. so events before
     * that are dropped.
     */
    private var listener: Listener? = null
    private var mTileCacheDir: File? = null
    private lateinit var descLabel: TextIconGenerator
    private lateinit var distLabel: TextIconGenerator
    /**
     * One flag per spinner (distance units, area units, UTM datum). True means the next
     * onItemSelected is the callback caused by filling that spinner, so the position is stored but
     * app.mmCore.reloadMeasures is skipped.
     */
    private var isFirstSelect1 = true
    private var isFirstSelect2 = true
    private var isFirstSelect3 = true
    /**
     * False while setupUi or reloadMeasureUnits write widget values. Both onCheckedChanged
     * overrides return early while it is false, so switches and radio groups wired in initViews do
     * not echo those writes back into prefs.
     */
    private var isListenersEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTileCacheDir = Directories.getDiskCacheDir(app, "tiles")
    }

    override fun inflateView(inflater: LayoutInflater): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater)
    }

    @SuppressLint("SetTextI18n")
    override fun FragmentSettingsBinding.initViews() {
        // Reset so the spinner callbacks caused by the setSelection calls below count as initial
        // loads again, for example when the view is recreated.
        isFirstSelect1 = true
        isFirstSelect2 = true
        isFirstSelect3 = true
        // These handlers stay attached for the view's lifetime; the measure-unit widgets and
        // swGeodesic are attached separately by setListeners.
        layoutKindMap.sgMapType.setOnCheckedChangeListener(this@SettingsFragment)
        layoutKindMap.sgCoordinateSystem.setOnCheckedChangeListener(this@SettingsFragment)
        layoutKindMap.spUtmDatum.onItemSelectedListener = this@SettingsFragment
        layoutMapItems.btnResetCrosshair.setOnClickListener(this@SettingsFragment)
        layoutMapItems.swMyLocation.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swBuildings.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swClustering.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swScaleBar.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swCompassInPictures.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swPreviewCrosshairOp.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swHelpbox.setOnCheckedChangeListener(this@SettingsFragment)
        layoutMapItems.swHdTiles.setOnCheckedChangeListener(this@SettingsFragment)
        layoutParameters.sbDescSize.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.sbDistSize.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.sbDescAlpha.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.sbDistAlpha.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.sbSpotIconSize.setOnSeekBarChangeListener(this@SettingsFragment)
        // The icon size sliders can only be dragged with the pro version, though setupUi still
        // loads their values.
        layoutParameters.sbSpotIconSize.isEnabled = hasProVersion()
        layoutParameters.sbPinIconSize.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.sbPinIconSize.isEnabled = hasProVersion()
        layoutParameters.sbLineWidth.setOnSeekBarChangeListener(this@SettingsFragment)
        layoutParameters.swIntermediateDistances.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.swCrosshairTap.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.swPinSound.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.swSleepMode.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.swTransparentToolbar.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.swWifiOnly.setOnCheckedChangeListener(this@SettingsFragment)
        layoutProgramSetup.btnLinkDropbox.setOnClickListener(this@SettingsFragment)
        layoutOfflineMaps.swAutoDownloadOfflineMaps.setOnCheckedChangeListener(this@SettingsFragment)
        layoutOfflineMaps.swAutoUpdateOfflineMaps.setOnCheckedChangeListener(this@SettingsFragment)
        layoutOfflineMaps.btnClearCache.setOnClickListener(this@SettingsFragment)

        toolbar.setNavigationOnClickListener { listener?.hideSettings() }

        // Button and swatch open the same picker; `this` here is the binding receiver, passed
        // through.
        layoutParameters.btnLineColor.setOnClickListener { onLineColorClick(this) }
        layoutParameters.ivLineColor.setOnClickListener { onLineColorClick(this) }
        layoutParameters.btnFillColor.setOnClickListener { onFillColorClick(this) }
        layoutParameters.ivFillColor.setOnClickListener { onFillColorClick(this) }

        // The seek bar handlers are already attached at this point, so the progress values setupUi
        // writes also run through onProgressChanged and redraw the previews.
        setupUi(binding)

        loadSettings()

        view?.let {
            ViewCompat.requestApplyInsets(it)
        }
        ViewCompat.requestApplyInsets(nsv)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps this fragment instance, with fields such as listener and the preview generators,
        // across activity recreation.
        retainInstance = true
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    private fun setupUi(binding: FragmentSettingsBinding) {
        // Detaches the measure-unit handlers and clears isListenersEnabled so the writes below are
        // not handled as edits; setListeners at the end restores both.
        nullifyListeners(binding)

        // Preview
        withActivity {
            // The preview generators must exist before any progress is set below, because those
            // writes reach onProgressChanged, which uses descLabel and distLabel.
            descLabel = TextIconGenerator(it)
            descLabel.setStyle(8)
            descLabel.setTextSize(SettingsPrefs.getInstance().descriptionSize)
            descLabel.setAlpha(SettingsPrefs.getInstance().descriptionAlpha)
            descLabel.setContentPadding(0, 0, 0, 0)
            binding.layoutParameters.ivDescSize.setImageBitmap(descLabel.makeIcon("Polygon-0"))

            distLabel = TextIconGenerator(it)
            distLabel.setStyle(9)
            distLabel.setTextSize(SettingsPrefs.getInstance().distanceSize)
            distLabel.setAlpha(SettingsPrefs.getInstance().distanceAlpha)
            distLabel.setContentPadding(0, 0, 0, 0)
            binding.layoutParameters.ivDistSize.setImageBitmap(distLabel.makeIcon("326.42 m"))
        }

        binding.layoutParameters.ivFillColor.setBackgroundColor(SettingsPrefs.getInstance().areaColor)
        binding.layoutParameters.ivLineColor.setBackgroundColor(SettingsPrefs.getInstance().lineColor)
        binding.layoutParameters.sbLineWidth.max = WIDTH_MAX
        // Halving is the inverse of width = progress * 2 + 1 in onStopTrackingTouch. Width 7 gives
        // progress 3, and saving 3 gives 7 again; an even width comes back one higher, so 8
        // becomes 4 and then 9.
        binding.layoutParameters.sbLineWidth.progress = SettingsPrefs.getInstance().lineWidth / 2

        binding.layoutParameters.sbDescSize.max = TEXT_SIZE_MAX
        // TEXT_SIZE_MAX also serves as the offset. Size 14 shows as progress 5 and is saved back
        // as 5 + 9; with a max of 9 the range is sizes 9 to 18.
        binding.layoutParameters.sbDescSize.progress = SettingsPrefs.getInstance().descriptionSize - TEXT_SIZE_MAX

        binding.layoutParameters.sbDescAlpha.max = ALPHA_MAX
        // Alpha is inverted onto a 0..10 scale, so higher progress means more transparent. Alpha
        // 255 gives 0, and alpha 178 gives 10 - 6.98, truncated to 3; saving 3 gives 255 - 76.5,
        // truncated to 178.
        binding.layoutParameters.sbDescAlpha.progress = (ALPHA_MAX - SettingsPrefs.getInstance().descriptionAlpha / 255.0 * ALPHA_MAX).toInt()

        binding.layoutParameters.sbDistSize.max = TEXT_SIZE_MAX
        binding.layoutParameters.sbDistSize.progress = SettingsPrefs.getInstance().distanceSize - TEXT_SIZE_MAX

        binding.layoutParameters.sbDistAlpha.max = ALPHA_MAX
        binding.layoutParameters.sbDistAlpha.progress = (ALPHA_MAX - SettingsPrefs.getInstance().distanceAlpha / 255.0 * ALPHA_MAX).toInt()

        binding.layoutParameters.sbSpotIconSize.max = requireActivity().dip(40f)
        // SPOT_SIZE_ADD is a companion field shared by all instances, and onStopTrackingTouch adds
        // it back to the progress. The stored icon size therefore ranges from dip(20) to dip(60)
        // pixels.
        SPOT_SIZE_ADD = requireActivity().dip(20f)
        binding.layoutParameters.sbSpotIconSize.progress = SettingsPrefs.getInstance().spotIconSize - SPOT_SIZE_ADD

        binding.layoutParameters.sbPinIconSize.max = requireActivity().dip(40f)
        // The same offset is recomputed for the pin slider, so both sliders share one offset.
        SPOT_SIZE_ADD = requireActivity().dip(20f)
        binding.layoutParameters.sbPinIconSize.progress = SettingsPrefs.getInstance().pinIconSize - SPOT_SIZE_ADD

        binding.layoutProgramSetup.swCrosshairTap.isChecked = SettingsPrefs.getInstance().isCrosshairTap
        binding.layoutParameters.swIntermediateDistances.isChecked = SettingsPrefs.getInstance().showIntermediateDistances
        binding.layoutProgramSetup.swPinSound.isChecked = SettingsPrefs.getInstance().isPinSound
        binding.layoutProgramSetup.swSleepMode.isChecked = SettingsPrefs.getInstance().isSleepMode
        binding.layoutProgramSetup.swTransparentToolbar.isChecked = SettingsPrefs.getInstance().showTransparentToolbar
        binding.layoutMeasureUnits.swShortDistance.isChecked = SettingsPrefs.getInstance().useShortDistance
        binding.layoutMeasureUnits.swShortArea.isChecked = SettingsPrefs.getInstance().useShortArea
        binding.layoutMapItems.swGeodesic.isChecked = SettingsPrefs.getInstance().showGeodesic
        binding.layoutMapItems.swBuildings.isChecked = SettingsPrefs.getInstance().showBuildings
        binding.layoutMapItems.swMyLocation.isChecked = SettingsPrefs.getInstance().showUserLocation
        binding.layoutMapItems.swScaleBar.isChecked = SettingsPrefs.getInstance().showScaleBar
        binding.layoutMapItems.swCompassInPictures.isChecked = SettingsPrefs.getInstance().showCompassInPictures
        binding.layoutMapItems.swPreviewCrosshairOp.isChecked = SettingsPrefs.getInstance().previewCrosshairOp
        binding.layoutProgramSetup.swWifiOnly.isChecked = SettingsPrefs.getInstance().downloadImagesWifiOnly
        binding.layoutOfflineMaps.swAutoDownloadOfflineMaps.isChecked = SettingsPrefs.getInstance().autoDownloadOfflineMaps
        binding.layoutOfflineMaps.swAutoUpdateOfflineMaps.isChecked = SettingsPrefs.getInstance().autoUpdateOfflineMaps
        binding.layoutMapItems.swHdTiles.isChecked = SettingsPrefs.getInstance().showHdTiles
        binding.layoutMapItems.swHelpbox.isChecked = SettingsPrefs.getInstance().showHelpbox

        // Copies the stored clustering flag into the app object before the switch shows it.
        app.clusteringEnabled = SettingsPrefs.getInstance().clusteringEnabled
        binding.layoutMapItems.swClustering.isChecked = app.clusteringEnabled

        // Any stored value other than 0 is shown as imperial.
        if (SettingsPrefs.getInstance().measureSystem == 0) {
            binding.layoutMeasureUnits.sgMeasureSystem.check(R.id.rbMeasureSystemMetric)
        } else {
            binding.layoutMeasureUnits.sgMeasureSystem.check(R.id.rbMeasureSystemImperial)
        }

        // These selections are set again by reloadMeasureUnits, called from loadSettings, once the
        // unit adapters for the current system are installed.
        binding.layoutMeasureUnits.spDistanceUnits.setSelection(SettingsPrefs.getInstance().distanceUnit)
        binding.layoutMeasureUnits.spAreaUnits.setSelection(SettingsPrefs.getInstance().areaUnit)

        // Stored map type codes are 0 map, 1 satellite, 2 hybrid and 3 terrain; any other value
        // shows satellite. onCheckedChanged writes the same codes.
        binding.layoutKindMap.sgMapType.check(when (SettingsPrefs.getInstance().mapType) {
            0 -> R.id.rbMapTypeMap
            3 -> R.id.rbMapTypeTerrain
            1 -> R.id.rbMapTypeSatellite
            2 -> R.id.rbMapTypeHybrid
            else -> R.id.rbMapTypeSatellite
        })

        // Coordinate codes 0 to 4 follow the radio order below, and an unknown stored value falls
        // back to decimal.
        binding.layoutKindMap.sgCoordinateSystem.check(when (SettingsPrefs.getInstance().coordinateUnit) {
            0 -> R.id.rbCoorSystemDecimal
            1 -> R.id.rbCoorSystemDms
            2 -> R.id.rbCoorSystemDm
            3 -> R.id.rbCoorSystemUtm
            4 -> R.id.rbCoorSystemOs
            else -> R.id.rbCoorSystemDecimal
        })

        val adapter = ArrayAdapter<String>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.utm_datums))
        binding.layoutKindMap.spUtmDatum.adapter = adapter
        // The stored datum index must fit both R.array.utm_datums and
        // Ellipsoide.EQUATORIAL_RADIUS, which onItemSelected indexes with the same position.
        binding.layoutKindMap.spUtmDatum.setSelection(SettingsPrefs.getInstance().utmDatum)

        // reloadColors rewrites the line width progress with its own handler detached and sets the
        // swatch height from the stored width.
        reloadColors()

        setListeners(binding)
    }

    private fun loadSettings() {
        // Applies the stored sleep-mode choice to the host window each time the view is set up;
        // the switch handler does the same on change.
        if (SettingsPrefs.getInstance().isSleepMode) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        updateTileCacheSize()
        reloadMeasureUnits()
    }

    /**
     * Each scope uses a SupervisorJob, so a failing child neither cancels the scope nor blocks
     * later launches.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Reads the used tile size and free space off the main thread, then switches to mainScope to
     * write the text as "used/free". The UI write is handed to doWhenViewCreated from the base
     * fragment, and the function returns the launched Job.
     */
    internal fun updateTileCacheSize() = ioScope.launch {
        val totalSize = TileRepository.newInstance().getTotalSize()
        val tilesFreeSpace = Directories.getTilesFreeSpace()
        mainScope.launch {
            doWhenViewCreated {
                binding.layoutOfflineMaps.tvCacheSize.text = Utils.humanReadableByteCount(totalSize, true) + "/" + Utils.humanReadableByteCount(tilesFreeSpace, true)
            }
        }
    }

    /**
     * Rebuilds the unit spinners for the current measure system with handlers detached, then
     * reattaches them. A measureSystem other than 0 or 1 leaves both spinners without an adapter.
     */
    private fun reloadMeasureUnits() {
        nullifyListeners(binding)
        // The spinner callbacks caused by the new adapters and selections count as initial loads,
        // so they skip the measure reload.
        isFirstSelect1 = true
        isFirstSelect2 = true
        isFirstSelect3 = true
        val adapterDistance: ArrayAdapter<String>?
        val adapterArea: ArrayAdapter<String>?
        when (SettingsPrefs.getInstance().measureSystem) {
            0 -> {
                adapterDistance = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.metric_length_units))
                adapterArea = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.metric_surface_units))
            }
            1 -> {
                adapterDistance = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.imperial_length_units))
                adapterArea = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.imperial_surface_units))
            }
            else -> {
                adapterDistance = null
                adapterArea = null
            }
        }
        binding.layoutMeasureUnits.spDistanceUnits.adapter = adapterDistance
        binding.layoutMeasureUnits.spAreaUnits.adapter = adapterArea
        // The stored unit index must fit the new arrays; the measure-system handler resets both
        // units to 0 before calling this.
        binding.layoutMeasureUnits.spDistanceUnits.setSelection(SettingsPrefs.getInstance().distanceUnit)
        binding.layoutMeasureUnits.spAreaUnits.setSelection(SettingsPrefs.getInstance().areaUnit)

        setListeners(binding)
    }

    /**
     * Public, so it can be called after line colour, fill colour or width change in prefs outside
     * this screen.
     */
    fun reloadColors() {
        // Detached so the progress write skips onProgressChanged, which would set the swatch
        // height from progress instead of from the stored width.
        binding.layoutParameters.sbLineWidth.setOnSeekBarChangeListener(null)
        val width = SettingsPrefs.getInstance().lineWidth
        binding.layoutParameters.sbLineWidth.progress = (width / 2.0).toInt()
        binding.layoutParameters.ivFillColor.setBackgroundColor(SettingsPrefs.getInstance().areaColor)
        binding.layoutParameters.ivLineColor.setBackgroundColor(SettingsPrefs.getInstance().lineColor)
        val params = binding.layoutParameters.ivLineColor.layoutParams as LinearLayout.LayoutParams
        // Swatch height in pixels is the stored width plus one, so width 7 gives 8.
        params.height = width + 1
        binding.layoutParameters.ivLineColor.layoutParams = params
        binding.layoutParameters.sbLineWidth.setOnSeekBarChangeListener(this)
    }

    /**
     * Covers only the measure-unit widgets and swGeodesic; the other switches stay attached and
     * rely on isListenersEnabled instead.
     */
    private fun nullifyListeners(binding: FragmentSettingsBinding) {
        isListenersEnabled = false
        binding.layoutMeasureUnits.sgMeasureSystem.setOnCheckedChangeListener(null)
        binding.layoutMeasureUnits.spDistanceUnits.onItemSelectedListener = null
        binding.layoutMeasureUnits.spAreaUnits.onItemSelectedListener = null
        binding.layoutMeasureUnits.swShortDistance.setOnCheckedChangeListener(null)
        binding.layoutMeasureUnits.swShortArea.setOnCheckedChangeListener(null)
        binding.layoutMapItems.swGeodesic.setOnCheckedChangeListener(null)
    }

    private fun setListeners(binding: FragmentSettingsBinding) {
        isListenersEnabled = true
        binding.layoutMeasureUnits.sgMeasureSystem.setOnCheckedChangeListener(this)
        binding.layoutMeasureUnits.spDistanceUnits.onItemSelectedListener = this
        binding.layoutMeasureUnits.spAreaUnits.onItemSelectedListener = this
        binding.layoutMeasureUnits.swShortDistance.setOnCheckedChangeListener(this)
        binding.layoutMeasureUnits.swShortArea.setOnCheckedChangeListener(this)
        binding.layoutMapItems.swGeodesic.setOnCheckedChangeListener(this)
    }

    /**
     * Re-checks the map type radio from prefs, using the same code table as setupUi.
     */
    fun update() {
        binding.layoutKindMap.sgMapType.check(when (SettingsPrefs.getInstance().mapType) {
            2 -> R.id.rbMapTypeHybrid
            0 -> R.id.rbMapTypeMap
            1 -> R.id.rbMapTypeSatellite
            3 -> R.id.rbMapTypeTerrain
            else -> R.id.rbMapTypeSatellite
        })
    }

    /**
     * Refreshes the Dropbox button label on every resume, which also picks up the result after
     * returning from the authentication started in toggleDropboxLink.
     */
    override fun onResume() {
        super.onResume()
        app.initDropbox()
        if (app.hasDropboxToken()) {
            binding.layoutProgramSetup.btnLinkDropbox.setText(R.string.unlink_dropbox)
        } else {
            binding.layoutProgramSetup.btnLinkDropbox.setText(R.string.link_dropbox)
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ignores checks made while setupUi or reloadMeasureUnits fill the groups.
        if (!isListenersEnabled) return
        when {
            group.id == R.id.sgMapType -> {
                when (checkedId) {
                    // Map type goes to app.mmCore rather than straight to SettingsPrefs. An
                    // unmatched id changes nothing but still notifies the listener.
                    R.id.rbMapTypeMap -> app.mmCore.mapType = 0
                    R.id.rbMapTypeTerrain -> app.mmCore.mapType = 3
                    R.id.rbMapTypeSatellite -> app.mmCore.mapType = 1
                    R.id.rbMapTypeHybrid -> app.mmCore.mapType = 2
                }

                listener?.onMapTypeChanged()
            }
            group.id == R.id.sgCoordinateSystem -> {
                // An unrecognised id stores 3, the UTM code.
                SettingsPrefs.getInstance().coordinateUnit = when (checkedId) {
                    R.id.rbCoorSystemDecimal -> 0
                    R.id.rbCoorSystemDms -> 1
                    R.id.rbCoorSystemDm -> 2
                    R.id.rbCoorSystemUtm -> 3
                    R.id.rbCoorSystemOs -> 4
                    else -> 3
                }
            }
            group.id == R.id.sgMeasureSystem -> {
                SettingsPrefs.getInstance().measureSystem =
                        when (checkedId) {
                            R.id.rbMeasureSystemMetric -> 0
                            R.id.rbMeasureSystemImperial -> 1
                            else -> 0
                        }
                // Unit indexes are reset to 0 because the metric and imperial unit arrays differ,
                // so an old index may not match the new list.
                SettingsPrefs.getInstance().distanceUnit = 0
                SettingsPrefs.getInstance().areaUnit = 0
                // Rebuilds the spinners for the new system before measures are reloaded and the
                // listener is told.
                reloadMeasureUnits()
                listener?.onMeasureChanged()
                app.mmCore.reloadMeasures()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnResetCrosshair -> listener?.onCrosshairReset()
            R.id.btnClearCache -> clearTileCache()
            R.id.btnLinkDropbox -> toggleDropboxLink()
        }
    }

    private fun toggleDropboxLink() {
        if (!app.hasDropboxToken()) {
            app.initDropbox()
            // Opens the Dropbox sign-in flow; the token is checked again in onResume when the
            // fragment comes back.
            Auth.startOAuth2Authentication(requireActivity(), "YOUR_DROPBOX_APP_KEY")
        } else {
            app.unlinkDropbox()
            binding.layoutProgramSetup.btnLinkDropbox.setText(R.string.link_dropbox)
        }
    }

    private fun clearTileCache() {
        // Without a tile provider the button does nothing.
        val provider = app.mmCore.tileProvider ?: return
        MaterialDialog.Builder(requireActivity())
                .setTitle(R.string.clear_cache)
                .setMessage(R.string.clear_tile_cache_msg)
                .setPositiveButton(R.string.yes) { dialog, which ->
                    provider.clearTileCache {
                        // After clearing, the text shows 0 used at once while updateTileCacheSize
                        // recomputes the real figure in the background.
                        updateTileCacheSize()
                        val freeSpace = Directories.getTilesFreeSpace()
                        binding.layoutOfflineMaps.tvCacheSize.text = "0 / " + Utils.humanReadableByteCount(freeSpace, true)
                    }
                    true
                }
                .setCancelButton(R.string.no) { dialog, which -> true }
                .create()
                .show()
    }

    /**
     * Syncs the switch from prefs with its handler detached, so the outside change is not written
     * back.
     */
    fun updateHelpSwitch() {
        binding.layoutMapItems.swHelpbox.setOnCheckedChangeListener(null)
        binding.layoutMapItems.swHelpbox.isChecked = SettingsPrefs.getInstance().showHelpbox
        binding.layoutMapItems.swHelpbox.setOnCheckedChangeListener(this)
    }

    /**
     * Same detach, set, reattach pattern: it shows the state without running the handler, which
     * would store it and change the current polygon.
     */
    fun setIntermediateDistancesEnabled(enabled: Boolean) {
        binding.layoutParameters.swIntermediateDistances.run {
            setOnCheckedChangeListener(null)
            isChecked = enabled
            setOnCheckedChangeListener(this@SettingsFragment)
        }
    }

    private fun onLineColorClick(binding: FragmentSettingsBinding) {
        // Scrolls nsv to the bottom of the button's grandparent view before the picker opens,
        // anchored to the button.
        binding.nsv.scrollTo(0, (binding.layoutParameters.btnLineColor.parent.parent as View).bottom)
        val initColor = SettingsPrefs.getInstance().lineColor
        colorPickerPopup = AwesomeColorPickerPopup(requireActivity(), binding.layoutParameters.btnLineColor, initColor)
        // Line colours are picked without alpha, while the fill picker below allows it.
        colorPickerPopup.setHasAlpha(false)
        // Every pick updates the swatch, the current polygon's stroke, prefs and the listener at
        // once, with no confirm step.
        colorPickerPopup.setColorListener { color ->
            binding.layoutParameters.ivLineColor.setBackgroundColor(color)
            app.mmCore.currentPolygon?.strokeColor = color
            SettingsPrefs.getInstance().lineColor = color
            listener?.onColorsChanged()
        }
        colorPickerPopup.show()
    }

    private fun onFillColorClick(binding: FragmentSettingsBinding) {
        binding.nsv.scrollTo(0, (binding.layoutParameters.btnFillColor.parent.parent as View).bottom)
        val initColor = SettingsPrefs.getInstance().areaColor
        colorPickerPopup = AwesomeColorPickerPopup(requireActivity(), binding.layoutParameters.btnFillColor, initColor)
        colorPickerPopup.setHasAlpha(true)
        colorPickerPopup.setColorListener { color ->
            binding.layoutParameters.ivFillColor.setBackgroundColor(color)
            app.mmCore.currentPolygon?.fillColor = color
            SettingsPrefs.getInstance().areaColor = color
            listener?.onColorsChanged()
        }
        colorPickerPopup.show()
    }

    /**
     * Live preview only, and it also runs for programmatic progress writes; nothing is saved here.
     * Text sizes use progress + 9, the same offset as TEXT_SIZE_MAX.
     */
    override fun onProgressChanged(slider: SeekBar, progress: Int, fromUser: Boolean) {
        val binding = binding
        when (slider) {
            binding.layoutParameters.sbLineWidth -> {
                val params = binding.layoutParameters.ivLineColor.layoutParams as LinearLayout.LayoutParams
                // Swatch height follows the width that would be saved, so progress 3 gives 7.
                params.height = progress * 2 + 1
                binding.layoutParameters.ivLineColor.layoutParams = params
            }
            binding.layoutParameters.sbDescSize -> {
                descLabel.setTextSize(progress + 9)
                binding.layoutParameters.ivDescSize.setImageBitmap(descLabel.makeIcon("Polygon-0"))
            }
            binding.layoutParameters.sbDescAlpha -> {
                // Same inverted alpha as onStopTrackingTouch: progress 0 gives 255, and progress
                // 10 gives 0, which is fully transparent.
                descLabel.setAlpha((255 - progress / 10.0 * 255.0).toInt())
                binding.layoutParameters.ivDescSize.setImageBitmap(descLabel.makeIcon("Polygon-0"))
            }
            binding.layoutParameters.sbDistSize -> {
                distLabel.setTextSize(progress + 9)
                binding.layoutParameters.ivDistSize.setImageBitmap(distLabel.makeIcon("326.42 m"))
            }
            binding.layoutParameters.sbDistAlpha -> {
                distLabel.setAlpha((255 - progress / 10.0 * 255.0).toInt())
                binding.layoutParameters.ivDistSize.setImageBitmap(distLabel.makeIcon("326.42 m"))
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Saves and applies slider values only when a drag ends, so polygons are updated once per drag
     * rather than at every step.
     */
    override fun onStopTrackingTouch(slider: SeekBar) {
        val binding = binding
        val progress = slider.progress
        val polyActive = app.mmCore.currentPolygon
        val polygons = app.mmCore.polygons
        val fillColor = polyActive?.fillColor ?: SettingsPrefs.getInstance().areaColor
        when (slider) {
            binding.layoutParameters.sbLineWidth -> {
                // Gives odd widths from 1 to 21 pixels for progress 0 to 10.
                val width = progress * 2 + 1
                SettingsPrefs.getInstance().lineWidth = width
                // Only the current polygon's stroke width is changed here.
                polyActive?.strokeWidth = width.toFloat()
                listener?.onColorsChanged()
            }
            binding.layoutParameters.sbDescSize -> {
                SettingsPrefs.getInstance().descriptionSize = progress + TEXT_SIZE_MAX
                // Text size is applied to every polygon, not only the current one.
                polygons.forEach { polygon -> polygon.descriptionTextSize = progress + TEXT_SIZE_MAX }
            }
            binding.layoutParameters.sbDescAlpha -> {
                val alpha = (255 - progress / 10.0 * 255.0).toInt()
                SettingsPrefs.getInstance().descriptionAlpha = alpha
                polygons.forEach { polygon -> polygon.setDescriptionLabelAlpha(alpha) }
            }
            binding.layoutParameters.sbDistSize -> {
                SettingsPrefs.getInstance().distanceSize = progress + TEXT_SIZE_MAX
                polygons.forEach { polygon -> polygon.distancesTextSize = progress + TEXT_SIZE_MAX }
            }
            binding.layoutParameters.sbDistAlpha -> {
                val alpha = (255 - progress / 10.0 * 255.0).toInt()
                SettingsPrefs.getInstance().distanceAlpha = alpha
                polygons.forEach { polygon -> polygon.setDistanceLabelsAlpha(alpha) }
            }
            binding.layoutParameters.sbSpotIconSize -> {
                // Relies on SPOT_SIZE_ADD having been set by setupUi; each spot then rebuilds its
                // icon.
                SettingsPrefs.getInstance().spotIconSize = progress + SPOT_SIZE_ADD
                app.mmCore.spots.forEach { spot -> spot.updateIcon() }
            }
            binding.layoutParameters.sbPinIconSize -> {
                SettingsPrefs.getInstance().pinIconSize = progress + SPOT_SIZE_ADD
                // Pin size takes effect through each polygon's point icons.
                polygons.forEach { polygon -> polygon.updatePointIcons() }
            }
        }
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Also gates the switches wired in initViews, which receive isChecked writes during
        // setupUi.
        if (!isListenersEnabled) return
        when {
            view.id == R.id.swCrosshairTap -> SettingsPrefs.getInstance().isCrosshairTap = isChecked
            view.id == R.id.swIntermediateDistances -> {
                SettingsPrefs.getInstance().showIntermediateDistances = isChecked
                app.mmCore.currentPolygon?.setDistancesVisible(isChecked)
            }
            view.id == R.id.swPinSound -> SettingsPrefs.getInstance().isPinSound = isChecked
            view.id == R.id.swSleepMode -> {
                SettingsPrefs.getInstance().isSleepMode = isChecked
                // Applied to the host window at once; loadSettings reapplies it on each setup.
                if (isChecked) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            view.id == R.id.swTransparentToolbar -> {
                SettingsPrefs.getInstance().showTransparentToolbar = isChecked
                listener?.setToolbarTransparent(isChecked)
            }
            view.id == R.id.swShortDistance -> {
                SettingsPrefs.getInstance().useShortDistance = isChecked
                // Both unit switches reload measures before notifying the listener, whereas the
                // spinner path notifies even when the reload is skipped.
                app.mmCore.reloadMeasures()
                listener?.onMeasureChanged()
            }
            view.id == R.id.swShortArea -> {
                SettingsPrefs.getInstance().useShortArea = isChecked
                app.mmCore.reloadMeasures()
                listener?.onMeasureChanged()
            }
            view.id == R.id.swScaleBar -> {
                SettingsPrefs.getInstance().showScaleBar = isChecked
                listener?.setScaleBarVisible(isChecked)
            }
            view.id == R.id.swCompassInPictures -> SettingsPrefs.getInstance().showCompassInPictures = isChecked
            view.id == R.id.swPreviewCrosshairOp -> SettingsPrefs.getInstance().previewCrosshairOp = isChecked
            view.id == R.id.swMyLocation -> {
                SettingsPrefs.getInstance().showUserLocation = isChecked
                listener?.setMyLocationVisible(isChecked)
            }
            view.id == R.id.swGeodesic -> {
                SettingsPrefs.getInstance().showGeodesic = isChecked
                app.mmCore.setGeodesic(isChecked)
            }
            view.id == R.id.swBuildings -> {
                SettingsPrefs.getInstance().showBuildings = isChecked
                // Indoor maps and buildings both follow this one switch, applied through
                // app.mmCore.doWithMap.
                app.mmCore.doWithMap {
                    it.isIndoorEnabled = isChecked
                    it.isBuildingsEnabled = isChecked
                }
            }
            view.id == R.id.swClustering -> {
                SettingsPrefs.getInstance().clusteringEnabled = isChecked
                app.clusteringEnabled = isChecked
            }
            view.id == R.id.swWifiOnly -> SettingsPrefs.getInstance().downloadImagesWifiOnly = isChecked
            view.id == R.id.swAutoDownloadOfflineMaps -> {
                // Offline tile flags are set on the app object as well as in prefs.
                app.mIsCacheTile = isChecked
                SettingsPrefs.getInstance().autoDownloadOfflineMaps = isChecked
            }
            view.id == R.id.swAutoUpdateOfflineMaps -> {
                app.mAutoUpdateTiles = isChecked
                SettingsPrefs.getInstance().autoUpdateOfflineMaps = isChecked
            }
            view.id == R.id.swHdTiles -> {
                app.mHDTiles = isChecked
                SettingsPrefs.getInstance().showHdTiles = isChecked
            }
            view.id == R.id.swHelpbox -> SettingsPrefs.getInstance().showHelpbox = isChecked
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Callbacks that have no parent or no item view are ignored.
        if (parent == null || view == null) return
        when {
            parent.id == R.id.spDistanceUnits -> {
                // The position is stored and the listener notified even on the first callback;
                // only the measure reload is skipped then.
                SettingsPrefs.getInstance().distanceUnit = position
                if (!isFirstSelect1) app.mmCore.reloadMeasures()
                listener?.onMeasureChanged()
                isFirstSelect1 = false
            }
            parent.id == R.id.spAreaUnits -> {
                SettingsPrefs.getInstance().areaUnit = position
                if (!isFirstSelect2) app.mmCore.reloadMeasures()
                listener?.onMeasureChanged()
                isFirstSelect2 = false
            }
            parent.id == R.id.spUtmDatum -> {
                SettingsPrefs.getInstance().utmDatum = position
                // Sets SphericalUtil's major earth radius from the datum table, where position
                // indexes both the spinner array and EQUATORIAL_RADIUS.
                SphericalUtil.setEarthRadiusMajor(Ellipsoide.EQUATORIAL_RADIUS[position])
                if (!isFirstSelect3) app.mmCore.reloadMeasures()
                isFirstSelect3 = false
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Implemented by the host to react to changes that affect views outside this fragment; it is
     * registered with setListener.
     */
    interface Listener {
        fun onMeasureChanged()
        fun onMapTypeChanged()
        fun onCrosshairReset()
        fun onColorsChanged()
        fun hideSettings()
        fun setMyLocationVisible(visible: Boolean)
        fun setScaleBarVisible(visible: Boolean)
        fun setToolbarTransparent(transparent: Boolean)
    }

    companion object {
        val TAG = "SettingsFragment"

        private const val WIDTH_MAX = 10
        private const val ALPHA_MAX = 10
        /**
         * Serves as both the text size slider max and the offset between progress and stored size.
         */
        private const val TEXT_SIZE_MAX = 9
        private const val DEF_ALPHA_DESC = 3
        private const val DEF_ALPHA_DIST = 5
        /**
         * Mutable and shared by every instance; setupUi sets it from screen density, and it is 0
         * before that.
         */
        private var SPOT_SIZE_ADD = 0

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
