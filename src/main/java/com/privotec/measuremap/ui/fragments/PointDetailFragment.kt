/*
 * Shows and edits one map point or spot inside a drawer. The drawer holds a small map preview that
 * cannot be moved by touch, plus text fields, display switches and a spot icon and color picker.
 * The host calls setPoint, which stores the point, fills every view through setupUi and redraws
 * the preview through focusOnPoint; setupUi reads the binding, so the views must exist first.
 * Edits flow back to the point through the text watchers and through onCheckedChanged, and each
 * one either saves the point, calls runSave or moves the point. The GoogleMap arrives
 * asynchronously, so focusOnPoint skips drawing until onMapReady stores it and then calls it
 * again. Closing and deletion report back through the Listener's hideDetailDrawer.
 */
package com.privotec.measuremap.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.SpotIconSetPickerAdapter
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.custom.AddressGetter
import com.privotec.measuremap.custom.AwesomeColorPickerPopup
import com.privotec.measuremap.databinding.FragmentPointDetailBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithSpacing
import com.privotec.measuremap.extensions.generic.addTextWatcher
import com.privotec.measuremap.extensions.generic.extractDouble
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.setTextNoWatch
import com.privotec.measuremap.extensions.generic.setTintColor
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.extensions.project.showInGoogleMaps
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry.Companion.TYPE_POINT
import com.privotec.measuremap.model.map.base.BaseGeometry.Companion.TYPE_SPOT
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.ui.activity.StreetViewActivity
import com.privotec.measuremap.ui.fragments.base.BaseSaveFragment
import com.privotec.measuremap.utils.ElevationApi
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide
import com.privotec.measuremap.utils.decimalToDM
import com.privotec.measuremap.utils.decimalToDMS
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.maps.PendingResult
import com.google.maps.model.ElevationResult
import com.dorsadex.android.custom.SystemBarTintManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.jetbrains.anko.dip

/**
 * Acts as the map-ready callback for the MapView and as the single checked-change listener for all
 * four switches, telling them apart by view id.
 */
