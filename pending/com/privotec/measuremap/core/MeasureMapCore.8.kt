package com.privotec.measuremap.core

import android.text.Spanned
import android.widget.TextView
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.GoogleMap

class MeasureMapCore {

    interface Listener {
        val isSPenDetached: Boolean
        val crosshairView: CrosshairView?
        val crosshairSubtitle: TextView?
        val crosshairTitle: TextView?
        fun onMapReady(googleMap: GoogleMap)
        fun onPolygonRemoved(polygon: AwesomePolygon)
        fun onMapCleared()
        fun onChangesSaved()
        fun updateSlideMeModeIcon()
        fun setOperationText(text: String?)
        fun setOperationIcon(iconRes: Int)
        fun setOperationLoading(isLoading: Boolean)
        fun showLockPolygonDialog(geo: AwesomePolygon)
        fun showInfoWindow(geo: BaseGeometry)
        fun updateHelpText()
        fun showSnackBar(snackBarText: Spanned)
        fun showSnackBar(snackBarText: String)
        fun showErrorMessage(msg: String)
        fun showBuyMeasureMapDialog()
        fun updatePolygonMeasuresBox()
        fun onSavingChanges()
        fun updateNextMenuOpen()
    }
    /**
     * Every callback is called through ?. and does nothing while no listener is set.
     */
    internal var listener: Listener? = null
    internal val app: App = App.instance
    private var currentPolygon: AwesomePolygon? = null
    private var mbTilesProviders: MutableList<MBTilesOfflineProvider> = arrayListOf()
    private val contourLayers = arrayListOf<ContourLayer>()

    fun deleteLayer(layer: Layer) {
        if (layer is ContourData) {
            // The map layer is found by id and removed only inside the completion callback of the
            // stored delete. If no contour layer matches the id, nothing on the map changes.
            contourViewModel.delete(layer.id) {
                contourLayers
                    .lastOrNull { it.id == layer.id }
                    ?.let {
                        it.remove()
                        contourLayers.remove(it)
                    }
            }
        } else if (layer is ContourLayer) {
            // The layer is removed from the list and the map only once the stored record is
            // deleted.
            contourViewModel.delete(layer.id) {
                contourLayers.remove(layer)
                layer.remove()
            }
        } else if (layer is MBTilesOfflineProvider) {
            // Offline tile providers have no stored record, so they are removed at once.
            mbTilesProviders.remove(layer)
            layer.remove()
        }
    }

    fun removePointFromCrosshair() {
        // Removal needs a current polygon with at least one point.
        if (currentPolygon != null && !currentPolygon!!.isEmpty) {
            deleteGeometryWithConfirmation(closestGeometryToCrosshair)
        } else {
            listener?.showErrorMessage(app.getString(R.string.no_points_to_remove))
        }
    }

    private fun selectPointToMove(point: BasePoint?) {
        // The previous selection is cleared before it is replaced, so at most one geometry shows
        // as selected.
        MapSettings.selectedGeometry?.isSelected = false
        MapSettings.selectedGeometry = point
        point?.let { geo ->
            var toSelect: BasePoint? = geo
            if (geo.type == BaseGeometry.TYPE_POINT) {
                val polyPoint = geo as PolygonPoint

                polyPoint.parent?.let { polygon ->
                    // A locked polygon moves as a whole, so its outline is previewed
                    if (polygon.isLocked) {
                        polygon.isSelected = true
                        val pointsLatLng = polygon.pointsLatLng

                        // For this shape the selection moves to the polygon's first point instead
                        // of the tapped one.
                        if (polygon.shape == 1) {
                            toSelect = polygon.firstPoint
                            MapSettings.selectedGeometry = toSelect
                        }

                        // The preview uses the outline captured before any move.
                        initPreviewPolygon(pointsLatLng, polygon.strokeWidth)
                    }
                }
                polyPoint.pointVisible = true
            }
            toSelect?.isSelected = true
            playSound(R.raw.lazer)
        } ?: listener?.showErrorMessage(app.getString(R.string.cannot_move_point))
    }

