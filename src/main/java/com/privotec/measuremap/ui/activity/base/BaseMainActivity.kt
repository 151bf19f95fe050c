/*
 * Runs the main map screen around the shared MeasureMapCore. onCreate hands the core this activity
 * before the fragments exist; initViews then wires the fragments, toolbars and magic menu, and the
 * core calls back through the Listener members to update the crosshair, info boxes, drawer and
 * snackbars. User choices are written both to SettingsPrefs or MapSettings and to the map, so a
 * change shows at once and outlasts the activity. Confirmations all go through confirm, which
 * pairs a positive callback with a cancel callback. The map views, location updates, network
 * watcher and track timer start and stop with the lifecycle.
 */
package com.privotec.measuremap.ui.activity.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.privotec.measuremap.BuildConfig
import com.privotec.measuremap.R
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.crosshair.CrosshairOperationDrawable
import com.privotec.measuremap.custom.AddressGetter
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.AwesomeSegmentedGroup
import com.privotec.measuremap.custom.LayersPopup
import com.privotec.measuremap.custom.MapWrapperLayout
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.custom.ToolbarImageButton
import com.privotec.measuremap.database.ProjectLoader
import com.privotec.measuremap.database.viewmodel.TileViewModel
import com.privotec.measuremap.databinding.AboutBinding
import com.privotec.measuremap.databinding.ActivityMainBinding
import com.privotec.measuremap.databinding.DialogLockPolygonBinding
import com.privotec.measuremap.databinding.DialogStatsBinding
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.extensions.generic.goToMarket
import com.privotec.measuremap.extensions.generic.isPackageInstalled
import com.privotec.measuremap.extensions.generic.openUrl
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.extensions.generic.showSoftKeyboard
import com.privotec.measuremap.extensions.generic.signOutWithDialog
import com.privotec.measuremap.extensions.generic.updateNowIfRequired
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.extensions.project.showUpgradeToProDialog
import com.privotec.measuremap.extensions.project.startFileBrowser
import com.privotec.measuremap.extensions.project.showBuyMeasureMapDialog as showBuyDialog
import com.privotec.measuremap.framework.generic.ObjectHolder
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.location.MyFusedLocation
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.framework.project.receiver.NetworkConnectionManager
import com.privotec.measuremap.grids.AwesomeGridFieldView
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.model.mapbox.MapboxFeature
import com.privotec.measuremap.model.mapbox.position
import com.privotec.measuremap.model.mapbox.title
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.ui.activity.FileBrowserActivity
import com.privotec.measuremap.ui.activity.MapOfflinerActivity
import com.privotec.measuremap.ui.activity.MyCloudActivity
import com.privotec.measuremap.ui.activity.startForResultIntent
import com.privotec.measuremap.ui.fragments.BufferDialogFragment
import com.privotec.measuremap.ui.fragments.ColorPickerPopupWindow
import com.privotec.measuremap.ui.fragments.ExportDialogFragment
import com.privotec.measuremap.ui.fragments.IntroLoginFragment
import com.privotec.measuremap.ui.fragments.LayerDetailFragment
import com.privotec.measuremap.ui.fragments.MagicMenuPopupWindow
import com.privotec.measuremap.ui.fragments.MainMapFragment
import com.privotec.measuremap.ui.fragments.PincisionDialogFragment
import com.privotec.measuremap.ui.fragments.PointDetailFragment
import com.privotec.measuremap.ui.fragments.PolygonDetailFragment
import com.privotec.measuremap.ui.fragments.SearchDropdownFragment
import com.privotec.measuremap.ui.fragments.SettingsFragment
import com.privotec.measuremap.ui.fragments.SpotIconPicker
import com.privotec.measuremap.ui.fragments.TrackModeDialogFragment
import com.privotec.measuremap.utils.FileTask
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.SphericalUtil

/**
 * The main map screen: it hands itself to the core as its activity and listener, hosts the map,
 * search, settings and detail fragments of its layout, and routes the toolbars, the magic button
 * and menu, the drawer and the back key to the core and to the helpers of this package.
 */
