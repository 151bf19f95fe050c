package com.privotec.measuremap.core

import androidx.appcompat.app.AppCompatActivity
import android.text.InputType
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.hideKeyboard
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.location.MyFusedLocation
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Label
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.SphericalUtil
import kotlin.jvm.internal.Ref

class MeasureMapCore {

    //================================================================================
    // Properties
    //================================================================================
    private lateinit var activity: AppCompatActivity
    private var googleMap: GoogleMap? = null
    private var currentPolygon: AwesomePolygon? = null
    private var geometries = AwesomeGeometriesList()
    val app: App = App.instance
    private var mMyFusedLocation: MyFusedLocation? = null
    //================================================================================
    // Listener
    //================================================================================
    interface Listener {
        val crosshairView: CrosshairView
        val crosshairTitle: TextView
        val crosshairSubtitle: TextView
        val isSPenDetached: Boolean

        fun onMapReady(googleMap: GoogleMap)
        fun onSavingChanges()
        fun onChangesSaved()
        fun onMapCleared()
        fun onPolygonRemoved(poly: AwesomePolygon)
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun showInfoWindow(geo: BaseGeometry)
        fun showSnackBar(text: String)
        fun showSnackBar(text: Spanned)
        fun showErrorMessage(text: String)
        fun showBuyMeasureMapDialog()

        fun setOperationIcon(resId: Int)
        fun setOperationText(text: String)
        fun setOperationLoading(show: Boolean)
        fun updateHelpText()
        fun updateNextMenuOpen()
        fun updatePolygonMeasuresBox()
        fun updateSlideMeModeIcon()
    }

    var listener: Listener? = null

    //================================================================================
    // Geometry interaction
    //================================================================================

    fun handleGeometryClick(geometry: BaseGeometry?): Boolean {
        if (geometry != null) {
            if (geometry.type == BaseGeometry.TYPE_LABEL) {
                val geo = geometry as Label
                if (geo.labelType == "point-distance-label") {
                    showEditDistanceDialog(geo)
                } else {
                    geo.showInfoWindow()
                }
                return true
            } else {
                when (MapSettings.crosshairOp) {
                    3 -> {
                        // When a polygon is in progress, only point clicks start an insert. Other
                        // clicks are still consumed so they trigger nothing else.
                        if (currentPolygon != null && geometry.type == BaseGeometry.TYPE_POINT) {
                            val pp = geometry as PolygonPoint
                            selectPointToInsert(pp)
                        }
                        return true
                    }
                    4 -> {
                        // Clicking the geometry that is already selected clears the selection.
                        // Clicking any other geometry selects it for moving.
                        if (MapSettings.selectedGeometry == null ||
                            geometry != MapSettings.selectedGeometry
                        ) {
                            // The cast throws if a non-point geometry reaches this branch.
                            val point = geometry as BasePoint
                            selectPointToMove(point)
                        } else {
                            if (geometry == MapSettings.selectedGeometry) {
                                MapSettings.selectedGeometry?.selected = false
                                MapSettings.selectedGeometry = null
                            }
                        }
                        return true
                    }
                    5 -> {
                        deleteGeometryWithConfirmation(geometry)
                        return true
                    }
                    else -> {
                        geometry.showInfoWindow()
                        return true
                    }
                }
            }
        }
        // Only a null geometry returns false. Every non-null click is consumed here, whatever
        // branch runs.
        return false
    }

    private fun showEditDistanceDialog(geo: Label) {
        // The parent must be a PolygonPoint with a previous point, or the cast or the !! throws
        // before any dialog is built.
        val pp = geo.parent as PolygonPoint
        val prevPoint = pp.prev!!

        // Build dialog
        val input = activity.inflate(R.layout.dialog_input) as EditText
        input.hint = getString(R.string.distance)
        input.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The field is prefilled with the current distance to the previous point, formatted to 2
        // decimals.
        input.setText(MeasureUtil.distanceToString(pp.distanceToPrev, true, 2))
        val builder = MaterialDialog.Builder(activity)
            .setTitle(R.string.edit_distance)
            .setCustomView(input)
            .setCancelOnTouchOutside(true)
            .setCancelButton(R.string.cancel, EditDistanceCancelAction(input))
            .setPositiveButton(R.string.save, EditDistanceSaveAction(input, prevPoint, pp))
            .setOnDismissListener {
                // The keyboard is hidden on every dismissal, whether by save, cancel or a touch
                // outside.
                input.hideKeyboard()
            }
            .create()
        builder.show()
    }

    //================================================================================
    // Polygon preview methods
    //================================================================================

