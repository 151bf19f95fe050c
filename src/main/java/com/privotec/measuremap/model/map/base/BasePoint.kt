/*
 * Represents a map point with a position, an altitude and an optional description label, and shows
 * it as a Google Maps marker either directly or through the core's cluster manager. Setters and
 * move, create and remove calls first change the shared MarkerOptions. If a marker exists, they
 * then post a message code to sendMessage, which copies that value onto the marker in a
 * main-thread coroutine. A marker appears only after create has run. A move shifts the label by
 * the same distance and heading, may request the elevation, clears the cached address and saves.
 */
package com.privotec.measuremap.model.map.base

import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.Label
import com.privotec.measuremap.utils.ElevationApi
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.PendingResult
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.model.ElevationResult
import com.dorsadex.android.custom.MarkerAnimation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class BasePoint(
    id: String,
    latitude: Double,
    longitude: Double,
    altitude: Double,
    descriptionText: String,
    initOptions: Boolean,
) : BaseGeometry(), ClusterItem {

    /**
     * These two fields hold the point's coordinates; the position getter rebuilds a LatLng from
     * them on every read.
     */
    var latitude: Double = latitude
    var longitude: Double = longitude

    protected val app = App.getInstance()
    protected val mmCore: MeasureMapCore = app.mmCore

    /**
     * During init the label is still null, so only the field is set; initDescriptionLabel reads it
     * later when it builds the label.
     */
    var showLabelBackground: Boolean = true
        set(value) {
            field = value
            descriptionLabel?.hasBackground = value
        }

    /**
     * The getter ignores the backing field. The setter moves the point only when it was built with
     * NaN coordinates: the first assignment calls move and marks the point set. Later assignments
     * only store the field, so the coordinates keep their old values.
     */
    override var position: LatLng = LatLng(latitude, longitude)
        get() = LatLng(this.latitude, this.longitude)
        set(value) {
            field = value
            if (!isPointSet) {
                move(value, true)
                isPointSet = true
            }
        }

    /**
     * Holds the current state for every marker property; sendMessage reads from here when it runs,
     * not when the message was posted.
     */
    override val options: MarkerOptions = MarkerOptions()

    // Description for this point that gets
    // shown on map
    var descriptionText: String = ""
    var isClustered: Boolean = true
    /**
     * Becomes false when the constructor gets exactly NO_ALTITUDE, which makes requestAltitude
     * skip the elevation lookup.
     */
    private var canAltitude: Boolean = true

    override var clickable: Boolean = true

    /**
     * @return the altitude
     */
    // The altitude for this point
    var altitude = 0.0
    /**
     * Assigned in init; it stays false while either coordinate is NaN.
     */
    private var isPointSet: Boolean

    override lateinit var id: String
    protected lateinit var markerId: String

    // Marker associated with this position
    var marker: Marker? = null
    /**
     * Set as soon as a marker is requested, before the asynchronous marker exists, so a repeated
     * create does not add a second marker.
     */
    protected var isCreated = false
    override var animateMarker = false
    var descriptionLabel: Label? = null
    var showDescription = false
    var showInReport = false
    var address: String? = null

    /**
     * The SupervisorJob keeps one failing message coroutine from cancelling the others;
     * Dispatchers.Main runs every marker call on the main thread.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Icon for this point
    override var icon: BitmapDescriptor? = null
        set(value) {
            // Keeps the options icon in sync and refreshes a marker that already exists.
            field = value
            options.icon(icon)
            if (marker != null) sendMessage(MSG_UPDATE_ICON)
        }

    override var selected = false
        set(value) {
            // The icon is rebuilt only on a real change, and only after create has run.
            if (field != value) {
                Logger.d(TAG, "setSelected - $value")
                field = value
                if (isCreated) {
                    updateIcon()
                }
            }
        }

    /**
     * Assigning here always asks the label to update its icon.
     */
    var description: String
        get() = descriptionText
        set(desc) = setDescription(desc, true)

    /**
     * The setter changes only the options; setPointVisible is what also pushes visibility to an
     * existing marker.
     */
    override var visible: Boolean
        get() = options.isVisible
        set(visible) {
            options.visible(visible)
        }

    /**
     * Runs with saving disabled, so the setup steps below cannot save a half-built point.
     */
    init {
        // Saving stays off while the point is being set up
        disableSaveToDB()

        // NO_ID asks FirebaseApi for a fresh id; any other value is kept.
        this.id = if (id == NO_ID) FirebaseApi.newGeoId() else id

        // Set the altitude
        this.altitude = altitude

        // Set description
        this.descriptionText = descriptionText
        // An exact comparison with -3.0; any other value, including 0.0 from the secondary
        // constructor, allows elevation lookups.
        canAltitude = altitude != NO_ALTITUDE

        showLabelBackground = SettingsPrefs.getInstance().showDescriptionLabelBackground

        // NaN coordinates mean the position is still to be set
        isPointSet = !(this.latitude.isNaN() || this.longitude.isNaN())

        // Puts the latitude and longitude from the constructor into the options, together with the
        // subclass snippet.
        setDefaultOptions()

        // Creates a default description label
        initDescriptionLabel(descriptionText)
        enableSaveToDB()
    }

    /**
     * Uses an altitude of 0.0 and an empty description.
     */
    constructor(id: String, point: LatLng, initOptions: Boolean)
        : this(id, point.latitude, point.longitude, 0.0, "", initOptions)

    //===========
    // Overrides
    //===========
    override fun onCreatingMarker() {
        // Builds an icon only if none has been set yet.
        if (options.icon == null) {
            makeIcon()
        }
    }

    override fun onMarkerCreated(marker: Marker) {
        this.marker = marker
        // Tagging lets code that has only the Marker find this point again.
        marker.tag = this
        markerId = marker.id
        // Cleared so a fade-in plays at most once per requested marker.
        animateMarker = false
    }

    override fun onMarkerDestroyed() {
        marker = null
    }

    protected abstract fun generateIcon(): BitmapDescriptor?

    override fun makeIcon(): BitmapDescriptor? {
        val descriptor = generateIcon()
        // The icon setter already updates the options and posts MSG_UPDATE_ICON when a marker
        // exists.
        icon = descriptor
        options.icon(descriptor)
        return descriptor
    }

    override fun showInfoWindow() {
        if (marker != null) {
            sendMessage(MSG_SHOW_INFO_WINDOW)
        }
    }

    /**
     * Builds the icon, saves and adds an undo checkpoint.
     */
    override fun create() = create(true, true, true)

    override fun remove() {
        descriptionLabel?.remove()
        removePoint()
    }

    override fun toString(): String {
        return "($latitude,$longitude)"
    }

    protected abstract fun getSnippet(): String

    protected open fun setDefaultOptions() {
        options.visible(true)
            .draggable(false)
            .position(LatLng(latitude, longitude))
            .snippet(getSnippet())
    }

    protected fun initDescriptionLabel(text: String) {
        initDescriptionLabel(text, latitude, longitude)
    }

    /**
     * Builds the label only on the first call; if either coordinate is NaN it falls back to
     * position. The anchor's vertical value of 2.0 draws the label one image height above the
     * point.
     */
    protected fun initDescriptionLabel(text: String, latitude: Double, longitude: Double) {
        descriptionText = text
        if (descriptionLabel == null) {
            val labelPosition = if (latitude.isNaN() || longitude.isNaN()) {
                position
            } else {
                LatLng(latitude, longitude)
            }
            val options = MarkerOptions()
                .position(labelPosition)
                .draggable(true)
                .title(text)
                .anchor(0.5f, 2.0f)
                .alpha(Label.convertAlpha(SettingsPrefs.getInstance().descriptionAlpha))
                .visible(showDescription)
                .snippet("point-description")
                .zIndex(106.0f)
            val label = Label(
                this,
                options,
                "point-description",
                mmCore.getPointDescriptionGenerator(),
                true
            )
            label.style = 2
            label.hasBackground = showLabelBackground
            descriptionLabel = label
        } else {
            // An existing label gets only its visibility, title and background refreshed; its
            // position stays as it is.
            descriptionLabel?.let {
                it.visible = showDescription
                it.title = text
                it.hasBackground = showLabelBackground
            }
        }
    }

    /**
     * Copies all options, then puts this point's own snippet back. Assigning position moves the
     * point only if it has not been set yet.
     */
    open fun setMarkerOptions(options: MarkerOptions) {
        this.options.set(options)
        this.options.snippet(getSnippet())
        position = options.position
    }

    fun updateSnippet() {
        options.snippet(getSnippet())
        if (marker != null) sendMessage(MSG_SET_SNIPPET)
    }

    fun moveOffset(offsetX: Double, offsetY: Double, updateAltitude: Boolean, addUndoCheckpoint: Boolean) {
        // The offsets are added directly in degrees, with offsetX on latitude: moving (10.0, 20.0)
        // by (0.5, 0.0) gives (10.5, 20.0).
        val point = LatLng(latitude + offsetX, longitude + offsetY)
        move(point, updateAltitude, addUndoCheckpoint)
    }

    fun moveBy(distance: Double, heading: Double, updateAltitude: Boolean, addUndoCheckpoint: Boolean) {
        // Finds the point that lies distance away along heading from the current coordinates, then
        // moves there.
        val point = SphericalUtil.computeOffset(latitude, longitude, distance, heading)
        move(point, updateAltitude, addUndoCheckpoint)
    }

    /**
     * By default a move adds an undo checkpoint.
     */
    open fun move(to: LatLng, updateAltitude: Boolean) = move(to, updateAltitude, true)

    open fun move(to: LatLng, updateAltitude: Boolean, addUndoCheckpoint: Boolean) {
        val from = position
        Logger.d("Point Details", "Latitude Changed 22: $to")
        // The description label moves along with the point
        if (descriptionLabel != null) {
            // The label keeps its offset from the point. If the label is 20 m north and the point
            // moves 100 m east, the label also moves 100 m east from its own position. When the
            // old position has NaN coordinates, the label goes straight to the target.
            val distance = SphericalUtil.computeDistanceBetween(from, to)
            val heading = SphericalUtil.computeHeading360(from, to)
            val labelPosition = getDescriptionPosition()

            val newPosition = if (from.latitude.isNaN() || from.longitude.isNaN()) {
                to
            } else {
                SphericalUtil.computeOffset(labelPosition, distance, heading)
            }
            descriptionLabel?.position = newPosition
        }
        // The options are updated before the message is posted, so the coroutine reads the new
        // position.
        options.position(to)
        latitude = to.latitude
        longitude = to.longitude
        // The elevation arrives asynchronously, and its callback saves again.
        if (updateAltitude) requestAltitude()
        if (marker != null) sendMessage(MSG_SET_POSITION)

        // Clear the cached address
        address = null
        saveToDB(addUndoCheckpoint)
    }

    /**
     * Showing an uncreated point creates it without saving or an undo checkpoint. Showing a
     * created one refreshes the icon and reclusters. Hiding reclusters only clustered points,
     * while unclustered ones rely on MSG_SET_VISIBLE.
     */
    fun setPointVisible(showPin: Boolean) {
        options.visible(showPin)
        if (marker != null) sendMessage(MSG_SET_VISIBLE)

        if (showPin) {
            if (!isCreated) {
                create(true, false, false)
            } else {
                updateIcon()
                if (isClustered) {
                    mmCore.cluster()
                }
            }
        } else if (isClustered) {
            mmCore.cluster()
        }
    }

    fun updateIcon() {
        // An exception from generateIcon is printed and swallowed, which leaves the previous icon
        // in place.
        try {
            Logger.d(TAG, "updateIcon")
            options.icon(makeIcon())
            if (marker != null) sendMessage(MSG_UPDATE_ICON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDescriptionPosition(): LatLng {
        // Falls back to the point's own coordinates when there is no label or it has no position.
        descriptionLabel?.position?.let {
            return it
        }
        return LatLng(latitude, longitude)
    }

    fun setDescriptionLabelPosition(latitude: Double, longitude: Double) {
        // A new label is placed at the given coordinates unless one of them is NaN.
        if (descriptionLabel == null) {
            // This will set the new label position
            initDescriptionLabel(descriptionText, latitude, longitude)
        } else {
            descriptionLabel?.position = LatLng(latitude, longitude)
        }
        saveToDB()
    }

    fun setDescriptionVisible(visible: Boolean) {
        // Stored before a label is built, because initDescriptionLabel reads it for the new
        // label's visibility.
        showDescription = visible
        if (descriptionLabel == null) {
            initDescriptionLabel(descriptionText, latitude, longitude)
        }
        descriptionLabel?.let {
            it.visible = visible
            it.hasBackground = showLabelBackground
        }
        saveToDB()
    }

    open fun setDescription(desc: String, updateIcon: Boolean) {
        descriptionText = desc
        if (descriptionLabel != null) {
            descriptionLabel?.setTitle(desc, updateIcon)
            descriptionLabel?.hasBackground = showLabelBackground
        }
        // Saves with false, whereas move passes its addUndoCheckpoint flag through.
        saveToDB(false)
    }

    //===============
    // Other methods
    //===============
    fun equals(point: LatLng): Boolean {
        return this.equals(point.latitude, point.longitude)
    }

    /**
     * This is exact double equality with no tolerance, so a point with NaN coordinates never
     * matches.
     */
    fun equals(latitude: Double, longitude: Double): Boolean {
        return this.latitude == latitude && this.longitude == longitude
    }

    fun create(makeIcon: Boolean) = create(makeIcon, true, true)

    /**
     * The label is built or refreshed on every call, but the marker is requested only once, while
     * there is no marker and the options are visible. A clustered point goes through the cluster
     * manager when one exists; otherwise MSG_CREATE_MARKER is posted.
     */
    open fun create(makeIcon: Boolean, saveToDB: Boolean, addUndoCheckpoint: Boolean) {
        if (makeIcon) updateIcon()
        options.position(position)
        initDescriptionLabel(descriptionText)

        descriptionLabel?.create()

        // Create the markers
        if (marker == null && !isCreated && visible) {
            if (isClustered && mmCore.clusterManager != null) {
                mmCore.clusterManager?.addItem(this)
                mmCore.cluster()
            } else {
                sendMessage(MSG_CREATE_MARKER)
            }
            isCreated = true
        }
        if (saveToDB) {
            this.saveToDB(addUndoCheckpoint)
        }
    }

    fun removePoint() {
        // A clustered marker belongs to the cluster manager, so the reference is dropped right
        // away; an unclustered one is removed and cleared later by MSG_REMOVE_MARKER.
        if (isClustered) {
            marker = null
        }
        Logger.d(TAG, "removePoint")
        // Nothing happens for a point that was never created.
        if (isCreated) {
            if (isClustered) {
                if (mmCore.clusterManager != null) {
                    mmCore.clusterManager?.removeItem(this)
                }
                mmCore.cluster()
            } else {
                sendMessage(MSG_REMOVE_MARKER)
            }
            isCreated = false
        }
    }

    fun setAlpha(alpha: Float) {
        options.alpha(alpha)
        if (marker != null) sendMessage(MSG_SET_ALPHA)
    }

    /**
     * Gives the great-circle distance in metres; a null point gives 0.0, the same as the same
     * location.
     */
    fun distanceTo(toPoint: BasePoint?): Double {
        return if (toPoint != null) {
            SphericalUtil.computeDistanceBetween(
                latitude, longitude,
                toPoint.latitude, toPoint.longitude
            )
        } else {
            0.0
        }
    }

    /**
     * Fades the marker from alpha 0 up to the options alpha over 500 ms.
     */
    private fun animateMarker(marker: Marker?) = marker?.let {
        mmCore.doWithMap { map ->
            MarkerAnimation.animateFade(marker, 0.0f, options.alpha, 500)
        }
    }

    // Applies pending marker changes on the main thread
    private fun sendMessage(what: Int) = mainScope.launch {
        // With a marker present, MSG_CREATE_MARKER does nothing; with no marker, every code except
        // MSG_CREATE_MARKER is dropped.
        marker?.let {
            when (what) {
                MSG_SET_SNIPPET -> it.snippet = options.snippet
                MSG_SET_POSITION -> it.position = options.position
                MSG_SET_VISIBLE -> it.isVisible = options.isVisible
                // Hidden markers keep their old icon until a later update happens while they are
                // visible.
                MSG_UPDATE_ICON -> if (it.isVisible && options.icon != null) it.setIcon(options.icon)
                MSG_SHOW_INFO_WINDOW -> {
                    // Centres the camera on the point before showing its info window.
                    mmCore.animateCamera(CameraUpdateFactory.newLatLng(position))
                    mmCore.showInfoWindow(this@BasePoint)
                }
                MSG_REMOVE_MARKER -> {
                    it.remove()
                    marker = null
                }
                MSG_SET_ALPHA -> it.alpha = options.alpha
            }
        } ?: run {
            if (what == MSG_CREATE_MARKER) {
                // If addMarker returns null, marker stays null even though isCreated is already
                // true.
                mmCore.addMarker(this@BasePoint, options)?.let {
                    marker = it
                    it.tag = this@BasePoint
                    if (animateMarker) animateMarker(it)
                }
            }
        }
    }

    protected fun requestAltitude() {
        if (canAltitude) {
            // A null result and any failure both leave the altitude unchanged and trigger no save.
            ElevationApi.getElevation(this, object : PendingResult.Callback<ElevationResult> {
                override fun onResult(result: ElevationResult?) {
                    result?.let {
                        altitude = it.elevation
                        saveToDB(false)
                    }
                }

                override fun onFailure(e: Throwable) {}
            })
        }
    }

    companion object {
        private const val TAG = "BasePoint"

        const val NO_ID = "NO_ID"
        const val NO_FIRST_ALTITUDE = -2.0
        const val NO_ALTITUDE = -3.0

        /**
         * These must stay distinct, because sendMessage dispatches on their values.
         */
        private const val MSG_SET_SNIPPET = 0
        private const val MSG_SET_POSITION = 1
        private const val MSG_SET_VISIBLE = 2
        private const val MSG_UPDATE_ICON = 3
        private const val MSG_SHOW_INFO_WINDOW = 4
        private const val MSG_CREATE_MARKER = 5
        private const val MSG_REMOVE_MARKER = 6
        private const val MSG_SET_ALPHA = 7
    }
}
