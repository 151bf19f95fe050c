/*
 * Updates the map each time the crosshair moves, choosing what to do from global MapSettings
 * flags. It changes state held in MeasureMapCore and in the polygon it exposes. The instance holds
 * the new crosshair position; the map and listener arrive when it is invoked. The flags are
 * checked in this order: crosshairOp 11 and 10 first, then crosshairMode. Under crosshairMode 0 or
 * 1 the crosshair and snap marker move first. Then either a precision rule repositions the
 * polygon's last point, or the preview or shape for the current operation is updated.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.extensions.generic.isNotVisible
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/**
 * Captures one crosshair position and a force flag; invoke applies them once to the shared core
 * and MapSettings state.
 */
internal class UpdateCrosshairOnMoveAction(
    private val force: Boolean,
    private val core: MeasureMapCore,
    private val crosshairPos: LatLng,
) : Function2<GoogleMap, MeasureMapCore.Listener, Unit> {

    override fun invoke(map: GoogleMap, listener: MeasureMapCore.Listener) {
        val crosshairView = listener.crosshairView
        // The crosshair view only has to be visible when force is false; with force set, the
        // update runs even while the view is hidden.
        if (force || !crosshairView.isNotVisible()) {
            val currentPolygon = core.currentPolygon
            // Operation 11 only refreshes the contour preview; the crosshair position is not
            // passed on in this branch.
            if (MapSettings.crosshairOp == 11) {
                core.showContourPreview()
            } else if (MapSettings.crosshairOp == 10) {

                // While drawing has started, or draw mode type 1 is active with the pen detached,
                // the move goes through addShape with a CrosshairMoveUpdate callback built from
                // this position. Otherwise it only refreshes the crosshair and the add preview.
                if (MapSettings.drawingStarted ||
                    (MapSettings.drawModeType == 1 && listener.isSPenDetached) ) {
                    // Here we need to decide whether we should add points beneath the crosshair on first
                    // SPen move or whether we should just update the crosshair position and show the draw-mode preview
                    core.addShape(callback = CrosshairMoveUpdate(currentPolygon, crosshairPos))

                } else {
                    // If there is no current polygon in this draw-mode branch, nothing happens.
                    if (currentPolygon != null) {
                        core.updateCrosshair()
                        core.showAddPreview(currentPolygon, crosshairPos)
                    }
                }

            } else {

                // Modes 0 and 1 share one path. Mode 2 only calls updateCrosshair without the new
                // position. Any other mode does nothing.
                when (MapSettings.crosshairMode) {
                    0,
                    1 -> {
                        core.updateCrosshair(crosshairPos)

                        // The snap marker follows the crosshair for operation 0 in every case. For
                        // operation 3 it needs both selected points, and for operation 4 it needs
                        // a selected geometry. Other operations leave it where it is.
                        if (MapSettings.snapToPointEnabled) {
                            when (MapSettings.crosshairOp) {
                                0 -> {
                                    core.setSnapMarkerPosition(crosshairPos)
                                }
                                3 -> {
                                    if (MapSettings.selectedPoint1 != null &&
                                        MapSettings.selectedPoint2 != null)
                                    {
                                        core.setSnapMarkerPosition(crosshairPos)
                                    }
                                }
                                4 -> {
                                    if (MapSettings.selectedGeometry != null) {
                                        core.setSnapMarkerPosition(crosshairPos)
                                    }
                                }
                            }
                        }

                        if (currentPolygon != null) {
                            // A precision mode of 1 or 2 takes the place of the normal
                            // per-operation preview. It moves the polygon's last point, measured
                            // from the point before it, so that last point needs a predecessor.
                            if (MapSettings.pincisionMode == 1) {
                                // radius
                                val lastPoint = currentPolygon.lastPoint
                                if (lastPoint != null) {
                                    // The heading of the crosshair, seen from the point before the
                                    // last, is kept, while the distance is replaced by the fixed
                                    // value. With a fixed value of 10 and a crosshair 25 m due
                                    // east, the last point ends up 10 m due east of its
                                    // predecessor.
                                    val heading =
                                        SphericalUtil.computeHeading360(lastPoint.prev!!.position,
                                            crosshairPos)

                                    val newPos = SphericalUtil.computeOffset(
                                        lastPoint.prev!!.position,
                                        MapSettings.pincisionFixedValue,
                                        heading
                                    )
                                    currentPolygon.movePoint(lastPoint, newPos, false)
                                }
                            } else if (MapSettings.pincisionMode == 2) {
                                // angle
                                val lastPoint = currentPolygon.lastPoint
                                if (lastPoint != null) {
                                    // Here the crosshair's distance from the predecessor is kept,
                                    // and the fixed value is used as the heading in degrees. So
                                    // the last point slides along one fixed bearing while its
                                    // distance follows the cursor.
                                    val radius = SphericalUtil.computeDistanceBetween(
                                        lastPoint.prev!!.position, crosshairPos
                                    )
                                    val newPos = SphericalUtil.computeOffset(
                                        lastPoint.prev!!.position, radius,
                                        MapSettings.pincisionFixedValue
                                    )
                                    currentPolygon.movePoint(lastPoint, newPos, false)
                                }
                            } else {
                                // standard operation

                                when (MapSettings.crosshairOp) {
                                    0 -> {
                                        core.showAddPreview(currentPolygon, crosshairPos)
                                    }
                                    3 -> {
                                        core.showInsertPreview(currentPolygon, crosshairPos)
                                    }
                                    4 -> {
                                        core.showMovePreview(currentPolygon, crosshairPos)
                                    }
                                    6 -> {
                                        // A rectangle needs its first two points placed and shape
                                        // code 2. The third corner is found from those two points
                                        // and the crosshair, and the fourth corner is computed
                                        // from the first three.
                                        val pointsCount = currentPolygon.pointsCount
                                        if (pointsCount > 1 &&
                                            currentPolygon.shape == 2
                                        ) {
                                            val first = currentPolygon.firstPoint
                                            val next = if (first != null) first.next else null

                                            if (first != null && next != null) {
                                                val mappedPoint = SphericalUtil.compute3rdPointInRectangle(first.position,
                                                    next.position, crosshairPos)
                                                val mappedPoint4 = Utils.computeFourthRectanglePoint(
                                                    first.position, next.position, mappedPoint
                                                )

                                                // Exactly two points means the rectangle is growing
                                                // from two corners to four, which is why the count
                                                // goes up by 2. Later moves only reposition the
                                                // existing corners and do not count again.
                                                if (pointsCount == 2) {
                                                    // API - increment point count
                                                    FirebaseApi.incrementPointsCreated(2)
                                                }
                                                currentPolygon.setRectanglePoints(
                                                    first.position, next.position, mappedPoint,
                                                    mappedPoint4
                                                )
                                            }
                                        }
                                    }
                                    7 -> {
                                        val pointCount = currentPolygon.pointsCount
                                        // For shape code 1 with at least one point, the crosshair
                                        // position decides the circle's radius.
                                        if (pointCount > 0 && currentPolygon.shape == 1) {
                                            currentPolygon.setCircleRadius(crosshairPos)
                                        }
                                    }
                                    9 -> {
                                        // Operation 9 treats selectedPoint1 as a polygon point and
                                        // tries to pair it with whichever point is closest to the
                                        // crosshair.
                                        val closestPoint =
                                            MapSettings.selectedPoint1 as PolygonPoint?
                                        if (currentPolygon.pointsCount > 0 && closestPoint != null) {
                                            val point = core.getClosestPointToCrosshair()
                                            // Identity checks reject selectedPoint1 itself and its
                                            // two direct neighbours. Only a point that is not
                                            // adjacent can become selectedPoint2.
                                            if (point != null &&
                                                point !== closestPoint &&
                                                point !== closestPoint.next &&
                                                point !== closestPoint.prev
                                            ) {
                                                MapSettings.selectedPoint2 = point

                                                // The preview polyline, if present, is replaced by a
                                                // two-point line from the first selected point to
                                                // the new candidate.
                                                if (MapSettings.previewPolyline != null) {
                                                    val points =
                                                        java.util.ArrayList<LatLng?>()
                                                    points.add(closestPoint.position)
                                                    points.add(point.position)
                                                    MapSettings.previewPolyline?.points = points
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (MapSettings.crosshairOp == 4 &&
                            MapSettings.pincisionMode != 2 &&
                            MapSettings.pincisionMode != 1
                        ) {
                            // Without a current polygon, the move preview still runs for operation
                            // 4 when no precision mode is active, and it is passed a null polygon.
                            core.showMovePreview(currentPolygon, crosshairPos)
                        }
                    }

                    2 -> {
                        // Mode 2 refreshes the crosshair without applying the new position.
                        core.updateCrosshair()
                    } else -> {}
                }
            }
        }
    }
}
