package com.privotec.measuremap.core

import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.util.UndoManager
import com.privotec.measuremap.extensions.project.toGeometryData
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Label
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MeasureMapCore {

    // Current activity reference
    private lateinit var activity: AppCompatActivity

    // Interface to communicate with UI layer
    var listener: Listener? = null
    interface Listener {
        fun onMapReady(googleMap: GoogleMap)
        fun showErrorMessage(text: String)
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun showSnackBar(text: String)
        fun showSnackBar(text: Spanned)
        fun setOperationText(text: String)
        fun setOperationIcon(resId: Int)
        fun setOperationLoading(show: Boolean)
        fun updateSlideMeModeIcon()
        fun updatePolygonMeasuresBox()
        fun updateNextMenuOpen()
        fun updateHelpText()
        fun onMapCleared()
        fun onSavingChanges()
        fun onChangesSaved()
        fun showBuyMeasureMapDialog()
        // Crosshair components
        val crosshairView: CrosshairView
        val crosshairTitle: TextView
        val crosshairSubtitle: TextView
        fun showInfoWindow(geo: BaseGeometry)
        val isSPenDetached: Boolean
        // Callback when a polygon is removed from the map
        fun onPolygonRemoved(poly: AwesomePolygon)
    }

    // Application reference
    internal val app = App.getInstance()

    private var geometries = AwesomeGeometriesList()

    // Coroutine scopes
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Undo manager
    private val undoManager = UndoManager()

    // Clustering is suspended while several polygons are being removed
    private var canCluster = true

    // ==================== Geometry Lists ====================
    internal fun _addGeometryToLists(geometry: BaseGeometry) {
        val type = geometry.type
        // Saving-state callbacks bracket the list change so the UI can show progress around it.
        onSavingChanges()
        // Only polygons and spots are kept in the geometry list; other types are ignored here.
        when (type) {
            BaseGeometry.TYPE_POLYGON,
            BaseGeometry.TYPE_SPOT -> _addGeometryItem(geometry)
        }
        onChangesSaved()
    }

    private fun _addGeometryItem(geometry: BaseGeometry) {
        geometries.add(geometry)
    }

    /**
     * Deletes multiple geometries after the user confirms in a dialog.
     * The optional [removeCallback] is passed on to the deletion.
     */
    fun deleteGeometriesWithConfirmation(geometries: List<BaseGeometry>, removeCallback: (() -> Unit)? = null) {
        MaterialDialog.Builder(activity)
            .setTitle(getString(R.string.bulk_delete))
            .setMessage(getString(R.string.msg_bulk_delete_geometries) + " (${geometries.size} " + getString(R.string.menu_geometries) + ")")
            .setCancelOnTouchOutside(true)
            .setNegativeButton(getString(R.string.remove)) { _, _ ->
                geometries.forEach { deleteGeometry(it, true) }
                // The callback runs once for the batch, after all deletions have been started, not
                // per geometry.
                removeCallback?.invoke()
                true
            }
            .setCancelButton(getString(R.string.cancel)) { _, _ -> true }
            .create()
            .show()
    }

    /**
     * Deletes a geometry after the user confirms in a dialog.
     * The optional [removeCallback] is invoked once the geometry is removed.
     */
    fun deleteGeometryWithConfirmation(geo: BaseGeometry?, removeCallback: (() -> Unit)? = null) {
        // A null geometry is ignored silently, without any dialog.
        if (geo == null) return
        when (geo.type) {
            BaseGeometry.TYPE_LABEL -> {
                val label = geo as Label
                // A label without a parent has nothing to delete and no dialog is shown.
                if (label.parent != null) {
                    showDeletePolygonDialog(label.parent as AwesomePolygon, removeCallback)
                }
            }
            BaseGeometry.TYPE_POLYGON -> {
                val polygon = geo as AwesomePolygon
                showDeletePolygonDialog(polygon, removeCallback)
            }
            BaseGeometry.TYPE_POINT -> {
                val point = geo as PolygonPoint
                MaterialDialog.Builder(activity)
                    .setTitle(getString(R.string.remove_point))
                    .setMessage(getString(R.string.msg_remove_point) + " '" + point.calculateIndex() + "'?")
                    .setCancelOnTouchOutside(true)
                    .setNegativeButton(getString(R.string.remove)) { _, _ ->
                        deleteGeometry(geo, true)
                        playSound(R.raw.zap)
                        listener?.updatePolygonMeasuresBox()
                        removeCallback?.invoke()
                        true
                    }
                    .setCancelButton(getString(R.string.cancel)) { _, _ -> true }
                    .create()
                    .show()
            }
            BaseGeometry.TYPE_SPOT -> {
                val spot = geo as Spot
                MaterialDialog.Builder(activity)
                    .setTitle(getString(R.string.remove_spot))
                    .setMessage(getString(R.string.msg_remove_spot) + " '${spot.name}'?")
                    .setCancelOnTouchOutside(true)
                    .setNegativeButton(getString(R.string.remove)) { _, _ ->
                        deleteGeometry(geo, true)
                        playSound(R.raw.zap)
                        removeCallback?.invoke()
                        true
                    }
                    .setCancelButton(getString(R.string.cancel)) { _, _ -> true }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Deletes a geometry and, if [addToUndo] is set, records the deletion on the undo stack.
     * The optional [removeCallback] is invoked once the geometry is removed.
     */
    fun deleteGeometry(geometry: BaseGeometry, addToUndo: Boolean, removeCallback: (() -> Unit)? = null) {
        // The geometry is snapshotted before removal so the undo command can rebuild it from data
        // captured while it was still whole.
        val data = geometry.toGeometryData()
        removeGeometryInternal(geometry, removeCallback)
        if (addToUndo) {
            // The undo command holds the geometry, its snapshot and this core so it can restore it
            // later.
            undoManager.add(DeleteGeometryCommand(geometry, data, this))
        }
    }

    private fun removeGeometryInternal(geo: BaseGeometry?, removeCallback: (() -> Unit)? = null) {
        if (geo == null) return
        when (geo.type) {
            BaseGeometry.TYPE_LABEL -> {
                val label = geo as Label
                // Deleting a label removes its whole parent polygon, not just the label.
                if (label.parent != null) {
                    removePolygons(arrayOf(label.parent as AwesomePolygon)) { removeCallback?.invoke() }
                }
            }
            BaseGeometry.TYPE_POLYGON -> {
                val polygon = geo as AwesomePolygon
                removePolygons(arrayOf(polygon)) { removeCallback?.invoke() }
            }
            BaseGeometry.TYPE_POINT -> {
                removePoint(geo as PolygonPoint)
                playSound(R.raw.zap)
                listener?.updatePolygonMeasuresBox()
                removeCallback?.invoke()
            }
            BaseGeometry.TYPE_SPOT -> {
                removeSpot(geo as Spot)
                playSound(R.raw.zap)
                removeCallback?.invoke()
            }
        }
    }

    private fun showDeletePolygonDialog(polygon: AwesomePolygon, removeCallback: (() -> Unit)? = null) {
        MaterialDialog.Builder(activity)
            .setTitle(app.getString(R.string.remove_polygon))
            .setMessage(app.getString(R.string.msg_remove_polygon) + " '" + polygon.title + "'?")
            .setCancelOnTouchOutside(true)
            .setNegativeButton(app.getString(R.string.remove)) { _, _ ->
                deleteGeometry(polygon, true, removeCallback)
                playSound(R.raw.zap)
                listener?.updatePolygonMeasuresBox()
                true
            }
            .setCancelButton(app.getString(R.string.cancel)) { _, _ -> true }
            .create()
            .show()
    }

    private fun removeSpot(spot: Spot) {
        // The spot leaves the in-memory list, the map and the stored data, in that order.
        geometries.remove(spot)
        spot.remove()
        spotViewModel.delete(spot.id)
    }

    /** Asynchronously removes polygons and executes a callback on the main thread. */
    fun removePolygons(polygons: Array<AwesomePolygon>, removeCallback: () -> Unit): Job = ioScope.launch {
        removePolygons(*polygons)
        // A separate launch on the main scope is used because the surrounding coroutine runs on an
        // IO thread.
        mainScope.launch { removeCallback() }
    }

    /** Removes polygons (internal, coroutine). */
    private suspend fun removePolygons(vararg polygons: AwesomePolygon) {
        // Clustering is switched off for the whole batch so each polygon removal does not trigger
        // its own reclustering; one cluster() pass runs after the loop.
        canCluster = false
        polygons.forEach {
            // Per-polygon notification is suppressed here; callers update the measures box
            // themselves after the batch.
            removePolygon(it, notify = false)
            // A removed hole changes its parent's outline, so the parent refreshes its holes right
            // after each hole is taken away.
            if (it.isHole && it.parent != null) { it.parent?.refreshHoles() }
        }
        canCluster = true
        cluster()
    }

    private fun removePoint(point: PolygonPoint) {
        val parent = point.parent
        // A point belonging to a polygon is removed through the parent so the polygon's shape
        // stays consistent; a detached point removes only itself.
        if (parent != null) {
            parent.removePoint(point)
        } else {
            point.remove()
        }
        // The stored record is deleted whether or not the point had a parent.
        pointViewModel.delete(point.id)
    }

    private fun removeLabel(label: Label) {
        label.remove()
    }

}