    private fun movePoint() {
        // Any preview is dropped on every call, whether this call selects a point or places one.
        MapSettings.previewPolygon?.remove()
        MapSettings.previewPolygon = null

        // The first call selects the nearest point. The second call moves it to the crosshair
        // centre.
        if (MapSettings.selectedGeometry == null) {
            selectPointToMove(closestBasePointToCrosshair)
        } else {
            val center = crosshairCenter
            MapSettings.selectedGeometry?.let { geo ->
                val geoType = geo.type
                when (geoType) {
                    BaseGeometry.TYPE_POINT -> {
                        val polyPoint = geo as PolygonPoint
                        polyPoint.parent?.let { polygon ->
                            if (!polygon.isLocked) {
                                polygon.movePoint(polyPoint, center, true)
                            } else {
                                // A locked polygon is moved as a whole, so containment is checked
                                // again afterwards.
                                polygon.move(polyPoint, center, true)
                                checkIfPolygonContained(polygon, true)
                            }
                        }
                        addUndoCheckpoint()
                        listener?.updatePolygonMeasuresBox()
                    }
                    BaseGeometry.TYPE_SPOT -> (geo as Spot).move(center, true)
                }

                // After a locked polygon moves, the pin is hidden again unless the polygon shows
                // pins.
                if (geo.type == BaseGeometry.TYPE_POINT && (geo as PolygonPoint).parent!!.isLocked && !geo.parent!!.showPins) {
                    geo.pointVisible = false
                }

                if (geo.type == BaseGeometry.TYPE_POINT) {
                    (geo as PolygonPoint).parent!!.isSelected = false
                }

                playSound(R.raw.tick)
                geo.isSelected = false
                // The selection ends after each placement, so every move takes two calls.
                MapSettings.selectedGeometry = null
            }
        }
    }

