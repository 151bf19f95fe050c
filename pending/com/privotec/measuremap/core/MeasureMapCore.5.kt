package com.privotec.measuremap.core

import android.graphics.Point
import android.text.Spanned
import android.widget.TextView
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Grid
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

class MeasureMapCore {

    private var geometries = AwesomeGeometriesList()
    private var clusterManager: ClusterManager<ClusterItem>? = null
    private var googleMap: GoogleMap? = null
    var listener: Listener? = null
    private var currentPolygon: AwesomePolygon? = null

    interface Listener {
        fun onMapReady(googleMap: GoogleMap)
        fun onMapCleared()
        fun updatePolygonMeasuresBox()
        fun showErrorMessage(text: String)
        fun onPolygonRemoved(poly: AwesomePolygon)
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun updateNextMenuOpen()
        fun getCrosshairSubtitle(): TextView
        fun getCrosshairTitle(): TextView
        fun getCrosshairView(): CrosshairView
        fun updateHelpText()
        fun onChangesSaved()
        fun onSavingChanges()
        fun showInfoWindow(geo: BaseGeometry)
        fun showSnackBar(text: String)
        fun showSnackBar(text: Spanned)
        fun setOperationText(text: String)
        fun setOperationIcon(resId: Int)
        fun setOperationLoading(show: Boolean)
        fun showBuyMeasureMapDialog()
        fun updateSlideMeModeIcon()
        fun isSPenDetached(): Boolean
    }

    /**
     * With snapping on, polygon labels are excluded from the search, so any result is a pin or a
     * spot and can be cast to BasePoint. If nothing is found, the raw crosshair position is used.
     * The result is also stored in MapSettings.crosshairCenter, so reading the center has that
     * side effect.
     */
    fun getCrosshairCenter(): LatLng {
        val closestGeometryToCrosshair: BaseGeometry?
        var crosshairPosition: LatLng? = null
        if (!MapSettings.snapToPointEnabled) {
            crosshairPosition = getCrosshairPosition()
        } else {
            closestGeometryToCrosshair = getClosestGeometryToCrosshair(false, true, true)
            if (closestGeometryToCrosshair != null) {
                crosshairPosition = (closestGeometryToCrosshair as BasePoint).position
            }
        }
        if (crosshairPosition == null) {
            crosshairPosition = getCrosshairPosition()
        }
        MapSettings.crosshairCenter = crosshairPosition
        return crosshairPosition
    }

    fun setCrosshairCenter(pos: LatLng) {
        MapSettings.crosshairCenter = pos
        updateCrosshairOnMove(pos)
    }

    /**
     * Returns null when the map or its location is unavailable.
     */
    fun getCurrentPositionLatLng(): LatLng? {
        var pos: LatLng? = null
        doWithMap {
            val location = getMyLocation()
            if (location != null) {
                pos = LatLng(location.latitude, location.longitude)
            }
        }
        return pos
    }

    /**
     * Converts the on-screen center of the crosshair view to map coordinates, including its
     * translation. For example, left 100, width 40 and translationX 5 give x = 125. It falls back
     * to 0,0 when there is no map, no crosshair view or no projection, so a 0,0 result can mean
     * "unknown".
     */
    fun getCrosshairPosition(): LatLng {
        var pos = LatLng(0.0, 0.0)
        doWithMap { map ->
            val cross = listener?.getCrosshairView()
            if (cross != null) {
                val tx = (cross.left + cross.width / 2.0 + cross.translationX).toInt()
                val ty = (cross.top + cross.height / 2.0 + cross.translationY).toInt()

                val p = map.projection?.fromScreenLocation(Point(tx, ty))
                if (p != null) pos = p
            }
        }
        return pos
    }

    fun getClosestGeometryToCrosshair(): BaseGeometry? {
        return getClosestGeometryToCrosshair(true, true, true)
    }

    /**
     * Only pins of the current polygon are searched, measured from the snapped crosshair center.
     * Returns null when there is no current polygon or it has no points.
     */
    fun getClosestPointToCrosshair(): PolygonPoint? {
        var closestPoint: PolygonPoint? = null
        val poly =  currentPolygon
        if (poly != null) {
            var distMin = Double.MAX_VALUE
            val allPoints = poly.points
            if (allPoints != null) {
                val cross = getCrosshairCenter()
                allPoints.forEach {
                    val distance = SphericalUtil.computeDistanceBetween(it.position, cross)
                    if (distance < distMin) {
                        distMin = distance
                        closestPoint = it
                    }
                }
            }
        }
        return closestPoint
    }

    /**
     * Searches pins of every polygon, locked or not, and all spots, measured from the snapped
     * center. Spots only replace a pin when strictly closer.
     */
    fun getClosestBasePointToCrosshair(): BasePoint? {
        var closestPoint: BasePoint? = null
        val cross = getCrosshairCenter()
        var distMin = Double.MAX_VALUE
        if (hasPolygons()) {
            for (poly in getPolygons()) {
                val allPoints = poly.points
                allPoints.forEach { p ->
                    val distance = SphericalUtil.computeDistanceBetween(p.position, cross)
                    if (distance < distMin) {
                        distMin = distance
                        closestPoint = p
                    }
                }
            }
        }
        if (hasSpots()) {
            for (spot in getSpots()) {
                val distance = SphericalUtil.computeDistanceBetween(spot.position, cross)
                if (distance < distMin) {
                    distMin = distance
                    closestPoint = spot
                }
            }
        }
        return closestPoint
    }

