/*
 * Keeps a PolylineOptions as the record of a line's points and style, and mirrors changes onto a
 * map Polyline that is created lazily. Each setter first updates the options, then launches a
 * main-thread coroutine that copies that one change onto the polyline. The polyline is added to
 * the map only once the options hold a point, through create or a point update. Style changes are
 * pushed only when a polyline exists, since adding it later copies the options anyway. Length is
 * measured from the option points under the object lock.
 */
package com.privotec.measuremap.model.map

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * parent becomes the tag of the map polyline when it is added.
 */
class Path(private val parent: AwesomePolygon) {
    private var polyline     : Polyline? = null
    private var options      : PolylineOptions
    /**
     * Last result of updateLength; it stays stale while canUpdate is false, and remove resets it
     * to 0.0.
     */
    var length       : Double = 0.0

    /**
     * SupervisorJob keeps one failed update from cancelling the scope for later ones.
     */
    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val app = App.getInstance()
    /**
     * While false, updateLength returns the cached length without measuring.
     */
    var canUpdate: Boolean = true

    init {
        // Settings are read once here; refreshUi later re-reads only visibility and geodesic.
        options = PolylineOptions()
            .clickable(true)
            .visible(SettingsPrefs.getInstance().showPolygons)
            .geodesic(SettingsPrefs.getInstance().showGeodesic)
            .zIndex(102f)
            .color(SettingsPrefs.getInstance().lineColor)
            .width(SettingsPrefs.getInstance().lineWidth.toFloat())
    }

    var color: Int
        get() = options.color
        set(value) {
            options.color(value)
            if (polyline != null) {
                sendMessage(MSG_SET_COLOR)
            }
        }

    var width: Float
        get() = options.width
        set(value) {
            options.width(value)
            if (polyline != null) {
                sendMessage(MSG_SET_WIDTH)
            }
        }

    var visible : Boolean
        get() = options.isVisible
        set(value) {
            options.visible(value)
            if (polyline != null) {
                sendMessage(MSG_SET_VISIBILITY)
            }
        }

    /**
     * Each point posts a points update, and the first point also adds the polyline to the map.
     */
    fun addPoint(p : LatLng) {
        options.add(p)
        sendMessage(MSG_SET_POINTS)
    }

    // Loading updates a polygon off the main thread while the main thread may set its points, so
    // the list is never measured while it is being refilled.
    @Synchronized
    fun setPoints(points: MutableList<LatLng>) {
        options.points.clear()
        // The copy keeps later edits to the caller's list out of the options.
        options.addAll(ArrayList(points))
        sendMessage(MSG_SET_POINTS)
    }

    fun setGeodesic(isGeodesic: Boolean) {
        options.geodesic(isGeodesic)
        if (polyline != null) {
            sendMessage(MSG_SET_GEODESIC)
        }
    }

    /**
     * Color and width keep their current values but are pushed again with the refresh.
     */
    fun refreshUi() {
        options
            .visible(SettingsPrefs.getInstance().showPolygons)
            .geodesic(SettingsPrefs.getInstance().showGeodesic)
        if (polyline != null) {
            sendMessage(MSG_REFRESH_UI)
        }
    }

    @Synchronized
    fun updateLength() : Double {
        if (canUpdate) {
            // Result is in meters, summed over consecutive points; fewer than two points give 0.0.
            length = SphericalUtil.computeLength(options.points)
        }

        return length
    }

    fun create() {
        if (polyline == null) {
            sendMessage(MSG_CREATE_POLYLINE)
        }
    }

    fun remove() {
        // The polyline is removed later on the main thread, but the option points remain, so
        // create can add it again.
        sendMessage(MSG_REMOVE)

        length = 0.0
    }

    // Applies the pending change to the map polyline on the main thread
    private fun sendMessage(what: Int) = mainScope.launch {
        when (what) {
            MSG_CREATE_POLYLINE -> {
                // With no points the polyline stays null until a point update arrives.
                if (polyline == null && options.points.isNotEmpty()){
                    polyline = app.mmCore.map?.addPolyline(options)
                    polyline?.tag = parent
                }
            }

            MSG_SET_POINTS      -> {
                if (polyline == null && options.points.isNotEmpty()){
                    polyline = app.mmCore.map?.addPolyline(options)
                    polyline?.tag = parent
                }

                if (polyline != null) {
                    // A snapshot is sent; an emptied list leaves the polyline showing its previous
                    // points.
                    val points = ArrayList(options.points)
                    if (points.size > 0) {
                        polyline?.points = points
                    }
                }
            }

            MSG_SET_VISIBILITY  -> {
                polyline?.isVisible = options.isVisible
            }

            MSG_SET_GEODESIC    -> {
                polyline?.isGeodesic = options.isGeodesic
            }

            MSG_SET_WIDTH       -> {
                polyline?.width = options.width
            }

            MSG_SET_COLOR       -> {
                polyline?.color = options.color
            }

            MSG_REMOVE          -> {
                polyline?.remove()
                // Clearing the field lets a later create or point update add a fresh polyline.
                polyline = null
            }

            MSG_REFRESH_UI      -> {
                polyline?.let {
                    it.isVisible = options.isVisible
                    it.isGeodesic = options.isGeodesic
                    it.color = options.color
                    it.width = options.width
                }
            }
        }
    }

    companion object {
        /**
         * These codes are only dispatched inside sendMessage, so they need only be distinct.
         */
        private const val MSG_CREATE_POLYLINE   = 0
        private const val MSG_SET_POINTS        = 1
        private const val MSG_REFRESH_UI        = 2
        private const val MSG_SET_VISIBILITY    = 3
        private const val MSG_SET_GEODESIC      = 4
        private const val MSG_SET_WIDTH         = 5
        private const val MSG_SET_COLOR         = 6
        private const val MSG_REMOVE            = 7
    }
}