    private fun selectPointToInsert(point: PolygonPoint) {
        // Tapping an already selected point deselects it and ends there.
        if (MapSettings.selectedPoint1 == point) {
            MapSettings.selectedPoint1?.isSelected = false
            MapSettings.selectedPoint1 = null
            return
        }
        if (MapSettings.selectedPoint2 == point) {
            MapSettings.selectedPoint2?.isSelected = false
            MapSettings.selectedPoint2 = null
            return
        }

        // When both slots are full and a different point is tapped, slot 1 is freed so the tap
        // refills it.
        if (MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null
                && MapSettings.selectedPoint1 != point && MapSettings.selectedPoint1 != point) {
            MapSettings.selectedPoint1?.isSelected = false
            MapSettings.selectedPoint1 = null
        }

        if (MapSettings.selectedPoint1 == null) {
            val selectedPoint2 = MapSettings.selectedPoint2 as PolygonPoint?
            if (selectedPoint2 != null) {
                // A new first point is accepted only within one index of the held second point.
                // For example, second point at index 5 accepts indices 4, 5 and 6, and anything
                // else shows the consecutive-points message.
                if (selectedPoint2.index - 1 <= point.index && point.index <= selectedPoint2.index + 1) {
                    MapSettings.selectedPoint1 = point
                    point.isSelected = true
                    playSound(R.raw.lazer)
                } else {
                    listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.consecutive_points_required), "#f44444"))
                }
            } else {
                MapSettings.selectedPoint1 = point
                point.isSelected = true
                playSound(R.raw.lazer)
            }
        } else if (MapSettings.selectedPoint2 == null) {
            MapSettings.selectedPoint2 = point
            val point1 = MapSettings.selectedPoint1 as PolygonPoint
            // Same one-index window as for the first point, measured from point1's index.
            if (point1.index - 1 <= point.index && point.index <= point1.index + 1) {
                // The tapped point only decides the direction; the stored second point becomes
                // point1's actual neighbour. For example, point1 at index 3 and a tap on index 4
                // stores point1.next.
                if ((MapSettings.selectedPoint2 as PolygonPoint).index > point1.index) {
                    MapSettings.selectedPoint2 = point1.next
                } else {
                    MapSettings.selectedPoint2 = point1.prev
                }
                point.isSelected = true
                playSound(R.raw.lazer)
            } else {
                listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.consecutive_points_required), "#f44444"))
            }
        }
        listener?.updatePolygonMeasuresBox()
    }

    private fun insertPoint() {
        closestPointToCrosshair?.let { insertPoint(it) }
    }

    private fun insertPoint(selectedPoint: PolygonPoint) {
        if (currentPolygon != null) {
            // Insertion needs at least two points to place a new one between.
            if (currentPolygon!!.pointsCount >= 2) {
                val maxPoints = AppPrefs.getInstance().maxPoints
                // A maxPoints of -1 means no limit. Otherwise, reaching the limit opens the
                // purchase dialog instead of inserting.
                if (maxPoints != -1 && currentPolygon!!.pointsCount >= maxPoints) {
                    listener?.showBuyMeasureMapDialog()
                    return
                }

                if (MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                    addUndoCheckpoint()
                    // The selections are checked again after the undo checkpoint is taken, before
                    // they are cast and used.
                    if (currentPolygon != null && MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                        playSound(R.raw.tick)
                        val point1 = MapSettings.selectedPoint1 as PolygonPoint?
                        val point2 = MapSettings.selectedPoint2 as PolygonPoint?
                        currentPolygon?.insertPoint(crosshairCenter, if (point2!!.index > point1!!.index) point2 else point1)
                        FirebaseApi.incrementPointsCreated()
                    }

                    // Both selections are cleared even when nothing was inserted, so the next tap
                    // starts a new pair.
                    MapSettings.selectedPoint1?.isSelected = false
                    MapSettings.selectedPoint2?.isSelected = false

                    MapSettings.selectedPoint1 = null
                    MapSettings.selectedPoint2 = null
                } else {
                    selectPointToInsert(selectedPoint)
                }
                return
            }
        }

        listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.cannot_insert_point), "#f44444"))
    }

    fun splitPolygon() {
        // The polygon does not exist
        if (currentPolygon == null) {
            listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.split_poly_min_points), "#f44444"))
            return
        }
        // Verify if the minimum points needed are present in the polygon
        if (currentPolygon!!.pointsCount < 4) {
            // Fewer than 4 points cannot be split into two shapes, so the split stops here.
            listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.unlocked_polygon_required), "#f44444"))
            return
        }
        // Check if the user has reached the points limit policy
        val maxPoints = AppPrefs.getInstance().maxPoints
        // Same points-limit check as insertion, so a split cannot push the polygon past maxPoints.
        if (maxPoints != -1 && currentPolygon!!.pointsCount >= maxPoints) {
            listener?.showBuyMeasureMapDialog()
            return
        }

        if (MapSettings.selectedPoint1 == null) {
            val point = closestPointToCrosshair
            if (point != null) {
                MapSettings.selectedPoint1 = point
                point.isSelected = true
                playSound(R.raw.lazer)
                // The preview polyline is created only once and then reused while the second point
                // is chosen.
                if (MapSettings.previewPolyline == null) {
                    initPreviewPolyline(point.position)
                }
            }
        } else if (MapSettings.selectedPoint2 != null) {
            val selectedPoint1 = MapSettings.selectedPoint1 as PolygonPoint?
            val selectedPoint2 = MapSettings.selectedPoint2 as PolygonPoint?
            if (selectedPoint2 === selectedPoint1 || selectedPoint2 === selectedPoint1!!.next || selectedPoint2 === selectedPoint1.prev) {
                MapSettings.selectedPoint2 = null
                listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.split_poly_consecutive_points), "#f44444"))
            }
            // Re-read after the check above, because that check may have cleared the second point.
            if (MapSettings.selectedPoint2 != null) {
                playSound(R.raw.lazer)
                showSplitPolygonDialog()
            }
        }
    }

}