    /**
     * This uses the raw crosshair position, not getCrosshairCenter(). getCrosshairCenter() calls
     * this method when snapping, so using it here would recurse. Comparisons are strict, so on
     * equal distances the earlier candidate wins: labels, then pins, then spots. Returns null when
     * nothing qualifies.
     */
    fun getClosestGeometryToCrosshair(includePolygons: Boolean, includeSpots: Boolean, includePins: Boolean): BaseGeometry? {
        var closest: BaseGeometry? = null
        val cross = getCrosshairPosition()
        var distMin = Double.MAX_VALUE
        if (hasPolygons()) {
            val allPolygons = getPolygons()

            //check if there's any polygon label we are tapping
            if (includePolygons) {
                for (poly in geometries.polygons) {
                    val pos = poly.titleLabel?.position
                    // Only labels of locked polygons can be hit.
                    if (pos != null && poly.isLocked) {
                        val distance = SphericalUtil.computeDistanceBetween(pos, cross)
                        if (distance < distMin) {
                            distMin = distance
                            closest = poly
                        }
                    }
                }
            }

            if (includePins) {
                //Only pins of locked polygons and of the current poly
                for (poly in allPolygons) {
                    if (poly.isLocked || poly == currentPolygon) {
                        //Get the point closest to the center of crosshair
                        poly.points.forEach {
                            val distance = SphericalUtil.computeDistanceBetween(it.position, cross)
                            if (distance < distMin) {
                                distMin = distance
                                closest = it
                            }
                        }
                    }
                }
            }
        }

        if (hasSpots() && includeSpots) {
            for (spot in getSpots()) {
                val distance = SphericalUtil.computeDistanceBetween(spot.position, cross)
                if (distance < distMin) {
                    distMin = distance
                    closest = spot
                }
            }
        }

        return closest
    }

    fun updateCrosshairOnMove() {
        updateCrosshairOnMove(getCrosshairCenter())
    }

    fun updateCrosshairOnMove(crosshairPos: LatLng) {
        updateCrosshairOnMove(crosshairPos, false)
    }

    fun updateCrosshairOnMove(crosshairPos: LatLng, force: Boolean) {
        doWithMapListener(crosshairMoveCallback(force, this, crosshairPos))
    }

    fun updateCrosshair() {
        updateCrosshair(getCrosshairCenter())
    }