    fun showAddPreview(currentPoly: AwesomePolygon, crosshairPos: LatLng) {
        if (MapSettings.previewEnabled) {
            if (currentPoly.pointsCount > 0) {
                val lastPoint = currentPoly.lastPoint
                if (lastPoint != null) {
                    val latPrev: LatLng
                    latPrev = lastPoint.position
                    var pointsLine: ArrayList<LatLng>? = null
                    // The first call creates the polyline from the last point alone. The crosshair
                    // segment only appears once a later call replaces the points.
                    if (MapSettings.previewPolyline == null) {
                        initPreviewPolyline(latPrev)
                    } else {
                        pointsLine = ArrayList()
                        pointsLine.add(latPrev)
                        pointsLine.add(crosshairPos)
                        MapSettings.previewPolyline?.points = pointsLine
                    }
                    if (MapSettings.previewPin == null) {
                        // The preview pin is never persisted, because saving is disabled on
                        // creation. It is disabled again on every reuse, since the pin may have
                        // been shared with other preview modes.
                        MapSettings.previewPin = PolygonPoint(currentPoly, crosshairPos, -3.0)
                        MapSettings.previewPin!!.disableSaveToDB()
                        MapSettings.previewPin!!.prev = lastPoint
                        MapSettings.previewPin!!.animateMarker = false
                        MapSettings.previewPin!!.selected = true
                        MapSettings.previewPin!!.setClustered(false)
                        MapSettings.previewPin!!.setDistanceVisible(false)
                        MapSettings.previewPin!!.create()
                    } else {
                        MapSettings.previewPin!!.disableSaveToDB()
                        MapSettings.previewPin!!.prev = lastPoint
                        // The existing pin is moved instead of recreated. Its prev is rebound
                        // first because the polygon's last point can change between calls.
                        MapSettings.previewPin!!.move(crosshairPos, false)
                    }
                }
            }
        }
        // Snap to Pin functionality
        if (MapSettings.snapToPointEnabled) {
            setSnapMarkerPosition(crosshairPos)
        }
    }

    fun setSnapMarkerPosition(pos: LatLng) {
        doWithMap(SetSnapMarkerAction(pos))
    }

    fun showInsertPreview(currentPoly: AwesomePolygon, crosshairPos: LatLng) {
        if (MapSettings.previewEnabled) {
            // Insert preview needs both neighbours chosen. Until then no polyline or pin is drawn.
            if (currentPoly.pointsCount > 0 &&
                MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                // Draw Polyline
                val pPrev = MapSettings.selectedPoint1 as PolygonPoint
                val pNext = MapSettings.selectedPoint2 as PolygonPoint
                if (MapSettings.previewPolyline == null) {
                    // The three points run prev, crosshair, next, so the preview shows the segment
                    // split at the crosshair.
                    val del = ArrayList<LatLng>()
                    del.add(pPrev.position)
                    del.add(crosshairPos)
                    del.add(pNext.position)
                    initPreviewPolyline(del)
                } else {
                    val del = ArrayList<LatLng>()
                    del.add(pPrev.position)
                    del.add(crosshairPos)
                    del.add(pNext.position)
                    MapSettings.previewPolyline?.points = del
                }
                // Draw / move Pin
                if (MapSettings.previewPin == null) {
                    MapSettings.previewPin = PolygonPoint(currentPoly, crosshairPos, -3.0)
                    MapSettings.previewPin!!.disableSaveToDB()
                    MapSettings.previewPin!!.prev = pPrev
                    MapSettings.previewPin!!.next = pNext
                    MapSettings.previewPin!!.animateMarker = false
                    MapSettings.previewPin!!.setClustered(false)
                    MapSettings.previewPin!!.selected = true
                    MapSettings.previewPin!!.setDistanceVisible(false)
                    MapSettings.previewPin!!.create()
                } else {
                    MapSettings.previewPin!!.disableSaveToDB()
                    MapSettings.previewPin!!.prev = pPrev
                    MapSettings.previewPin!!.next = pNext
                    MapSettings.previewPin!!.move(crosshairPos, false)
                }
            }
        }
        // Snap to Pin functionality
        if (MapSettings.snapToPointEnabled &&
            MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
            setSnapMarkerPosition(crosshairPos)
        }
    }

