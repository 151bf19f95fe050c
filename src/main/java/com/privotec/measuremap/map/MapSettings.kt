/*
 * Holds process-wide mutable state for the map screen in a singleton, shared by any code that
 * reads or writes its fields. Nothing resets it automatically; reset returns every field to the
 * value it is declared with, so state from one session carries over until reset is called.
 */
package com.privotec.measuremap.map

import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline

object MapSettings {

    /**
     * The start values here are repeated in reset, so a new field needs a matching line there.
     */
    var isFirstLoad = true
    var isMagicButtonTap = false
    var previewEnabled = false
    var isFocusOnMyLocation = false
    var connectionErrorDialogShown = false
    var crosshairCenter: LatLng? = null
    var crosshairMode = 0
    var crosshairOp = 0
    var prevCrosshairOp = 0
    var isChangingMode = false
    var drawModeType = 1
    var trackModeRoundTime = 0
    var trackModeDistance = 0.00
    var trackModeTime = 0
    var trackButtonVisibility = -1
    var isTrackModeStarted = false
    var pincisionMode = 0
    var pincisionFixedValue = 0.00
    var drawingStarted = false
    var selectedGeometry: BaseGeometry? = null
    var selectedPoint1: BasePoint? = null
    var selectedPoint2: BasePoint? = null
    var previewPin: PolygonPoint? = null
    /**
     * These hold live map objects; reset only drops the references and does not remove the objects
     * from the map.
     */
    var previewPolygon: Polygon? = null
    var previewPolyline: Polyline? = null
    var isCrosshairPinTap = false
    var isInitLoadSession = false
    /**
     * reset assigns a fresh ArrayList rather than clearing this one, so lists already handed out
     * keep their markers.
     */
    var searchResults: List<Marker> = ArrayList()
    var snapMarker: Marker? = null
    var snapToPointEnabled = false
    var searchPanelVisible = false

    /**
     * The order of the assignments does not matter, since none of them reads another field.
     */
    fun reset() {
        isFirstLoad = true
        isMagicButtonTap = false
        previewEnabled = false
        isFocusOnMyLocation = false
        connectionErrorDialogShown = false
        crosshairCenter = null
        crosshairMode = 0
        crosshairOp = 0
        prevCrosshairOp = 0
        isChangingMode = false
        drawModeType = 1
        trackModeRoundTime = 0
        trackModeDistance = 0.00
        trackModeTime = 0
        trackButtonVisibility = -1
        isTrackModeStarted = false
        pincisionMode = 0
        pincisionFixedValue = 0.00
        drawingStarted = false
        selectedGeometry = null
        selectedPoint1 = null
        selectedPoint2 = null
        previewPin = null
        previewPolygon = null
        previewPolyline = null
        isCrosshairPinTap = false
        isInitLoadSession = false
        searchResults = ArrayList()
        snapMarker = null
        snapToPointEnabled = false
        searchPanelVisible = false
    }
}