    fun updateCrosshair(crossPoint: LatLng?) {
        // -1 marks "not computed". computeHeading360 returns 0 to 360, so a real heading never
        // equals -1. A fixed pincision value of exactly -1 would still hide the label.
        var distance = -1.0
        var head = -1.0
        val poly = currentPolygon
        val crossOp = MapSettings.crosshairOp

        // Mode 2 returns early, so updateNextMenuOpen() is not called in this case, unlike every
        // other path.
        if (MapSettings.crosshairMode == 2) {
            hideCrosshairLabel()
            return
        }

        // Ops 5 and 8 never show a distance label. Op 3 needs both selected points and op 4 needs
        // a selected geometry.
        if (googleMap == null || poly == null || !poly.hasPoints() || crossOp == 5 || crossOp == 8
                || ((crossOp == 3) && (MapSettings.selectedPoint1 == null || MapSettings.selectedPoint2 == null))
                || ((crossOp == 4) && (MapSettings.selectedGeometry == null))
        ) {
            hideCrosshairLabel()
        } else {
            var x: LatLng? = null

            when {
                // Circles always measure from the circle center, whatever the pincision mode or
                // crosshair op.
                poly.shape == 1 -> {
                    x = poly.circleCenter
                    if (x != null && crossPoint != null) {
                        distance = SphericalUtil.computeDistanceBetween(x, crossPoint)
                        head = SphericalUtil.computeHeading360(x, crossPoint)
                    }
                }
                // Fixed length: the distance comes from settings and only the heading follows the
                // crosshair. The start is the pin before the last one, so the last point must have
                // a prev; otherwise the !! throws.
                MapSettings.pincisionMode == 1 -> {
                    //Fixed length, last pin to cross
                    val lastPoint = poly.lastPoint
                    if (lastPoint != null) {
                        x = lastPoint.prev!!.position
                        distance = MapSettings.pincisionFixedValue
                        if (x != null && crossPoint != null) {
                            head = SphericalUtil.computeHeading360(x, crossPoint)
                        }
                    }
                }
                // Fixed angle: the heading comes from settings and only the distance follows the
                // crosshair.
                MapSettings.pincisionMode == 2 -> {
                    //Fixed angle, last pin to cross
                    val lastPoint = poly.lastPoint
                    if (lastPoint != null) {
                        x = lastPoint.prev!!.position
                        if (x != null && crossPoint != null) {
                            distance = SphericalUtil.computeDistanceBetween(x, crossPoint)
                        }
                        head = MapSettings.pincisionFixedValue
                    }
                }
                else -> {
                    //If not fixed pincision, drawing normal or magic stick
                    when (crossOp) {
                        0, 6, 7 -> {
                            //Draw normal poly, measure from last pin
                            val lastPoint = poly.lastPoint
                            if (lastPoint != null) {
                                x = lastPoint.position
                            }
                        }
                        3 -> {
                            //Insert point mode, you choose the first point (selected)
                            //and measure from the second point
                            x = MapSettings.selectedPoint2?.position
                        }
                        4 -> {
                            //Moving pin, measure from the selected pin
                            x = if (MapSettings.selectedGeometry != null && BaseGeometry.TYPE_POINT == MapSettings.selectedGeometry?.type) {
                                (MapSettings.selectedGeometry as PolygonPoint).position
                            } else {
                                null
                            }
                        }
                    }

                    //if we have the start point, measure selected magnet
                    if (x != null) {
                        val start: LatLng = x
                        // Without snapping, the label measures from the start to the crosshair.
                        // With snapping, the measure runs from the crosshair to the start, and x
                        // is cleared, so the check below hides the label in that case.
                        if (MapSettings.snapToPointEnabled == false) {
                            x = poly.lastPoint?.position
                            if (crossPoint != null) {
                                distance = SphericalUtil.computeDistanceBetween(start, crossPoint)
                                head = SphericalUtil.computeHeading360(start, crossPoint)
                            }
                        } else {
                            if (crossPoint != null) {
                                distance = SphericalUtil.computeDistanceBetween(crossPoint, start)
                                head = SphericalUtil.computeHeading360(crossPoint, start)
                            }
                            x = null
                        }
                    }
                }
            }
            // The label is shown only when a start point exists and both values were computed.
            // Otherwise it is hidden.
            if (x != null && crossPoint != null && distance != -1.0 && head != -1.0) {
                val dist = MeasureUtil.distanceToString(distance)
                val headStr = head.toNumberString(2) + "°"
                doWithListener(crosshairLabelCallback(dist, headStr))
                showCrosshairLabel()
            } else {
                hideCrosshairLabel()
            }
        }

        listener?.updateNextMenuOpen()
    }

    fun handleCrosshairClick() {
        doWithMapListener { googleMap, listener ->
            if (MapSettings.isCrosshairPinTap || MapSettings.isMagicButtonTap) {
                // The magic button flag is consumed here, so one tap acts once.
                MapSettings.isMagicButtonTap = false
                clearPreview()

                // Op 10 drops a pin only for the first tap of a drawing, or in draw mode type 1
                // while the S Pen is detached.
                if (MapSettings.crosshairOp == 10) {
                    if (MapSettings.drawingStarted == false ||
                            MapSettings.drawModeType == 1 && listener.isSPenDetached()) {
                        // Dropping pin
                        MapSettings.drawingStarted = true
                        addShape(function = shapeActionForOp10(this))
                    }
                } else if (MapSettings.pincisionMode == 2 ||
                        MapSettings.pincisionMode == 1) {
                    // Dropping pin
                    MapSettings.pincisionMode = 0
                    playSound(R.raw.tick)
                    cluster()
                    listener.updatePolygonMeasuresBox()
                } else {
                    val op = MapSettings.crosshairOp
                    when {
                        op == 4 -> movePoint()
                        op == 3 -> {
                            insertPoint()
                        }
                        op == 5 -> removePointFromCrosshair()
                        op == 8 -> showPinInfo()

                        op == 0 -> {
                            addShape(function = shapeActionForOp0(this))
                        }

                        op == 6 -> {
                            addShape(function = shapeActionForOp6(this))
                        }

                        op == 7 -> {
                            addShape(function = shapeActionForOp7(this))
                        }

                        op == 9 -> splitPolygon()

                        op == 11 -> createContourLayer()
                    }
                }
            }

            // Runs on every crosshair click, even when no tap flag was set.
            listener.updateHelpText()
        }
    }

    /**
     * Returning true tells the map the click was handled, so its default marker behavior is
     * skipped. Markers with no geometry, or with a non-clickable geometry, are swallowed this way.
     */
    fun handleMarkerClick(marker: Marker): Boolean {
        val geo = getMarkerGeometry(marker)
        if (geo != null && geo.clickable == true) {
            //Grid overlay
            if (marker.tag is Grid) {
                return false
            }

            val snippet = marker.snippet
            Logger.d("MM Core", "handleMarkerClick $snippet")
            val handled = handleGeometryClick(geo)
            // Label and description markers that the geometry did not handle go to the cluster
            // manager instead.
            if (!handled && snippet != null && (snippet.startsWith("isNormalLabel") || snippet.startsWith("point-description"))) {
                clusterManager?.onMarkerClick(marker)
                return true
            } else {
                return handled
            }
        }
        return true
    }

}