    fun showMovePreview(currentPoly: AwesomePolygon?, crosshairPos: LatLng) {
        var p = MapSettings.selectedGeometry
        if (p != null) {
            if (MapSettings.previewEnabled) {
                if (p.type == BaseGeometry.TYPE_POINT) {
                    p = p as PolygonPoint
                    val poly = p.parent
                    if (poly != null) {
                        // For a locked polygon, the whole reshaped outline from precalculateMove
                        // is previewed instead of a polyline and pin.
                        if (poly.isLocked && poly.hasPoints()) {
                            if (MapSettings.previewPolygon == null) {
                                val prev = poly.precalculateMove(p, p.position, crosshairPos)
                                initPreviewPolygon(prev, poly.strokeWidth)
                            } else { // update
                                val prev = poly.precalculateMove(p, p.position, crosshairPos)
                                MapSettings.previewPolygon?.points = prev
                            }
                        } else if (poly.hasPoints() && currentPoly != null) { // Move selected polygon point
                            val last: PolygonPoint? = currentPoly.lastPoint
                            val first: PolygonPoint? = currentPoly.firstPoint
                            val next = p.next
                            val prev = p.prev
                            // Update polyline
                            val points = ArrayList<LatLng>()
                            val isLastPoint = p == last
                            val isFirstPoint = p == first
                            // The polyline is built only when both neighbours exist. For the first
                            // or last point, only the single segment to its inner neighbour is
                            // drawn. For example, with the last point L, prev P and next N, only P
                            // to crosshair is drawn.
                            if (next != null && prev != null) {
                                if (isLastPoint) {
                                    points.add(prev.position)
                                    points.add(crosshairPos)
                                } else if (isFirstPoint) {
                                    points.add(crosshairPos)
                                    points.add(next.position)
                                } else {
                                    points.add(prev.position)
                                    points.add(crosshairPos)
                                    points.add(next.position)
                                }
                            }
                            // The list stays empty if either neighbour is null, and then any
                            // existing preview polyline keeps its old points.
                            if (points.isNotEmpty()) {
                                if (MapSettings.previewPolyline == null) {
                                    initPreviewPolyline(points)
                                } else {
                                    MapSettings.previewPolyline?.points = points
                                }
                            }
                            // Draw / move Pin
                            if (MapSettings.previewPin == null) {
                                MapSettings.previewPin = PolygonPoint(currentPoly, crosshairPos, -3.0)
                                MapSettings.previewPin!!.disableSaveToDB()
                                // The pin links only the neighbours it will draw distances to,
                                // matching the polyline segments above.
                                if (isFirstPoint) {
                                    MapSettings.previewPin!!.next = p.next
                                } else if (isLastPoint) {
                                    MapSettings.previewPin!!.prev = p.prev
                                } else {
                                    MapSettings.previewPin!!.next = p.next
                                    MapSettings.previewPin!!.prev = p.prev
                                }
                                MapSettings.previewPin!!.setClustered(false)
                                MapSettings.previewPin!!.selected = true
                                MapSettings.previewPin!!.setDistanceVisible(false)
                                MapSettings.previewPin!!.animateMarker = false
                                MapSettings.previewPin!!.create()
                            } else {
                                MapSettings.previewPin!!.disableSaveToDB()
                                if (isFirstPoint) {
                                    MapSettings.previewPin!!.next = p.next
                                } else if (isLastPoint) {
                                    MapSettings.previewPin!!.prev = p.prev
                                } else {
                                    MapSettings.previewPin!!.next = p.next
                                    MapSettings.previewPin!!.prev = p.prev
                                }
                                MapSettings.previewPin!!.move(crosshairPos, false)
                            }
                        }
                    }
                }
            }
            // Snap to Pin functionality
            if (MapSettings.snapToPointEnabled) {
                setSnapMarkerPosition(crosshairPos)
            }
        }
    }

    fun showContourPreview() {
        // Without a preview pin there is no second corner, so nothing is drawn and the operation
        // text is left unchanged.
        if (MapSettings.previewPin != null) {
            val crosshairPoint = crosshairCenter
            val boundsBuilder = LatLngBounds.Builder()
            boundsBuilder.include(crosshairPoint)
            boundsBuilder.include(MapSettings.previewPin!!.position)
            val bounds = boundsBuilder.build()
            val points = ArrayList<LatLng>()
            // These points close a rectangle ring over the two corners, and the first vertex is
            // repeated at the end. For example, with the crosshair at (1, 2) and the pin at (3,
            // 5), NE is (3, 5) and SW is (1, 2), giving (3, 2), (3, 5), (1, 5), (1, 2), (3, 2).
            points.add(LatLng(bounds.northeast.latitude, bounds.southwest.longitude))
            points.add(bounds.northeast)
            points.add(LatLng(bounds.southwest.latitude, bounds.northeast.longitude))
            points.add(bounds.southwest)
            points.add(LatLng(bounds.northeast.latitude, bounds.southwest.longitude))
            // The area is that of the spherical rectangle between crosshair and pin. It is shown
            // as the operation text before the preview polygon is drawn or updated.
            val areaText = MeasureUtil.areaToString(SphericalUtil.computeArea(points))
            listener?.setOperationText(areaText)
            if (MapSettings.previewPolygon == null) {
                initPreviewPolygon(points, 5.0f)
            } else {
                MapSettings.previewPolygon?.points = points
            }
        }
    }