abstract class BaseMainActivity : BaseActivity<ActivityMainBinding>(), MeasureMapCore.Listener,
        MainMapFragment.Listener, SearchDropdownFragment.Listener, SettingsFragment.Listener,
        PolygonDetailFragment.Listener, PointDetailFragment.Listener, LayerDetailFragment.Listener,
        MagicMenuPopupWindow.Listener, SpotIconPicker.OnIconPickedListener,
        TrackModeDialogFragment.OnTrackModeListener, LayersPopup.Listener, MyFusedLocation.Listener {

    val app: App = App.getInstance()
    /**
     * Read through app on each access rather than kept here.
     */
    val mmCore: MeasureMapCore get() = app.mmCore
    /**
     * Read on each access, so every use sees the current settings object.
     */
    private val settings get() = SettingsPrefs.instance

    /** The small preview map that toggles the map type; it shows the type a tap switches to. */
    var mapTypeMap: GoogleMap? = null
    /** Set when the camera settles, so the drawer header looks up the new place when opened. */
    var needPlaceUpdate = true

    /**
     * The lateinit fields are set in initViews and initAboveViews; reading one earlier throws.
     * crosshairOperation's setter uses magicMenu, so it must not be set before the menu exists.
     */
    lateinit var settingsFragment: SettingsFragment
    private lateinit var searchFragment: SearchDropdownFragment
    private lateinit var polygonDetailFragment: PolygonDetailFragment
    private lateinit var pointDetailFragment: PointDetailFragment
    private lateinit var layerDetailFragment: LayerDetailFragment
    private lateinit var magicMenu: MagicMenuPopupWindow
    private lateinit var operationDrawable: CrosshairOperationDrawable
    private lateinit var iapManager: IapManager
    /**
     * Non-null only while a grid is being placed; each camera move redraws it, and finishing the
     * grid sets it back to null.
     */
    private var gridView: AwesomeGridFieldView? = null

    /** Magic menu buttons and the crosshair operation each one selects. */
    private val operationButtons = mapOf(R.id.rbCrosshairOpAdd to 0, R.id.rbCrosshairOpInsert to 3,
            R.id.rbCrosshairOpMove to 4, R.id.rbCrosshairOpDelete to 5, R.id.rbCrosshairOpRectangle to 6,
            R.id.rbCrosshairOpCircle to 7, R.id.rbCrosshairOpInfo to 8, R.id.rbCrosshairOpPen to 10,
            R.id.rbCrosshairOpContour to 11)

    /** 0 areas, 1 routes (polygons without surface), 2 spots. */
    var crosshairMode: Int
        get() = MapSettings.crosshairMode
        set(value) {
            // Stored first, so updateCrosshair and updateHelpText below see the new mode.
            MapSettings.crosshairMode = value
            binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarCrosshairMode.setImageResource(when (value) {
                1 -> R.drawable.ic_crosshair_mode_lines_light
                2 -> R.drawable.ic_spot_selected
                else -> R.drawable.ic_crosshair_mode_polygons_light
            })
            // Snap to road is offered only in route mode.
            binding.layoutAboveViews.fabSnapToRoad.setVisible(value == 1)
            // The icon picker opens each time spot mode is set, whatever path set it.
            if (value == 2) SpotIconPicker(this, binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarCrosshairMode, this).show()
            mmCore.updateCrosshair()
            updateHelpText()
        }

    /** The operation a crosshair tap runs: 0 add, 3 insert, 4 move, 5 delete, 6 rectangle, 7 circle, 8 info, 9 split, 10 pen, 11 contour. */
    var crosshairOperation: Int
        get() = MapSettings.crosshairOp
        set(value) {
            // The old operation is kept before it is overwritten.
            MapSettings.prevCrosshairOp = MapSettings.crosshairOp
            MapSettings.crosshairOp = value
            // Listening is off while the setter checks the button, so the menu's change listener
            // does not set the operation again or hide the menu.
            magicMenu.setOnCheckedListening(false)
            // For 9 no entry matches, so the check is cleared; for 4 the move button is checked.
            operationButtons.entries.firstOrNull { it.value == value }?.let { magicMenu.check(it.key) } ?: magicMenu.clearCheck()
            magicMenu.setOnCheckedListening(true)
            // Whatever was in progress is ended before the crosshair is updated for the new
            // operation.
            mmCore.finishOperation()
            mmCore.updateCrosshairOnMove()
        }

    override fun inflateLayout() = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The core's view models and listener calls need this activity before the fragments of
        // the layout are created.
        mmCore.setActivity(this)
        // Set before super.onCreate as well, since the fragments may call the core while they are
        // created.
        mmCore.setListener(this)
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter(ACTION_PUSH_MESSAGE))
        iapManager = IapManager(this, IapManagerReady, PurchaseSuccessLogger, false)
        FirebaseApi.init()
        // Only an update of the immediate kind triggers updateNowIfRequired.
        FirebaseApi.checkUpdateType { immediate -> if (immediate) updateNowIfRequired() }
        // Asks the app to check for tile downloads at each creation of this screen.
        app.checkForTileDownloads()
        // These prompts can all open at one start, each as its own dialog.
        showStartPrompts()
    }

    override fun ActivityMainBinding.initViews(savedInstanceState: Bundle?) {
        val fragments = supportFragmentManager
        (fragments.findFragmentById(R.id.fMainMap) as MainMapFragment).apply { setListener(this@BaseMainActivity) }.initMap()
        // Each fragment comes from the layout by id and gets this activity as its listener.
        searchFragment = (fragments.findFragmentById(R.id.fSearchDropdown) as SearchDropdownFragment).apply { setListener(this@BaseMainActivity) }
        settingsFragment = (fragments.findFragmentById(R.id.fSettings) as SettingsFragment).apply { setListener(this@BaseMainActivity) }
        polygonDetailFragment = (fragments.findFragmentById(R.id.fPolygonDetail) as PolygonDetailFragment).apply { setListener(this@BaseMainActivity) }
        pointDetailFragment = (fragments.findFragmentById(R.id.fPointInfo) as PointDetailFragment).apply { setListener(this@BaseMainActivity) }
        layerDetailFragment = (fragments.findFragmentById(R.id.fLayerDetail) as LayerDetailFragment).apply { setListener(this@BaseMainActivity) }
        // Settings start hidden; the settings button shows them, and hideSettings or the back key
        // hides them.
        settingsFragment.requireView().setVisible(false)

        dlMain.addDrawerListener(DrawerStateListener(this, this@BaseMainActivity))
        // The drawers close before the chosen item runs.
        nvMenu.setNavigationItemSelectedListener { dlMain.closeDrawers(); onDrawerItemSelected(it.itemId); true }
        initToolbarTop()
        initAboveViews(savedInstanceState)
        // The crosshair, toolbar look, measure box and help text start from the stored settings.
        layoutCrosshair.crosshairView.setVisible(settings.showCrosshair)
        setToolbarTransparent(settings.showTransparentToolbar)
        updatePolygonMeasuresBox()
        updateHelpText()
    }

    private fun ActivityMainBinding.initToolbarTop() = with(layoutToolbarTop) {
        vsToolbarTop.setInAnimation(this@BaseMainActivity, R.anim.fade_in)
        vsToolbarTop.setOutAnimation(this@BaseMainActivity, R.anim.fade_out)
        // The listener is attached to the in-animation that was just set, so it fires when the top
        // toolbar switches.
        vsToolbarTop.inAnimation.setAnimationListener(ToolbarAnimationListener(this, this@BaseMainActivity))
        // Every edit runs a new search with the full text.
        etToolbarSearch.doAfterTextChanged { searchFragment.search(it.toString()) }
        // A first tap clears the text; a tap on an empty field closes the search.
        ibSearchClear.setOnClickListener { if (etToolbarSearch.text.isEmpty()) searchFragment.hideSearch() else etToolbarSearch.setText("") }
        btnSearchVoice.setOnClickListener { startVoiceSearch(etToolbarSearch) }
        with(layoutToolbarTopInner) {
            // The drawer is switched back to its menu page first, since a detail page may still be
            // showing.
            ibToolbarMenu.setOnClickListener { vsDrawer.displayedChild = 0; dlMain.openDrawer(GravityCompat.START) }
            // Page 0 is the search page; showGeometries uses page 2 of the same dropdown.
            ibToolbarSearch.setOnClickListener { searchFragment.displayedChild = 0; showSearch() }
            ibToolbarGeometries.setOnClickListener { showGeometries() }
            ibToolbarCrosshairMode.setOnClickListener { view ->
                PopupMenu(this@BaseMainActivity, view).apply {
                    inflate(R.menu.crosshair_mode)
                    setOnMenuItemClickListener { onCrosshairModeSelected(it.itemId); true }
                }.show()
            }
            ibToolbarMyLocation.setOnClickListener { showMyLocation() }
            // A long press cycles the location mode 0, 1, 2 and back to 0; with no location helper
            // nothing happens.
            ibToolbarMyLocation.setOnLongClickListener { mmCore.mMyFusedLocation?.let { it.mode = (it.mode + 1) % 3 }; true }
            ibToolbarSnapshot.setOnClickListener { takeSnapshot() }
            // The fragment is refreshed from the settings before it is shown.
            ibToolbarSettings.setOnClickListener { settingsFragment.update(); settingsFragment.requireView().setVisible(true) }
            // Flips the help box to the opposite of the stored setting.
            ibToolbarHelp.setOnClickListener { onHelpboxChecked(null, !settings.showHelpbox) }
        }
    }

    private fun ActivityMainBinding.initAboveViews(savedInstanceState: Bundle?) = with(layoutAboveViews) {
        magicMenu = MagicMenuPopupWindow(this@BaseMainActivity, R.id.rgMagicMenu, this@BaseMainActivity)
        // Only buttons in operationButtons change the operation; any other checked id is ignored.
        magicMenu.setOnCheckedChangeListener { _, checkedId ->
            operationButtons[checkedId]?.let { crosshairOperation = it; magicMenu.hide() }
        }
        magicMenu.setHelpChecked(settings.showHelpbox)
        // The drawable gets 2 dp in pixels, for example 6 on a density 3 screen.
        operationDrawable = CrosshairOperationDrawable(2 * resources.displayMetrics.density)
        layoutMagicMenu.btnMagic.setInteractionListener(MagicButtonListener(layoutMagicMenu.btnMagic, this@BaseMainActivity))
        layoutMagicMenu.btnMagic.isCanScroll = true
        // Shows the operation in force (MapSettings outlives the activity) on the button and menu.
        crosshairOperation = MapSettings.crosshairOp

        btnTrackMode.interactionListener = TrackModeListener(btnTrackMode, this@BaseMainActivity)
        btnTrackMode.isCanScroll = true
        // The track button keeps the visibility stored in MapSettings.
        btnTrackMode.setVisible(MapSettings.trackButtonVisibility == View.VISIBLE)
        btnColorPicker.setOnClickListener {
            ColorPickerPopupWindow(this@BaseMainActivity, it, settings.areaColor, settings.lineColor,
                    listener = ColorPickerListener(settings, this@BaseMainActivity)).show()
        }
        fabSnapToRoad.setOnClickListener {
            // Snap to road runs only after the user confirms it.
            confirm(R.string.snap_to_road, R.string.snap_to_road_confirm, R.string.ok, SnapToRoadConfirm(this@BaseMainActivity, this@initAboveViews))
        }
        ivCompass.setOnClickListener { mmCore.resetCompass() }
        // Cancelling the info operation returns to add (0).
        ibInfoOpCancel.setOnClickListener { crosshairOperation = 0 }
        scaleBar.setVisible(settings.showScaleBar)

        // This MapView gets the saved state; its resume, pause and destroy are forwarded in the
        // lifecycle methods below.
        layoutMapType.mvMapType.onCreate(savedInstanceState)
        layoutMapType.mvMapType.getMapAsync { map ->
            mapTypeMap = map
            // Core map type 1 shows the normal map here, and any other type shows satellite.
            map.mapType = if (mmCore.mapType == 1) GoogleMap.MAP_TYPE_NORMAL else GoogleMap.MAP_TYPE_SATELLITE
            // Gestures are off, so the small map cannot be moved; on camera idle it follows the
            // main map.
            map.uiSettings.isAllGesturesEnabled = false
        }
        // Goes through doWithMap, so the toggle waits until the main map is ready.
        layoutMapType.cvMapType.setOnClickListener { mmCore.doWithMap(MapTypeToggle(this@BaseMainActivity)) }

        with(layoutToolbarBottom) {
            ibToolbarExpand.setOnClickListener { elToolbarBottom.toggle() }
            with(layoutToolbarBottomInner) {
                ibToolbarUndo.setOnClickListener { mmCore.doUndo() }
                ibToolbarRedo.setOnClickListener { mmCore.doRedo() }
                ibToolbarLockPolygon.setOnClickListener {
                    // With no current polygon an error is shown in place of the dialog.
                    mmCore.currentPolygon?.let { showLockPolygonDialog(it) } ?: showErrorMessage(getString(R.string.no_current_polygon))
                }
                ibToolbarClearMap.setOnClickListener { showClearMapDialog() }
                // The provider picked in the popup becomes the map's (the fragment's own call only reports it).
                ibToolbarMapSources.setOnClickListener { LayersPopup(this@BaseMainActivity, object : LayersPopup.Listener {
                    override fun onMapProviderChanged(mapProvider: Int) = mmCore.setMapProvider(mapProvider).also { updateToolbarButtonColors() }
                }).show(it) }
                // Flips the show/hide panel.
                ibToolbarShowHide.setOnClickListener { layoutToolbarHideShow.root.setVisible(!layoutToolbarHideShow.root.isVisible) }
            }
        }
        with(layoutToolbarHideShow) {
            // Each switch is checked from the settings before its listener is set, so the setup
            // does not fire onShowHideChanged.
            val switches = mapOf(swShowHideCrosshair to settings.showCrosshair, swShowHidePolygons to settings.showPolygons,
                    swShowHidePins to settings.showPins, swShowHideLabels to settings.showLabels,
                    swShowHideHoles to settings.showHoles, swShowHideSpots to settings.showSpots)
            switches.forEach { (switch, checked) ->
                switch.isChecked = checked
                switch.setOnCheckedChangeListener { view, isChecked -> onShowHideChanged(view, isChecked) }
            }
        }
    }

    /** Applies one show/hide switch to the settings and to what the map shows. */
    private fun onShowHideChanged(view: CompoundButton, checked: Boolean) {
        when (view.id) {
            R.id.swShowHideCrosshair -> { settings.showCrosshair = checked; crosshairView.setVisible(checked) }
            // Every polygon, holes included, follows this switch.
            R.id.swShowHidePolygons -> { settings.showPolygons = checked; mmCore.polygons.forEach { it.setPolygonShown(checked) } }
            R.id.swShowHidePins -> { settings.showPins = checked; mmCore.polygons.forEach { it.setPinsVisible(checked, false) } }
            R.id.swShowHideLabels -> { settings.showLabels = checked; mmCore.polygons.forEach { it.setLabelsVisible(checked) } }
            // Only holes are affected, so holes can be hidden while other polygons stay shown.
            R.id.swShowHideHoles -> { settings.showHoles = checked; mmCore.polygons.filter { it.isHole }.forEach { it.setPolygonShown(checked) } }
            R.id.swShowHideSpots -> { settings.showSpots = checked; mmCore.spots.forEach { it.setPointVisible(checked) } }
        }
        // Re-clusters after every switch, since the set of shown items has changed.
        mmCore.cluster()
    }

    private fun onDrawerItemSelected(id: Int) {
        when (id) {
            // The file browser opens in load mode and its result goes to loadSelectedFiles.
            R.id.menu_load -> startFileBrowser(true) { loadSelectedFiles(it) }
            R.id.menu_save -> startSaveActivity(SaveFinishedCallback)
            R.id.menu_export -> ExportDialogFragment.newInstance().show(supportFragmentManager, null)
            R.id.menu_polygons -> showGeometries()
            R.id.menu_focus_all -> mmCore.focusOnAllGeometries()
            R.id.menu_clear_pins -> showClearMapDialog()
            R.id.menu_snapshot -> takeSnapshot()
            R.id.menu_my_cloud -> startActivity(Intent(this, MyCloudActivity::class.java))
            // The offliner's framing map opens on the provider, map type and area the main map shows.
            R.id.menu_map_offliner -> startActivity(Intent(this, MapOfflinerActivity::class.java).putExtra("map_provider", mmCore.mapProvider)
                    .putExtra("map_type", mmCore.mapType).putExtra("bounds_sw", mmCore.mapBounds?.southwest).putExtra("bounds_ne", mmCore.mapBounds?.northeast))
            R.id.menu_buy_next -> showBuyMeasureMapDialog()
            R.id.menu_stats -> showStats()
            R.id.menu_about -> showAbout()
            // The help item always turns help on; the toolbar help button toggles it.
            R.id.menu_help -> onHelpboxChecked(null, true)
            R.id.menu_signout -> signOutWithDialog()
        }
    }

    private fun onCrosshairModeSelected(itemId: Int) {
        // Only a current polygon that is not locked counts as a drawing in progress.
        val drawing = mmCore.currentPolygon?.takeIf { !it.isLocked }
        when (itemId) {
            // Leaving route mode while a route is being drawn asks first; otherwise the mode
            // changes at once.
            R.id.menu_crosshair_mode_polygons -> if (drawing?.noSurface == true)
                confirm(R.string.crosshair_mode_polygon, R.string.help_toolbar_no_surface, R.string.ok, CrosshairResetDialogCallback(this))
            else crosshairMode = 0
            // The route mode turns the open drawing into a polygon without surface.
            R.id.menu_crosshair_mode_routes -> { drawing?.setNoSurface(true, false); crosshairMode = 1 }
            // Spot mode with a drawing in progress asks first; otherwise it also resets the
            // operation to add.
            R.id.menu_crosshair_mode_spots -> if (drawing != null)
                confirm(R.string.crosshair_mode_spot, R.string.spot_select_msg, R.string.ok, CrosshairModeDialogCallback(this))
            else { crosshairMode = 2; crosshairOperation = 0 }
        }
    }

    private fun showStartPrompts() {
        // The other editions of the app moved into this package; their users are sent here.
        if (packageName != LITE_PACKAGE)
            // Every package but LITE_PACKAGE shows this prompt at each start; the callback is told
            // whether LITE_PACKAGE is installed.
            confirm(R.string.app_moved, R.string.app_moved_desc, R.string.go_to_app, ConsolidateDialogCallback(isPackageInstalled(LITE_PACKAGE), this))
        // The prompt is skipped while TileFetcherIntentService is refreshing, since updateOldCache
        // sets isUpdatingTiles until the refresh ends.
        ViewModelProvider(this).get(TileViewModel::class.java).getOldCount { old ->
            if (old > 0 && !AppPrefs.instance.isUpdatingTiles)
                confirm(R.string.offline_maps_need_update, R.string.offline_maps_update_msg, R.string.update, OfflineMapsUpdate(this), OfflineMapsCancel)
        }
        // 0 is "not yet counted" (also after a dislike), -1 "never ask again" (after a like).
        val firstUse = AppPrefs.instance.firstInstallTimestamp
        // The first start only records the time. From then on, once more than RATE_DELAY_MILLIS
        // has passed, the request shows at every start until the stored value stops being
        // positive.
        if (firstUse == 0L) AppPrefs.instance.firstInstallTimestamp = System.currentTimeMillis()
        else if (firstUse > 0 && System.currentTimeMillis() - firstUse > RATE_DELAY_MILLIS)
            confirm(R.string.rate_request_title, R.string.rate_request_msg, R.string.rate_app, RateLikeConfirm(this), RateDislikeConfirm)
    }

    /**
     * Every prompt here has a cancel button; without an explicit handler it uses
     * AlwaysTrueDialogCallback.
     */
    private fun confirm(@StringRes title: Int, @StringRes message: Int, @StringRes positive: Int,
                        onPositive: (MaterialDialog, Int) -> Boolean,
                        onCancel: (MaterialDialog, Int) -> Boolean = AlwaysTrueDialogCallback) =
            MaterialDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(positive, onPositive)
                    .setCancelButton(R.string.cancel, onCancel)
                    .create().show()

    /**
     * Clears the map, then the stored tables and cache, and returns true from the positive
     * handler.
     */
    private fun showClearMapDialog() = confirm(R.string.clear_map, R.string.clear_map_msg, R.string.clear, { _, _ ->
        mmCore.clearMap()
        mmCore.clearTablesAndCache()
        true
    }, ClearPinsDialogCallback)

    private fun showAbout() {
        val about = AboutBinding.inflate(layoutInflater)
        // The about page shows the build's version name.
        about.aboutVersionName.text = BuildConfig.VERSION_NAME
        about.btnRating.setOnClickListener { goToMarket() }
        about.btnBuyNext.setOnClickListener { showBuyMeasureMapDialog() }
        about.btnFeedback.setOnClickListener { emailDeveloper(R.string.feedback) }
        about.llContactDev.setOnClickListener { emailDeveloper(R.string.contact_developer) }
        about.btnTerms.setOnClickListener { openUrl(IntroLoginFragment.TERMS_URL) }
        about.btnPrivacy.setOnClickListener { openUrl(IntroLoginFragment.PRIVACY_URL) }
        about.btnWebsite.setOnClickListener { openUrl(WEBSITE_URL) }
        about.btnWhatsNext.setOnClickListener {
            MaterialDialog.Builder(this).setTitle(R.string.whats_new).setCustomView(R.layout.whats_new)
                    .setCancelButton(R.string.close, AlwaysTrueDialogCallback).create().show()
        }
        // Closing the about dialog goes through AboutDialogDismiss.
        MaterialDialog.Builder(this).setCustomView(about.root).setCancelButton(R.string.close, AboutDialogDismiss).create().show()
    }

    /** An email about this app and version; the code names no address, so the user's mail app asks for one. */
    private fun emailDeveloper(@StringRes subject: Int) = startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, "${getString(subject)}: ${getString(R.string.app_name)} ${BuildConfig.VERSION_NAME}"))

    /** The user's totals and the skill level they reach: skill_xp holds the shapes, points and spots each level takes. */
    private fun showStats() = FirebaseApi.getTotals { polygons, points, spots ->
        val stats = DialogStatsBinding.inflate(layoutInflater)
        // Each polygon, point and spot counts as one unit of experience.
        val xp = polygons + points + spots
        val levelXp = resources.getIntArray(R.array.skill_xp)
        // The level is the last threshold reached. With thresholds 0, 10, 50 and 25 units the
        // level is 1, and the progress is (25 - 10) * 100 / (50 - 10) = 37.
        val level = levelXp.indexOfLast { xp >= it }
        stats.tvSkillLevel.text = resources.getStringArray(R.array.skill_levels)[level]
        // At the top level there is no next threshold, so the progress is 100.
        stats.rp.progress = levelXp.getOrNull(level + 1)?.let { next -> ((xp - levelXp[level]) * 100 / (next - levelXp[level])).toInt() } ?: 100
        stats.tvInfo.text = getString(R.string.stats_text, polygons, points, spots)
        MaterialDialog.Builder(this).setTitle(R.string.stats).setCustomView(stats.root)
                .setCancelButton(R.string.close, AlwaysTrueDialogCallback).create().show()
    }

    private fun showSearch() {
        // Child 1 of the top toolbar is the search field; hideSearchView switches back to child 0.
        binding.layoutToolbarTop.vsToolbarTop.displayedChild = 1
        searchFragment.showDropdown()
    }

    private fun showGeometries() {
        searchFragment.displayedChild = 2
        searchFragment.updateGeometries()
        showSearch()
    }

    private fun startVoiceSearch(searchText: EditText) {
        // Without speech recognition only a snackbar is shown.
        if (!Utils.hasVoiceSearch(this)) return showSnackBar(R.string.voice_search_not_supported)
        // The request gets an auto-numbered code, and only an OK result with data reaches the
        // callback; the first match fills the search field.
        startForResultIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)) { data ->
            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { searchText.setText(it) }
                    ?: showSnackBar(R.string.voice_no_match_found)
        }
    }

    private fun showMyLocation() {
        // A disabled GPS only brings a warning; the focus is still turned on.
        if (!(getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER))
            confirm(R.string.gps_disabled, R.string.msg_gps_off, R.string.ok, GpsEnabledConfirm)
        // The focus waits for the first location when there is none yet (onLocationChanged).
        MapSettings.isFocusOnMyLocation = true
        // Without a known location the camera waits for onLocationChanged.
        mmCore.myLocation?.let { mmCore.doWithMap(MyLocationCameraAction(it)) }
    }

    fun showMyLocationNoZoom() {
        // Moves to the location and keeps the current zoom.
        mmCore.myLocation?.let { mmCore.animateToPosition(LatLng(it.latitude, it.longitude)) }
    }

    private fun takeSnapshot() = mmCore.takeSnapshotAndSave { saved ->
        showSnackBar(if (saved) R.string.snapshot_saved else R.string.snapshot_error)
    }

    //region Files and URLs
    private fun loadSelectedFiles(data: Intent) {
        // The browser passes the selection through ObjectHolder under an id in the result; if
        // nothing is returned, nothing is loaded.
        ObjectHolder.take<Map<String, AwesomeFile>>(data.getIntExtra(FileBrowserActivity.EXTRA_SELECTED_FILES_OBJECT_ID, -1))?.let { files ->
            replaceGeometries { it.loadFiles(files.values.toList(), ::onProjectLoaded) }
        }
    }

    fun loadMMPFromUrl(url: String) = replaceGeometries { it.loadMMPFromUrl(url, ::onProjectLoaded) }

    /** Loaded projects replace what the map shows and stores, once the loader has read them. */
    private fun replaceGeometries(load: (ProjectLoader) -> Unit) {
        // The spinner stays on until onProjectLoaded turns it off.
        setOperationLoading(true)
        // Each load gets its own loader.
        load(ProjectLoader())
    }

    private fun onProjectLoaded(geometries: AwesomeGeometriesList) {
        // Turns the spinner off and refreshes the measure box for the loaded project.
        setOperationLoading(false)
        updatePolygonMeasuresBox()
    }

    /**
     * The file browser opens in save mode; with no path in the result nothing is saved.
     */
    fun startSaveActivity(finished: () -> Unit) = startFileBrowser(false) { data ->
        data.getStringExtra(FileBrowserActivity.EXTRA_PATH)?.let { path ->
            FileTask.saveMmp(this, path, data.getIntExtra(FileBrowserActivity.EXTRA_ACTION, -1),
                    mmCore.polygons, mmCore.spots, SaveActivityFinishedCallback(finished))
        }
    }

    /** A project link from My Cloud (action LOAD_URL) is loaded once the user confirms. */
    private fun handleIntent(intent: Intent) {
        val url = intent.getStringExtra("project_url")
        if (intent.action == MyCloudActivity.ACTION_LOAD_URL && url != null) {
            // The action is cleared before the prompt, so the same intent does not ask again when
            // it is handled a second time.
            intent.action = null
            confirm(R.string.import_from_url, R.string.clear_map_load_data, R.string.menu_load, LoadFileUrlConfirm(url, this), HandleIntentConfirm)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored, so initMapViews can handle it after the session has loaded when the map is not
        // ready yet.
        setIntent(intent)
        if (mmCore.map != null) handleIntent(intent)
    }

    /** Push messages (MyFirebaseMessagingService): a project link is offered for loading, any other link for opening. */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With a project link the OK button offers to load it; otherwise it opens the url
            // extra.
            val projectUrl = intent.getStringExtra("project_url")
            // The message joins the title and msg extras on separate lines and leaves out a
            // missing one.
            MaterialDialog.Builder(this@BaseMainActivity)
                    .setMessage(listOfNotNull(intent.getStringExtra("title"), intent.getStringExtra("msg")).joinToString("\n"))
                    .setPositiveButton(R.string.ok, if (projectUrl != null) LoadFileUrlConfirm(projectUrl, this@BaseMainActivity)
                    else FirebasePayloadUrlCallback(intent.getStringExtra("url"), this@BaseMainActivity))
                    .setCancelButton(R.string.close, AlwaysTrueDialogCallback)
                    .create().show()
        }
    }
    //endregion

    //region Lifecycle
    /** While the screen is shown, the user is told when the connection goes and when it comes back. */
    private val network = NetworkConnectionManager(this, object : NetworkConnectionManager.Listener {
        override fun onAvailable() {
            // Closes the connection-lost dialog, if one is open, and reports that the connection
            // is back.
            connectionLostDialog?.dismiss()
            showSnackBar(R.string.back_online)
        }
        // A connection that is only about to go is not reported.
        override fun onLosing() {}
        override fun onLost() = showConnectionLost()
        override fun onUnavailable() = showConnectionLost()
    })
    private var connectionLostDialog: MaterialDialog? = null

    private fun showConnectionLost() {
        // Each loss opens a new dialog and keeps a reference to it for onAvailable.
        connectionLostDialog = MaterialDialog.Builder(this).setTitle(R.string.connection_lost).setMessage(R.string.connection_lost_sum)
                .setPositiveButton(R.string.ok, AlwaysTrueDialogCallback).create().apply { show() }
    }

    override fun onResume() {
        super.onResume()
        // Enabled here and disabled in onPause, so connection changes are reported only while the
        // screen is in front.
        network.enable()
        binding.layoutAboveViews.layoutMapType.mvMapType.onResume()
        mmCore.tileProvider?.onResume()
        // Location runs only when the setting allows it, and onPause always stops it.
        if (settings.showUserLocation) mmCore.mMyFusedLocation?.start()
    }

    override fun onPause() {
        network.disable()
        binding.layoutAboveViews.layoutMapType.mvMapType.onPause()
        mmCore.tileProvider?.onPause()
        mmCore.mMyFusedLocation?.stop()
        super.onPause()
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        // Stops the track timer, so no point is added after the screen is gone.
        binding.root.removeCallbacks(trackTick)
        binding.layoutAboveViews.layoutMapType.mvMapType.onDestroy()
        iapManager.destroy()
        // The counters are saved before the core is destroyed.
        FirebaseApi.saveCounts()
        mmCore.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys other than back keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // Back closes the first open layer in this order: drawer, magic menu, settings, search.
        // With none open it asks whether to close, save or cancel.
        when {
            binding.dlMain.isDrawerOpen(GravityCompat.START) -> binding.dlMain.closeDrawers()
            magicMenu.isShown -> magicMenu.hide()
            settingsFragment.requireView().isVisible -> hideSettings()
            searchFragment.isPanelShown -> searchFragment.hideSearch()
            else -> MaterialDialog.Builder(this).setTitle(R.string.close).setMessage(R.string.close_app_msg)
                    .setPositiveButton(R.string.close) { _, _ -> finish(); true }
                    .setNeutralButton(R.string.save, SaveDialogCallback(this))
                    .setCancelButton(R.string.cancel, KeyDownDialogCallback)
                    .create().show()
        }
        // Always reports the key as handled, so the system never finishes the activity by itself.
        return true
    }
    //endregion

    //region MeasureMapCore.Listener
    override val crosshairView get() = binding.layoutCrosshair.crosshairView
    /**
     * The core reads these views through the listener each time it needs them.
     */
    override val crosshairTitle: TextView get() = binding.layoutCrosshair.tvCrosshairDistance
    override val crosshairSubtitle: TextView get() = binding.layoutCrosshair.tvCrosshairAngle
    /** No S Pen on this host: a stylus is never detached. */
    override val isSPenDetached = false

    override fun onMapReady(map: GoogleMap) {
        // The wrapper layout passes map touches on to mapInteraction.
        binding.mapWrapperLayout.init(map, 0)
        binding.mapWrapperLayout.setOnMapInteractionListener(mapInteraction)
        binding.layoutAboveViews.scaleBar.setMap(map)
        // The core decides what each marker tap does.
        map.setOnMarkerClickListener { mmCore.handleMarkerClick(it) }
        map.setOnCameraMoveStartedListener { mmCore.tileProvider?.onCameraMoveStart() }
        // Every camera step updates the tiles, the crosshair readout, the scale bar, the compass
        // and any grid being placed.
        map.setOnCameraMoveListener {
            mmCore.tileProvider?.onCameraMove()
            mmCore.updateCrosshairOnMove()
            binding.layoutAboveViews.scaleBar.updateScale()
            // The compass turns against the bearing: a bearing of 30 degrees rotates it by -30.
            binding.layoutAboveViews.ivCompass.rotation = -map.cameraPosition.bearing
            gridView?.update()
        }
        map.setOnCameraIdleListener {
            // The core keeps the camera position from the moment it settles.
            mmCore.lastCameraPosition = map.cameraPosition
            mmCore.tileProvider?.onCameraIdle()
            mmCore.clusterManager?.onCameraIdle()
            // The small type map copies the settled camera.
            mapTypeMap?.moveCamera(CameraUpdateFactory.newCameraPosition(map.cameraPosition))
            needPlaceUpdate = true
        }
    }

    /** A tap on the map under the crosshair (not a drag or zoom) is a crosshair tap. */
    private val mapInteraction = object : MapWrapperLayout.OnMapInteractionListener {
        override fun onMapClick() = mmCore.handleCrosshairClick()
        // Zoom, scroll and rotate gestures are left to the map itself.
        override fun onZoomStarted() {}
        override fun onMapZoom(zoom: Float) {}
        override fun onZoomFinished() {}
        override fun onMapScrolling(touchX: Float, touchY: Float) {}
        override fun onMapRotating() {}
    }

    override fun setOperationText(text: String?) {
        binding.layoutAboveViews.tvInfoOp.text = text
        // A null text hides the operation box.
        binding.layoutAboveViews.llInfoOp.setVisible(text != null)
    }

    override fun setOperationIcon(id: Int) = binding.layoutAboveViews.layoutMagicMenu.fabMagic.setImageResource(id)

    override fun setOperationLoading(loading: Boolean) = binding.layoutToolbarTop.pbMainLoading.setVisible(loading)

    override fun showSnackBar(message: String) = snackBar(message)

    override fun showSnackBar(message: Spanned) = snackBar(message)

    fun showSnackBar(@StringRes message: Int) = snackBar(getString(message))

    // The snackbar manager holds a message waiting behind the one on screen only weakly, so the latest is kept here.
    private var lastSnackBar: Snackbar? = null

    /**
     * Each message shows for the long snackbar duration.
     */
    private fun snackBar(message: CharSequence) = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).also { lastSnackBar = it }.show()

    /**
     * Errors are shown as a snackbar in a colour of their own.
     */
    override fun showErrorMessage(message: String) = showSnackBar(Utils.getColoredString(message, "#f44444"))

    override fun showInfoWindow(inputGeo: BaseGeometry) {
        when (inputGeo) {
            // The preview map frames the polygon by its size, so the page is laid out first.
            is AwesomePolygon -> { showDetailDrawer(DRAWER_POLYGON); polygonDetailFragment.requireView().doOnLayout { polygonDetailFragment.setPolygon(inputGeo) } }
            is BasePoint -> { pointDetailFragment.setPoint(inputGeo); showDetailDrawer(DRAWER_POINT) }
        }
    }

    override fun showLayerInfoWindow(layer: MBTilesOfflineProvider?) {
        // A null layer is passed on to the fragment unchanged.
        layerDetailFragment.setLayer(layer)
        showDetailDrawer(DRAWER_LAYER)
    }

    /** The drawer shows one detail page, locked open until the page hides it. */
    private fun showDetailDrawer(page: Int) {
        binding.vsDrawer.displayedChild = page
        // The start drawer is locked open; the swipe that would close it is disabled.
        binding.dlMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, GravityCompat.START)
    }

    /**
     * Closes the start drawer the detail page is shown in.
     */
    override fun hideDetailDrawer() = binding.dlMain.closeDrawer(GravityCompat.START)

    override fun showLockPolygonDialog(poly: AwesomePolygon) {
        val dialogBinding = DialogLockPolygonBinding.inflate(layoutInflater)
        // A polygon without a title set opens with an empty name field.
        dialogBinding.etName.setText(if (poly.isTitleSet) poly.title else "")
        // The close switch starts on for a polygon that has a surface, and off for a route.
        dialogBinding.swClose.isChecked = !poly.noSurface
        // The lock switch always starts on.
        dialogBinding.swLock.isChecked = true
        MaterialDialog.Builder(this).setTitle(R.string.lock_polygon).setCustomView(dialogBinding.root)
                .setPositiveButton(R.string.ok, LockPolygonConfirmListener(dialogBinding, poly, this))
                .setCancelButton(R.string.cancel, AlwaysTrueDialogCallback)
                .create().show()
    }

    override fun showBuyMeasureMapDialog() = showBuyDialog()

    /**
     * After the map is cleared the measure box is hidden, since there is no current polygon.
     */
    override fun onMapCleared() = updatePolygonMeasuresBox()

    override fun onSavingChanges() {
        binding.tvAutosave.setText(R.string.saving)
        binding.tvAutosave.setVisible(true)
    }

    override fun onChangesSaved() {
        binding.tvAutosave.setText(R.string.autosaved)
        // The "autosaved" note disappears after 1.5 seconds.
        binding.tvAutosave.postDelayed({ binding.tvAutosave.setVisible(false) }, 1500)
    }

    /** Nothing in the code shows what this refreshes. */
    override fun updateNextMenuOpen() {}

    /** Shows the current polygon's area and perimeter; SnapToRoadTask calls it off the UI thread. */
    override fun updatePolygonMeasuresBox() = runOnUiThread {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread.
        val polygon = mmCore.currentPolygon
        with(binding.layoutAboveViews.layoutMeasureInfo) {
            // With no current polygon the box is hidden and left unfilled.
            root.setVisible(polygon != null)
            polygon ?: return@runOnUiThread
            tvInfoArea.text = "${getString(R.string.area)}: ${MeasureUtil.areaToString(polygon.area)}"
            tvInfoPerimeter.text = "${getString(R.string.perimeter)}: ${MeasureUtil.distanceToString(polygon.perimeter)}"
        }
    }

    override fun updateSlideMeModeIcon() {
        // The button shows the operation drawable, which is then set to the current operation.
        binding.layoutAboveViews.layoutMagicMenu.fabMagic.setImageDrawable(operationDrawable)
        operationDrawable.setOperation(MapSettings.crosshairOp)
    }

    override fun updateHelpText() {
        // The help box follows the setting; its text depends only on the operation, and 0 or any
        // unlisted value shows the add help.
        binding.layoutAboveViews.tvHelpbox.setVisible(settings.showHelpbox)
        binding.layoutAboveViews.tvHelpbox.setText(when (MapSettings.crosshairOp) {
            3 -> R.string.help_insert_1
            4 -> R.string.help_move_1
            5 -> R.string.help_delete
            6 -> R.string.help_rectangle_1
            7 -> R.string.help_circle_1
            8 -> R.string.help_info
            9 -> R.string.help_split_poly_1
            10 -> R.string.help_draw_mode_crosshair_1
            11 -> R.string.help_contour_layer_1
            else -> R.string.help_add
        })
    }

    override fun onPolygonRemoved(poly: AwesomePolygon) = updatePolygonMeasuresBox()
    //endregion

    //region MainMapFragment.Listener, LayersPopup.Listener
    override fun initMapViews(googleMap: GoogleMap, loadSession: Boolean) {
        // A new location helper is made for each map; it starts only if showing the user's
        // location is enabled.
        mmCore.mMyFusedLocation = MyFusedLocation(this, googleMap, this).also { if (settings.showUserLocation) it.start() }
        if (loadSession) {
            setOperationLoading(true)
            // After the stored session loads, any pending project link in the intent is offered.
            ProjectLoader().loadFromDatabase { onProjectLoaded(it); handleIntent(intent) }
        }
    }

    /**
     * Closes every drawer.
     */
    override fun hideMenu() = binding.dlMain.closeDrawers()

    /**
     * Retints the toolbar buttons after the provider changes.
     */
    override fun onMapProviderChanged(tileProvider: Int) = updateToolbarButtonColors()
    //endregion

    //region SearchDropdownFragment.Listener
    override fun setSearchLoaderVisible(loading: Boolean) = binding.layoutToolbarTop.clpSearch.setVisible(loading)

    override fun showLocation(point: LatLng, title: String) {
        // Waits for the map; each marker added is also kept in MapSettings.searchResults.
        mmCore.doWithMap { map ->
            map.addMarker(MarkerOptions().position(point).title(title))?.let {
                (MapSettings.searchResults as MutableList<Marker>).add(it)
            }
        }
        // The camera moves to the point even before the marker exists.
        mmCore.animateToPosition(point)
    }

    override fun displaySearchResult(result: MapboxFeature) = showLocation(result.position, result.title)

    override fun focusOnPosition(latLng: LatLng) = mmCore.animateToPosition(latLng)

    override fun hideSearchView() {
        // Returns the top toolbar to its normal child and hides the keyboard.
        binding.layoutToolbarTop.vsToolbarTop.displayedChild = 0
        hideSoftKeyboard()
    }

    override fun resetCrosshair() = with(crosshairView) {
        // Moves the crosshair back by its own offset with a duration of 300: an offset of (40,
        // -20) moves it by (-40, 20).
        mmCore.moveCrosshairBy(-translationX.toInt(), -translationY.toInt(), 300, null)
    }

    override fun hideSoftKeyboard() = hideSoftKeyboard(binding.root.windowToken)

    override fun showSearchSoftKeyboard() {
        // Focus is given to the field before the keyboard is shown.
        binding.layoutToolbarTop.etToolbarSearch.requestFocus()
        showSoftKeyboard(binding.layoutToolbarTop.etToolbarSearch)
    }

    override fun getCrosshairCenter(): LatLng = mmCore.getCrosshairCenter()

    override fun focusOnGeometry(geometry: BaseGeometry) = mmCore.focusOnGeometry(geometry)

    override fun addPolygonPoint(point: LatLng) = mmCore.addPolygonPoint(point)

    override fun getSearchEditText(): EditText? = binding.layoutToolbarTop.etToolbarSearch
    //endregion

    //region SettingsFragment.Listener
    override fun onMeasureChanged() {
        // The core recomputes the measures first, so the box shows the new values.
        mmCore.reloadMeasures()
        updatePolygonMeasuresBox()
    }

    override fun onMapTypeChanged() {
        // Uses the same map type rule as at setup, then retints the menu icon and the toolbar
        // buttons.
        mapTypeMap?.mapType = if (mmCore.mapType == 1) GoogleMap.MAP_TYPE_NORMAL else GoogleMap.MAP_TYPE_SATELLITE
        updateMenuIcon()
        updateToolbarButtonColors()
    }

    override fun onCrosshairReset() = resetCrosshair()

    override fun onColorsChanged() {
        // The settings fragment and the colour button both show the new colours.
        settingsFragment.reloadColors()
        binding.layoutAboveViews.btnColorPicker.invalidate()
    }

    override fun hideSettings() = settingsFragment.requireView().setVisible(false)

    override fun setMyLocationVisible(visible: Boolean) {
        // The map's location layer is updated, then location updates start or stop.
        mmCore.doWithMap(MyLocationMapCallback)
        mmCore.mMyFusedLocation?.let { if (visible) it.start() else it.stop() }
    }

    override fun setScaleBarVisible(visible: Boolean) = binding.layoutAboveViews.scaleBar.setVisible(visible)

    override fun setToolbarTransparent(transparent: Boolean) {
        // The same background goes to both toolbars, and the buttons are retinted for it.
        val color = if (transparent) Color.TRANSPARENT else Color.WHITE
        binding.layoutToolbarTop.cvToolbarTop.setCardBackgroundColor(color)
        binding.layoutAboveViews.layoutToolbarBottom.cvToolbarBottom.setCardBackgroundColor(color)
        updateToolbarButtonColors()
    }

    /** Re-tints the toolbar buttons for the map behind them (SettingsPrefs.darkToolbar). */
    fun updateToolbarButtonColors() {
        // Only direct children of the two toolbar rows that are ToolbarImageButtons are retinted.
        listOf<ViewGroup>(binding.layoutToolbarTop.layoutToolbarTopInner.root,
                binding.layoutAboveViews.layoutToolbarBottom.layoutToolbarBottomInner.llToolbar)
                .flatMap { it.children.toList() }.filterIsInstance<ToolbarImageButton>().forEach { it.tintDrawable(0) }
    }

    fun updateMenuIcon() = binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarMenu.tintDrawable(0)

    fun updateMenuHeader() {
        // Without a header address view nothing is looked up.
        val address = binding.nvMenu.getHeaderView(0)?.findViewById<TextView>(R.id.menu_address_tv) ?: return
        // Looks up the address of the camera target; a null answer shows the no-address text.
        mmCore.cameraPosition?.target?.let { target ->
            AddressGetter.loadAddress(target) { address.text = it ?: getString(R.string.no_address) }
        }
    }
    //endregion

    //region PolygonDetailFragment.Listener
    override fun playSound(soundId: Int) = mmCore.playSound(soundId)

    override fun onChangeCrosshairMode(crosshairMode: Int) {
        // The value received here is applied as the crosshair operation.
        crosshairOperation = crosshairMode
    }

    override fun showBufferDialog(polygonId: String) = BufferDialogFragment.newInstance(polygonId).show(supportFragmentManager, null)

    /** Lays a grid of dw x dh cells over the polygon; the user places it and a tap creates it. */
    override fun createPolygonGrid(polygon: AwesomePolygon, dw: Double, dh: Double) = mmCore.doWithMap { map ->
        val grid = AwesomeGridFieldView(this, map, polygon, dw, dh)
        // Once drawing finishes the grid view is removed and the field cleared, so camera moves
        // stop updating it.
        grid.setOnGridListener(object : AwesomeGridFieldView.OnGridListener {
            override fun onGridChanged(polygon: AwesomePolygon, cellWidth: Double, cellHeight: Double, validCellsCount: Int) {}
            override fun onGridDrawFinished() {
                binding.mapWrapperLayout.removeView(grid)
                gridView = null
            }
        })
        gridView = grid
        // Added with a size of 0 by 0 to the map's wrapper layout and drawn once at once.
        binding.mapWrapperLayout.addView(grid, ViewGroup.LayoutParams(0, 0))
        grid.update()
    }

    override fun onStartSplitOp() {
        // Split has no menu button, so the magic menu ends up with nothing checked.
        crosshairOperation = 9
    }
    //endregion

    //region MagicMenuPopupWindow.Listener
    override val mapWrapperLayout: MapWrapperLayout get() = binding.mapWrapperLayout

    override fun onPincisionClick() {
        magicMenu.hide()
        // Without the pro edition the upgrade dialog opens instead.
        if (hasProVersion()) PincisionDialogFragment().show(supportFragmentManager, null) else showUpgradeToProDialog("")
    }

    override fun onTrackModeClick() {
        magicMenu.hide()
        // Without the pro edition the upgrade dialog opens instead.
        if (hasProVersion()) showTrackModeDialog() else showUpgradeToProDialog("")
    }

    override fun onSnapToPointChecked(buttonView: CompoundButton?, checked: Boolean) {
        MapSettings.snapToPointEnabled = checked
        binding.layoutAboveViews.layoutMagicMenu.cvSnapToPoint.setVisible(checked)
        // Turning snapping off also removes the marker that shows the snap point.
        if (!checked) {
            MapSettings.snapMarker?.remove()
            MapSettings.snapMarker = null
        }
        // The crosshair is recomputed with the new snap setting.
        mmCore.updateCrosshairOnMove()
    }

    override fun onHelpboxChecked(buttonView: CompoundButton?, checked: Boolean) {
        // The help setting is mirrored into the stored setting, the magic menu and the settings
        // fragment before the text is refreshed.
        settings.showHelpbox = checked
        magicMenu.setHelpChecked(checked)
        settingsFragment.updateHelpSwitch()
        updateHelpText()
    }

    /** Pen drawing follows either the crosshair or a stylus (draw mode type 1). */
    override fun onDrawModeChanged(sgDrawMode: AwesomeSegmentedGroup?, checkedId: Int) {
        // Any other button than the pen sets type 0, drawing with the crosshair.
        MapSettings.drawModeType = if (checkedId == R.id.rbDrawModePen) 1 else 0
        updateHelpText()
    }

    /**
     * Opens the magic menu anchored to the magic button.
     */
    fun showSlideMeMenu() = magicMenu.show(binding.layoutAboveViews.layoutMagicMenu.btnMagic)
    //endregion

    //region SpotIconPicker.OnIconPickedListener
    override fun onIconPicked(iconId: Int, resId: Int) {
        // The icon is stored for later starts and given to the core for new spots; the mode button
        // shows it.
        settings.spotIcon = iconId
        mmCore.currentSpotIcon = iconId
        binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarCrosshairMode.setImageResource(resId)
    }
    //endregion

    //region Track mode
    fun showTrackModeDialog() = TrackModeDialogFragment().apply { setOnTrackModeListener(this@BaseMainActivity) }
            .show(supportFragmentManager, null)

    override fun onEnableTrackMode() = binding.layoutAboveViews.btnTrackMode.setVisible(true)

    override fun onDisableTrackMode() {
        // A running recording is stopped first, so no timer keeps adding points.
        if (MapSettings.isTrackModeStarted) toggleTrackMode()
        binding.layoutAboveViews.btnTrackMode.setVisible(false)
    }

    /** Starts or pauses recording: a point at my location every trackModeTime seconds, or each trackModeDistance metres (onLocationChanged). */
    fun toggleTrackMode() {
        MapSettings.isTrackModeStarted = !MapSettings.isTrackModeStarted
        // Any earlier tick is removed first, so a restart never runs two timers.
        binding.root.removeCallbacks(trackTick)
        val button = binding.layoutAboveViews.btnTrackMode
        if (MapSettings.isTrackModeStarted) {
            button.showPause()
            // With trackModeTime 5 a point is added at once and then every 5000 ms; with 0 only
            // distance adds points.
            if (MapSettings.trackModeTime > 0) trackTick.run()
        } else button.showPlay()
    }

    private val trackTick: Runnable = object : Runnable {
        override fun run() {
            // Adds the point, then schedules the next tick on the root view.
            mmCore.addPointToCurrentLocation()
            binding.root.postDelayed(this, MapSettings.trackModeTime * 1000L)
        }
    }
    //endregion

    //region MyFusedLocation.Listener
    override fun onLocationChanged(location: Location) {
        // While focus is on, every location update moves the camera.
        if (MapSettings.isFocusOnMyLocation) mmCore.doWithMap(MyLocationCameraAction(location))
        val last = mmCore.currentPolygon?.lastPoint?.position
        // With trackModeDistance 10, a fix 12 m from the last point adds a point while one 8 m
        // away does not; with no last point the fix always adds one.
        if (MapSettings.isTrackModeStarted && MapSettings.trackModeDistance > 0 && (last == null ||
                        SphericalUtil.computeDistanceBetween(last, LatLng(location.latitude, location.longitude)) >= MapSettings.trackModeDistance))
            mmCore.addPointToCurrentLocation()
    }

    /**
     * The icon shows whether a location is available.
     */
    override fun onLocationAvailability(isLocationAvailable: Boolean) = binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarMyLocation
            .setImageResource(if (isLocationAvailable) R.drawable.ic_my_location_on else R.drawable.ic_my_location_off)

    /**
     * Once permission is granted, the map's location layer is updated.
     */
    override fun onLocationPermissionGranted() = mmCore.doWithMap(MyLocationMapCallback)

    /**
     * Normal mode shows the location icon, and every other mode shows the navigation icon.
     */
    override fun updateLocationIcon() = binding.layoutToolbarTop.layoutToolbarTopInner.ibToolbarMyLocation.setImageResource(
            if (mmCore.mMyFusedLocation?.mode == MyFusedLocation.MODE_NORMAL) R.drawable.ic_my_location_on else R.drawable.ic_navigation)
    //endregion

    companion object {
        // Local broadcasts with this action reach pushReceiver.
        private const val ACTION_PUSH_MESSAGE = "com.privotec.measuremap.action.FIREBASE_NOTIFICATION_RECEIVED"
        // The only package that is not sent the moved-app prompt.
        private const val LITE_PACKAGE = "com.privotec.measuremaplite"
        /** The app's website, as the GPX export names it. */
        private const val WEBSITE_URL = "http://www.mapmaker.example/"
        // Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
        private const val RATE_DELAY_MILLIS = 7L * 24 * 60 * 60 * 1000
        /** Pages of the drawer (vsDrawer): 0 is the menu. */
        private const val DRAWER_POLYGON = 1
        private const val DRAWER_POINT = 2
        private const val DRAWER_LAYER = 3
    }
}
