package com.privotec.measuremap.core

import android.graphics.Bitmap
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.database.model.build
import com.privotec.measuremap.database.util.UndoManager
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.tiles.BaseTileProvider
import com.privotec.measuremap.utils.SoundManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MeasureMapCore {
    private lateinit var activity: AppCompatActivity
    val app: App = App.getInstance()
    private val geometries = AwesomeGeometriesList()
    var listener: Listener? = null
    private var clusterManager: ClusterManager<ClusterItem?>? = null
    private val undoManager = UndoManager()
    private val locker = Any()
    private var tileProvider: BaseTileProvider? = null
    private var currentPolygon: AwesomePolygon? = null
    private var soundManager = SoundManager()

    fun showSplitPolygonDialog() {
        MaterialDialog.Builder(activity)
                .setTitle(R.string.split_polygon)
                .setMessage(R.string.split_polygon_confirm)
                .setCancelOnTouchOutside(true)
                .setOnCancelListener {
                    MapSettings.crosshairOp = 0
                    cancelPointSelection()
                    if (MapSettings.previewPolyline != null) MapSettings.previewPolyline!!.remove()
                    MapSettings.previewPolyline = null
                }
                .setCancelButton(R.string.no) { _, _ ->
                    MapSettings.crosshairOp = 0
                    cancelPointSelection()
                    if (MapSettings.previewPolyline != null) MapSettings.previewPolyline!!.remove()
                    MapSettings.previewPolyline = null
                    return@setCancelButton true
                }
                .setPositiveButton(R.string.yes) { _, _ ->
                    // The checkpoint is taken before the null checks, so it runs even when no
                    // split happens.
                    addUndoCheckpoint()
                    // Both points must be chosen before the dialog is confirmed. They are cast to
                    // PolygonPoint here, so any other point type would throw.
                    if (getCurrentPolygon() != null && MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                        playSound(R.raw.tick)
                        doSplitPolygon(getCurrentPolygon()!!, MapSettings.selectedPoint1 as PolygonPoint, MapSettings.selectedPoint2 as PolygonPoint) {
                        }
                    }
                    // All three dialog exits share this reset, so the crosshair mode, the point
                    // selection and the preview line never outlive the dialog.
                    MapSettings.crosshairOp = 0
                    cancelPointSelection()
                    if (MapSettings.previewPolyline != null) MapSettings.previewPolyline!!.remove()
                    MapSettings.previewPolyline = null
                    return@setPositiveButton true
                }
                .create()
                .show()
    }

    /**
     * The split runs on a background thread and the new child geometry is added there. Only
     * finishListener is posted back to the UI thread.
     */
    private fun doSplitPolygon(poly: AwesomePolygon, p1: PolygonPoint, p2: PolygonPoint, finishListener: () -> Unit) {
        doAsync {
            // splitPolygonBy returns the cut-off part, which is added as a separate geometry while
            // poly keeps the remainder.
            val child = poly.splitPolygonBy(p1, p2)
            geometries.add(child)
            uiThread {
                finishListener.invoke()
            }
        }
    }

    /**
     * This is a two-tap operation. The first call pins the crosshair position as selectedPoint1.
     * The second call uses that point and the current crosshair as opposite corners of the layer.
     */
    fun createContourLayer() {
        val crosshairPosition = getCrosshairCenter()
        if (MapSettings.selectedPoint1 == null) {
            listener?.setOperationIcon(R.drawable.ic_contour_lines_light)
            MapSettings.previewPin = PolygonPoint(
                    geometry = null,
                    position = crosshairPosition,
                    lineChunkNumber = -3.0
            ).apply {
                this.disableSaveToDB()
                this.animateMarker = false
                this.selected = true
                this.clustered = false
                this.clickable = false
                this.distanceVisible = false
                this.create()
            }

            // The preview pin doubles as the first selected point, so clearing the preview and the
            // selection later removes the same marker.
            MapSettings.selectedPoint1 = MapSettings.previewPin?.apply {
                this.selected = true
            }
            playSound(R.raw.tick)
        } else {
            FirebaseApi.logEvent("create_contour_layer")
            listener?.setOperationLoading(true)

            // LatLngBounds puts the two taps in order, so the corners come out the same whatever
            // order the user tapped in.
            val boundsBuilder = LatLngBounds.builder()
                    .include(crosshairPosition)
                    .include(MapSettings.selectedPoint1!!.position)

            val boundsToMove = boundsBuilder.build()
            playSound(R.raw.tick)

            val defaultLayerData = ContourData(
                    type = "",
                    nw = boundsToMove.southwest,
                    se = boundsToMove.northeast
            )

            // The layer is built from the inserted record, not defaultLayerData, so it uses
            // whatever the insert returns. The camera move and reset happen at once, while the
            // contour work finishes later and clears the loading state itself.
            getContourViewModel().insert(defaultLayerData) { layerData ->
                val contourLayer = build(layerData)
                contourLayer.calculateContourAsync(true, onFinish = {
                    geometries.add(contourLayer)
                    listener?.setOperationLoading(false)
                })

                moveToBounds(boundsToMove)
                finishOperation()
            }
        }
    }

    /**
     * Returns true as soon as one enclosing non-hole polygon is found and its dialog is shown,
     * even if the user then answers no. Only the first container gets the offer. A null poly
     * returns false.
     */
    fun checkIfPolygonContained(poly: AwesomePolygon?, wasTitleSet: Boolean): Boolean {
        if (poly != null) {
            synchronized(locker) {
                for (geo in geometries.polygons) {
                    if (geo != poly && !geo.isHole && geo.contains(poly)) {
                        MaterialDialog.Builder(activity)
                                .setTitle(app.getString(R.string.inner_polygon))
                                .setMessage(app.getString(R.string.inner_polygon_msg))
                                .setCancelOnTouchOutside(true)
                                .setPositiveButton(app.getString(R.string.yes)) { _, _ ->
                                    addUndoCheckpoint()
                                    // The hole goes onto the outer polygon only when the user
                                    // confirms.
                                    geo.addHole(poly, wasTitleSet)
                                    true
                                }
                                .setCancelButton(app.getString(R.string.no)) { _, _ -> true }
                                .create()
                                .show()
                        return true
                    }
                }
            }
        }
        return false
    }

    fun finishOperation() {
        // The selection is cleared before the preview, because the first contour point is the
        // preview pin.
        cancelPointSelection()
        clearPreview()
    }

    fun clearPreview() {
        if (MapSettings.previewPin != null) MapSettings.previewPin!!.remove()
        if (MapSettings.previewPolyline != null) MapSettings.previewPolyline!!.remove()
        if (MapSettings.previewPolygon != null) MapSettings.previewPolygon!!.remove()
        MapSettings.previewPin = null
        MapSettings.previewPolyline = null
        MapSettings.previewPolygon = null
    }

    /**
     * Each point is deselected before its reference is dropped, so its marker does not stay
     * highlighted.
     */
    fun cancelPointSelection() {
        if (MapSettings.selectedPoint1 != null) {
            MapSettings.selectedPoint1!!.selected = false
        }
        MapSettings.selectedPoint1 = null
        if (MapSettings.selectedPoint2 != null) {
            MapSettings.selectedPoint2!!.selected = false
        }
        MapSettings.selectedPoint2 = null
        if (MapSettings.selectedGeometry != null) {
            MapSettings.selectedGeometry!!.selected = false
        }
        MapSettings.selectedGeometry = null
        listener?.setOperationText(null)
        listener?.updateSlideMeModeIcon()
        listener?.updateHelpText()
    }

    fun takeSnapshot(listener: (Bitmap) -> Unit) {
        doWithMap {
            FirebaseApi.logEvent("take_snapshot")
            playSound(R.raw.camera)
            // A null bitmap is dropped, and in that case the listener is never called.
            it.snapshot { bmp: Bitmap? ->
                bmp?.let { b -> listener.invoke(b) }
            }
        }
    }

    fun takeSnapshotAndSave(callback: (Boolean) -> Unit) {
        takeSnapshot { snapshot ->
            val bearing = getCameraPosition()!!.bearing
            doAsync {
                val saved = app.saveSnapshot(snapshot, bearing)
                uiThread { callback(saved) }
            }
        }
    }

    fun setGeodesic(geodesic: Boolean) {
        // This holds the same lock as checkIfPolygonContained so the polygon list is not walked
        // twice at once.
        synchronized(locker) {
            geometries.polygons?.let { geo ->
                for (p in geo) {
                    p.geodesic = geodesic
                }
            }
        }
    }

    // Removes the search result markers from the map
    fun addUndoCheckpoint() {
        MapSettings.searchResults.forEach {
            it.remove()
        }

        MapSettings.searchResults.clear()
    }

    fun doUndo() {
        // The sound, re-clustering and measure refresh only happen when there was something to
        // undo.
        if (undoManager.hasUndo()) {
            undoManager.undo()
            playSound(R.raw.zap)
            cluster()
            listener?.updatePolygonMeasuresBox()
        } else {
            listener?.showErrorMessage(app.getString(R.string.undo_empty))
        }
    }

    fun doRedo() {
        if (undoManager.hasRedo()) {
            undoManager.redo()
            playSound(R.raw.tick)
            cluster()
            listener?.updatePolygonMeasuresBox()
        } else {
            listener?.showErrorMessage(app.getString(R.string.redo_empty))
        }
    }

    fun playSound(resId: Int) {
        soundManager.play(resId)
    }

    /**
     * saveLastGeoId runs before clearMap and before the managers are released.
     */
    fun onDestroy() {
        saveLastGeoId()

        tileProvider?.onDestroy()

        clearMap()

        undoManager.clear()

        if (clusterManager != null) {
            clusterManager?.clearItems()
        }

        // The manager is dropped after its items are cleared, so later calls see null.
        clusterManager = null

        soundManager.release()
    }

    fun showInfoWindow(geo: BaseGeometry) {
        listener?.showInfoWindow(geo)
    }

    fun getString(resId: Int): String {
        return app.getString(resId)
    }

    fun precommitChnaged() {}

    interface Listener {
        val isSPenDetached: Boolean
        fun onMapReady(map: GoogleMap)
        fun onSavingChanges()
        fun onChangesSaved()
        fun onPolygonRemoved(poly: AwesomePolygon)
        fun onMapCleared()
        fun getCrosshairView(): CrosshairView?
        fun getCrosshairTitle(): TextView?
        fun getCrosshairSubtitle(): TextView?
        fun showInfoWindow(geo: BaseGeometry)
        fun setOperationText(text: String?)
        fun setOperationIcon(@DrawableRes iconId: Int)
        fun updatePolygonMeasuresBox()
        fun updateNextMenuOpen()
        fun setOperationLoading(loading: Boolean)
        fun updateSlideMeModeIcon()
        fun showSnackBar(msg: String)
        fun showSnackBar(msg: Spanned)
        fun showBuyMeasureMapDialog()
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun showErrorMessage(text: String)
        fun updateHelpText()
    }
}