    fun initPreviewPolygon(points: List<LatLng>, strokeWidth: Float): Polygon? {
        // The holder lets the map action hand back the polygon it creates. Whatever the action
        // stored in polygon.element by the time doWithMap returns is what comes back, and that is
        // null if nothing was stored.
        val polygon = Ref.ObjectRef<Polygon?>()
        doWithMap(InitPreviewPolygonAction(polygon, points, strokeWidth))
        return polygon.element
    }

    fun initPreviewPolyline(points: List<LatLng>): Polyline? {
        // The list is spread into the vararg overload so both entry points share one creation
        // path.
        return initPreviewPolyline(*points.toTypedArray())
    }

    fun initPreviewPolyline(vararg points: LatLng): Polyline? {
        var strokeWidth = SettingsPrefs.instance.lineWidth
        // The current polygon's stroke width overrides the preferred line width, so the preview
        // matches the shape being edited.
        if (currentPolygon != null) strokeWidth = currentPolygon!!.strokeWidth.toInt()
        // The holder works like the one in initPreviewPolygon: this returns the polyline only if
        // InitPreviewPolylineAction set it before doWithMap returned, otherwise null.
        val polyline = Ref.ObjectRef<Polyline?>()
        doWithMap(InitPreviewPolylineAction(polyline, points, strokeWidth))
        return polyline.element
    }

    //================================================================================
    // Shape methods
    //================================================================================

    fun getCurrentShape(): Int {
        // The current crosshairOp maps to a shape value: 6 gives 2, 7 gives 1, and anything else
        // gives 0.
        return when (MapSettings.crosshairOp) {
            6 -> 2
            7 -> 1
            else -> 0
        }
    }

    // Add new shape to the map (calls callback after shape is created)
    private fun addShape(title: String = "", startPoint: LatLng? = null, callback: () -> Unit) {
        // In crosshair mode 2 no polygon is created, and the callback runs straight away.
        if (MapSettings.crosshairMode == 2) {
            callback()
            return
        }
        // An unlocked current polygon is reused. A new one is made only when there is none or the
        // current one is locked.
        if (currentPolygon != null && !currentPolygon!!.isLocked) {
            callback()
            return
        }
        // Limit the number of polygons
        val maxPolys = AppPrefs.instance.maxPolys
        val polysAmount = geometries.getPolygons().size
        // A maxPolys of -1 means no limit. Otherwise, with maxPolys 3 and 3 polygons already
        // present, the buy dialog is shown and neither a polygon nor the callback follows.
        if (maxPolys != -1 && polysAmount >= maxPolys) {
            listener?.showBuyMeasureMapDialog()
            return
        }
        currentPolygon = AwesomePolygon(getCurrentShape(), "NO_ID")
        currentPolygon!!.run {
            // Saving is switched off around setNoSurface so that this change does not persist by
            // itself. The polygon is stored once, by saveToDB, after it has been added to
            // geometries.
            disableSaveToDB()
            setNoSurface(MapSettings.crosshairMode == 1, false)
            enableSaveToDB()
            geometries.add(this)
            FirebaseApi.incrementPolygonsCreated()
            // The callback is passed to saveToDB, so it runs after the save rather than right
            // away.
            saveToDB(false, callback)
        }
    }

    //================================================================================
    // Point methods
    //================================================================================

    // Adds point where crosshair is located.
    fun addPointFromCrosshair() {
        addPolygonPoint(crosshairCenter)
    }

    // Adds point to current location.
    fun addPointToCurrentLocation() {
        SLog.d("addPointToCurrentLocation 1")
        // A point is added only when the map exists and user location is enabled. A null last
        // location adds nothing and shows no message.
        if (googleMap != null && SettingsPrefs.instance.showUserLocation) {
            val location = mMyFusedLocation?.lastLocation
            SLog.d("addPointToCurrentLocation 2 $location")
            if (location != null) {
                addPolygonPoint(LatLng(location.latitude, location.longitude))
            }
        } else {
            // The user-location setting is checked first, so the "location off" message takes
            // priority over the missing-map message.
            if (!SettingsPrefs.instance.showUserLocation) {
                listener?.showErrorMessage(app.getString(R.string.my_location_off))
            } else {
                listener?.showErrorMessage(app.getString(R.string.map_not_created))
            }
        }
    }
}