class PointDetailFragment : BaseSaveFragment<FragmentPointDetailBinding>(),
        OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener {

    private val app = App.getInstance()
    /**
     * mmCore supplies the map type used for the preview and handles deletion with confirmation.
     */
    private val mmCore = app.mmCore

    /**
     * Stays null until onMapReady; every use goes through a null check, so map work requested
     * earlier is skipped and redone from onMapReady.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Optional; when no listener is set, closeWindow does nothing.
     */
    private var listener: Listener? = null


    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The point being shown, null until setPoint; each handler and doPoint returns early while it
     * is null, so edits made before a point is set are dropped.
     */
    private var point: BasePoint? = null

    /**
     * Used to push the elevation result back onto the main thread; the SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun inflateView(inflater: LayoutInflater): FragmentPointDetailBinding {
        return FragmentPointDetailBinding.inflate(inflater)
    }

    /**
     * The MapView gets its lifecycle calls by hand, so it is destroyed here while the binding
     * still exists.
     */
    override fun onDestroyView() {
        binding.mv.onDestroy()
        super.onDestroyView()
    }

    /**
     * Icon id and color start at 0 and change only through the icon picker and the color popup;
     * updateIcons reads both.
     */
    private var currentSpotIcon = 0
    private var currentSpotIconColor = 0

    /**
     * MapView needs onCreate and onResume forwarded by hand before getMapAsync, which later calls
     * onMapReady on this fragment.
     */
    override fun FragmentPointDetailBinding.initViews() {
        val activity = requireActivity()
        MapsInitializer.initialize(activity)
        binding.mv.onCreate(null)
        binding.mv.onResume()
        binding.mv.getMapAsync(this@PointDetailFragment)

        addTextWatchers(binding)

        binding.swShowDescOnMap.setOnCheckedChangeListener(this@PointDetailFragment)
        binding.swShowInReport.setOnCheckedChangeListener(this@PointDetailFragment)
        binding.swShowSpotName.setOnCheckedChangeListener(this@PointDetailFragment)
        binding.swLabelBackground.setOnCheckedChangeListener(this@PointDetailFragment)

        // appbar Collapse animation
        val horizontalPadding = activity.dip(20f)
        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so alpha
        // runs from 0 to 1 and the background alpha from 100 to 0. The left padding grows from
        // horizontalPadding to three times that; at half collapse it is twice horizontalPadding.
        binding.abl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val alpha = Math.abs(verticalOffset.toFloat() / binding.abl.totalScrollRange)
            val bgAlpha = Utils.map(alpha.toDouble(), 0.0, 1.0, 100.0, 0.0).toInt()
            binding.rlTitleWrapper.setBackgroundColor(Color.argb(bgAlpha, 0, 0, 0))
            binding.rlTitleWrapper.setPadding((horizontalPadding + 2 * horizontalPadding * alpha).toInt(), 0, horizontalPadding, 0)
        })

        // add top padding to toolbar
        val tintManager = SystemBarTintManager(activity)
        val config = tintManager.config
        // The toolbar gets a top margin of the status bar height and the scroll content gets
        // bottom padding of the navigation bar height, so neither sits under a system bar.
        val statusHeight = config.statusBarHeight

        val lp = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = statusHeight
        binding.toolbar.layoutParams = lp
        binding.toolbar.setNavigationOnClickListener { closeWindow() }

        // add bottom padding to content
        val navigationHeight = config.navigationBarHeight
        binding.nsv.setPadding(0, 0, 0, navigationHeight)

        initSpotsIconPicker(binding)

        // only paid users can use elevation feature
        binding.etAltitude.visibility = if (hasProVersion()) View.VISIBLE else View.GONE

        binding.btnAttachPicture.setOnClickListener { }

        // Does nothing while the point or its address is null; the address may still be loading
        // through AddressGetter.
        binding.btnDirections.setOnClickListener point@{
            val point = point ?: return@point
            val address = point.address ?: return@point
            this@PointDetailFragment.activity?.showInGoogleMaps(address, point.position)
        }

        binding.btnStreetView.setOnClickListener pointMaybe@{
            val point = point ?: return@pointMaybe
            this@PointDetailFragment.activity?.let {
                StreetViewActivity.start(it, point.position)
            }
        }

        // Picks the spot or polygon-point delete dialog by the point's type; each dialog closes
        // the drawer once the deletion is confirmed.
        binding.btnRemove.setOnClickListener pointMaybe@{
            val point = point ?: return@pointMaybe
            if (point.type == TYPE_SPOT) {
                showDeleteSpotDialog()
            } else {
                showDeletePointDialog()
            }
        }
    }

    /**
     * Shape icons show the color swatch and are tinted with the current color. Any other icon
     * hides the swatch and clears the tint, so it keeps its own colors. The ui argument is always
     * this fragment at the call sites.
     */
    private fun updateIcons(ui: PointDetailFragment, binding: FragmentPointDetailBinding) {
        if (SpotIconFetcher.isSpotShapeIcon(ui.currentSpotIcon)) {
            binding.ivSpotColor.visible()
            binding.ivSpotColor.setBackgroundColor(ui.currentSpotIconColor)
            binding.ibSpotIcon.setTintColor(ui.currentSpotIconColor)
        } else {
            binding.ivSpotColor.gone()
            binding.ibSpotIcon.imageTintList = null
        }
    }

    /**
     * Builds the icon set list and the color swatch popup; both write the chosen value to the
     * fields, to SettingsPrefs and, for the icon, to the spot.
     */
    private fun initSpotsIconPicker(binding: FragmentPointDetailBinding) {
        binding.rvIconSets.initVerticalLayoutWithSpacing(horizontalSpacing = requireActivity().dip(4), reverse = false)

        val iconSets = SpotIconFetcher.getIconSets(requireActivity())

        // Casts the point to Spot; the picker row is only made visible for spots in setupUi.
        // focusOnPoint rebuilds the preview marker from the point's options, so the new icon
        // appears on the preview.
        val iconClick: (iconId: Int) -> Unit = { id ->
            val resId = SpotIconFetcher.getResourceById(requireActivity(), id)
            currentSpotIcon = id
            binding.ibSpotIcon.setImageResource(resId)
            SettingsPrefs.getInstance().spotIcon = id
            (point as Spot).setSpotIcon(id)
            // notify map
            focusOnPoint()
            updateIcons(this@PointDetailFragment, binding)
        }

        val iconSetPickerAdapter = SpotIconSetPickerAdapter(iconSets, iconClick)
        binding.rvIconSets.adapter = iconSetPickerAdapter

        // currentSpotIcon is still 0 here; setupUi later replaces this image with the spot's own
        // icon.
        binding.ibSpotIcon.setImageResource(
                SpotIconFetcher.getResourceById(requireActivity(), currentSpotIcon)
        )

        // The popup starts from currentSpotIconColor with alpha disabled. A picked color updates
        // the swatch, SettingsPrefs, the field and the icon tint, then rebinds every row of the
        // icon set list.
        binding.ivSpotColor.setOnClickListener {
            val popup = AwesomeColorPickerPopup(requireActivity(), binding.ivSpotColor, currentSpotIconColor).apply {
                setHasAlpha(false)
                setColorListener { newColor ->
                    binding.ivSpotColor.setBackgroundColor(newColor)
                    SettingsPrefs.getInstance().spotIconColor = newColor
                    currentSpotIconColor = newColor
                    updateIcons(this@PointDetailFragment, binding)
                    iconSetPickerAdapter.notifyDataSetChanged()
                }
            }
            popup.show()
        }

        updateIcons(this, binding)
    }

    /**
     * setupUi fills these fields with setTextNoWatch, except the description, which uses setText.
     * The description watcher compares against descriptionText, so refilling the field does not
     * save an unchanged description.
     */
    private fun addTextWatchers(binding: FragmentPointDetailBinding) {
        binding.etTitle.addTextWatcher(500L) {
            val point = point ?: return@addTextWatcher
            if (point.type == TYPE_SPOT) {
                val spot = (point as Spot)
                // Only a changed name is written. The assignment sits between disableSaveToDB and
                // enableSaveToDB, and runSave is called afterwards. Titles typed for polygon
                // points are ignored, and the field is disabled for them anyway.
                if (it != spot.name) {
                    spot.disableSaveToDB()
                    spot.name = it
                    spot.enableSaveToDB()
                    runSave()
                }
            }
        }

        binding.etDescription.addTextWatcher(500L) {
            val point = point ?: return@addTextWatcher
            if (it != point.descriptionText) {
                point.disableSaveToDB()
                point.setDescription(it, true)
                point.enableSaveToDB()
                runSave()
            }
        }

        binding.etLatitude.addTextWatcher(1000L) {
            val latitude = it.trim().toDoubleOrNull() ?: return@addTextWatcher
            // In UTM and OS grid modes this field holds an easting, not a latitude.
            if (SettingsPrefs.getInstance().coordinateUnit in 3..4) return@addTextWatcher
            val point = point ?: return@addTextWatcher
            val newPosition = LatLng(latitude, point.longitude)
            // A polygon point is moved through its parent with an undo checkpoint so the polygon
            // updates with it; nothing moves if the parent is null. Any other point moves itself
            // and refreshes its altitude.
            if (point is PolygonPoint) {
                point.parent?.movePoint(point, newPosition, updateAfter = true, addUndoCheckpoint = true)
            } else point.move(newPosition, updateAltitude = true)
        }

        // Mirrors the latitude watcher and keeps the current latitude.
        binding.etLongitude.addTextWatcher(1000L) {
            val longitude = it.trim().toDoubleOrNull() ?: return@addTextWatcher
            if (SettingsPrefs.getInstance().coordinateUnit in 3..4) return@addTextWatcher
            val point = point ?: return@addTextWatcher
            val newPosition = LatLng(point.latitude, longitude)
            if (point is PolygonPoint) {
                point.parent?.movePoint(point, newPosition, updateAfter = true, addUndoCheckpoint = true)
            } else point.move(newPosition, updateAltitude = true)
        }

        // Sets and saves the altitude from the number found in the text; the field is shown only
        // with the pro version.
        binding.etAltitude.addTextWatcher(1000L) {
            val alt = it.extractDouble() ?: return@addTextWatcher
            point?.altitude = alt
            point?.saveToDB(false)
        }

        // Casts to PolygonPoint; the angle field is visible only for polygon points whose parent
        // has more than one point.
        binding.etAngle.addTextWatcher(1000L) {
            Logger.d("Point Details", "SET ANGLE 0 " + it)

            val angle = it.extractDouble() ?: return@addTextWatcher
            Logger.d("Point Details", "SET ANGLE " + angle)
            doPoint {
                val p = (it as PolygonPoint)
                p.setAngle(angle)
                p.saveToDB(false)
            }
        }

        // Writes the typed azimuth to the polygon point and saves it; spots hide this field.
        binding.etHeading.addTextWatcher(1000L) {
            val azimuth = it.extractDouble() ?: return@addTextWatcher
            doPoint {
                val p = (it as PolygonPoint)
                p.azimuth = azimuth
                p.saveToDB(false)
            }
        }
    }

    /**
     * A null point leaves the views unchanged and logs no event; otherwise an open event is logged
     * with the type "Spot" or "Point".
     */
    fun setPoint(point: BasePoint?) {
        this.point = point
        setupUi(binding)
        focusOnPoint()
        point?.let { point ->
            val bundle = Bundle()
            bundle.putString("type", if (point.type == TYPE_SPOT) "Spot" else "Point")
            FirebaseApi.logEvent("open_point_info", bundle)
        }
    }

    /**
     * Runs cb with the current point, or returns without calling it when there is none.
     */
    private fun doPoint(cb: (point: BasePoint) -> Unit) {
        cb(point ?: return)
    }

    /**
     * Gestures and zoom controls are off, so the preview only shows what focusOnPoint draws. A map
     * type of 1 selects satellite and any other value selects normal.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isAllGesturesEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        this.googleMap = googleMap

        if (mmCore.mapType == 1)
            googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
        else
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        focusOnPoint()
    }

    /**
     * Fills every field from the point and shows or hides widgets by type. The whole refresh runs
     * again on each setPoint.
     */
    private fun setupUi(binding: FragmentPointDetailBinding) {
        val point = point ?: return

        /* prepare */
        val type = point.type

        binding.etTitle.setTextNoWatch(point.name)
        binding.etTitle.isEnabled = type == TYPE_SPOT

        binding.etDescription.setText(point.descriptionText)

        if (hasProVersion()) {
            // Any of these three altitude values starts an elevation lookup, and "---" stays in
            // the field until a result arrives. Only a non-null result is stored and saved, and
            // the text is set on the main thread. A failure leaves "---".
            if (point.altitude == 0.0 || point.altitude == -3.0 || point.altitude == -2.0) {
                binding.etAltitude.setTextNoWatch("---")
                // load
                ElevationApi.getElevation(point, object : PendingResult.Callback<ElevationResult> {
                    override fun onResult(elevationResult: ElevationResult?) {
                        elevationResult ?: return
                        point.altitude = elevationResult.elevation
                        point.saveToDB(false)
                        mainScope.launch {
                            binding.etAltitude.setTextNoWatch(MeasureUtil.distanceToString(point.altitude, 2))
                        }
                    }

                    override fun onFailure(e: Throwable) {
                    }
                })
            } else {
                binding.etAltitude.setTextNoWatch(MeasureUtil.distanceToString(point.altitude, 2))
            }
        }

        // The map type is refreshed here too, since mmCore's map type may have changed since
        // onMapReady.
        googleMap?.let { map ->
            if (mmCore.mapType == 1)
                map.mapType = GoogleMap.MAP_TYPE_SATELLITE
            else
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        var latStr: String
        var lngStr: String
        var latLabelStr: String

        // This is 0 decimal, 1 DMS, 2 DM, 3 UTM, 4 OS grid. For UTM and OS, the two coordinate
        // fields hold easting and northing rather than latitude and longitude. The lat/long
        // watchers ignore edits in these modes, so the point is not moved.
        when (SettingsPrefs.getInstance().coordinateUnit) {
            0 -> {
                latStr = "" + point.latitude.toNumberString(9)
                lngStr = "" + point.longitude.toNumberString(9)
                latLabelStr = getString(R.string.setting_decimal)
            }
            1 -> {
                latStr = decimalToDMS(point.latitude, true)
                lngStr = decimalToDMS(point.longitude, false)
                latLabelStr = getString(R.string.setting_dms)
            }
            2 -> {
                latStr = decimalToDM(point.latitude)
                lngStr = decimalToDM(point.longitude)
                latLabelStr = getString(R.string.setting_dm)
            }
            3 -> {
                val datum = SettingsPrefs.getInstance().utmDatum
                // The datum setting picks the equatorial radius and eccentricity from Ellipsoide's
                // tables. The second field shows the northing followed by two spaces and the
                // longitude and latitude zones.
                val utmForSphere = Utils.toUTMRef(point.position, Ellipsoide.EQUATORIAL_RADIUS[datum], Ellipsoide.ECCENTRICITY_SQUARED[datum])
                latStr = "" + utmForSphere.easting
                lngStr = utmForSphere.northing.toString() + "  " + utmForSphere.lngZone + utmForSphere.latZone
                latLabelStr = getString(R.string.setting_utm)
            }
            4 -> {
                // The OS grid reference is computed by the jcoord library from the decimal
                // position.
                val latlon = uk.me.jstott.jcoord.LatLng(point.latitude, point.longitude)
                val os = latlon.toOSRef()
                latStr = os.easting.toString() + ""
                lngStr = os.northing.toString() + ""
                latLabelStr = getString(R.string.setting_os)
            }
            else -> {
                // An unknown unit leaves both fields and the label empty.
                latStr = ""
                lngStr = ""
                latLabelStr = ""
            }
        }
        binding.tvCoordSystem.text = latLabelStr
        binding.etLatitude.setTextNoWatch(latStr)
        binding.etLongitude.setTextNoWatch(lngStr)

        /* setup type-specific UI */
        if (type == TYPE_SPOT) {
            (point as Spot)
            /* set textfields */
            binding.etAngle.gone()
            // Spots hide every polygon-only field and show the icon picker and the name switch;
            // the switch reflects showDescription.
            binding.etHeading.gone()
            binding.tvPolygonName.gone()
            binding.swShowInReport.gone()
            binding.swShowDescOnMap.gone()
            /* set icons */
            binding.llSpotIcons.visible()
            binding.swShowSpotName.visible()
            binding.swShowSpotName.isChecked = point.showDescription

            val spotIconId = point.spotIconId
            val spotImageHolderId = SpotIconFetcher.getResourceById(requireActivity(), spotIconId)
            binding.ibSpotIcon.setImageResource(spotImageHolderId)
        } else {
            (point as PolygonPoint)
            // Polygon points hide the spot widgets and show the report and description switches
            // and the parent polygon's title.
            binding.llSpotIcons.gone()
            binding.swShowSpotName.gone()
            binding.swShowInReport.visible()
            binding.swShowDescOnMap.visible()
            binding.swShowDescOnMap.isChecked = point.showDescription
            binding.swShowInReport.isChecked = point.showInReport
            binding.tvPolygonName.visible()
            binding.tvPolygonName.text = point.parent!!.title
            point.parent?.let {
                // The angle field appears only when the parent has more than one point; it stays
                // hidden with a single point or with no parent.
                if (it.pointsCount > 1) {
                    binding.etAngle.setTextNoWatch(point.getAngle().toNumberString(2) + "°")
                    binding.etAngle.visible()
                } else {
                    binding.etAngle.gone()
                }
            } ?: binding.etAngle.gone()

            binding.etHeading.visible()
            binding.etHeading.setTextNoWatch(point.getHeading().toNumberString(2) + "°")
        }
        // Setting isChecked here fires onCheckedChanged, because the listeners were attached in
        // initViews. A changed state therefore saves the point and updates prefs.
        binding.swLabelBackground.isChecked = point.showLabelBackground

        // A stored address is shown at once; otherwise "---" is shown and AddressGetter loads an
        // address into the text view.
        if (point.address != null) {
            binding.tvAddress.text = point.address!!
        } else {
            binding.tvAddress.text = "---"
            AddressGetter.loadAddress(point = point, textView = binding.tvAddress)
        }
    }

    /**
     * Clears the map each time, so only the current marker, and for a polygon point its parent's
     * preview polygon, are drawn. The marker is made non-draggable and the camera jumps to zoom 18
     * on the point. An empty polygon is skipped.
     */
    private fun focusOnPoint() {
        doPoint {
            googleMap?.let { map ->
                val markerOptions: MarkerOptions = it.options
                markerOptions.draggable(false)
                map.clear()

                map.addMarker(markerOptions)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(it.position, 18f))

                if (it.type == TYPE_POINT) {
                    (point as PolygonPoint).parent?.previewPolygonOptions?.let { options ->
                        if (options.points.isNotEmpty()) map.addPolygon(options)
                    }
                }
            }
        }
    }

    /**
     * Saves the current point and confirms with a toast; does nothing when no point is set.
     */
    override fun doSave() {
        doPoint {
            it.saveToDB(false)
            Toast.makeText(requireActivity(), R.string.info_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Casts to PolygonPoint; the remove button sends spots to showDeleteSpotDialog instead. The
     * drawer closes once the deletion is confirmed.
     */
    private fun showDeletePointDialog() {
        doPoint {
            mmCore.deleteGeometryWithConfirmation(it as PolygonPoint) { closeWindow() }
        }
    }

    private fun showDeleteSpotDialog() {
        mmCore.deleteGeometryWithConfirmation(point as Spot) { closeWindow() }
    }

    /**
     * The description switch goes through setDescriptionVisible, and the spot name switch through
     * setNameLabelVisible on a Spot. The report and label background switches write the field and
     * save at once; the label background choice is also stored in SettingsPrefs.
     */
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        val point = point ?: return
        when (view.id) {
            R.id.swShowDescOnMap -> point.setDescriptionVisible(isChecked)
            R.id.swShowInReport -> {
                point.showInReport = isChecked
                point.saveToDB(false)
            }
            R.id.swShowSpotName -> {
                (point as Spot).setNameLabelVisible(isChecked)
            }
            R.id.swLabelBackground -> {
                point.showLabelBackground = isChecked
                point.saveToDB(false)
                SettingsPrefs.getInstance().showDescriptionLabelBackground = isChecked
            }
        }
    }

    /**
     * Hands closing back to the host; nothing happens without a listener.
     */
    internal fun closeWindow() {
        listener?.hideDetailDrawer()
    }

    /**
     * A bare holder with no binding logic of its own.
     */
    class SpotIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by the host to hide the drawer that contains this fragment.
     */
    interface Listener {
        fun hideDetailDrawer()
    }
}
