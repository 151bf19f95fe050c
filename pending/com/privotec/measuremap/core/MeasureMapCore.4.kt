package com.privotec.measuremap.core

import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.util.UndoManager
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MeasureMapCore {

    internal var listener: Listener? = null

    internal val app = App.getInstance()

    var geometries = AwesomeGeometriesList()

    // Scopes for UI and IO work
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in the same
     * scope.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val undoManager = UndoManager()

    var clusterManager: ClusterManager<ClusterItem>? = null

    private var canCluster = true

    var currentPolygon: AwesomePolygon? = null

    /**
     * Starts from the last persisted id so new geometry ids continue past ones issued in earlier
     * sessions; saveLastGeoId writes it back.
     */
    private var newGeoId = AppPrefs.getInstance().getLastGeoId()

    var mbTilesProviders: MutableList<MBTilesOfflineProvider> = ArrayList()

    /** Core Listener **/

    interface Listener {
        val crosshairView: CrosshairView
        val crosshairTitle: TextView
        val crosshairSubtitle: TextView
        val isSPenDetached: Boolean
        fun onMapCleared()
        fun onChangesSaved()
        fun onSavingChanges()
        fun onMapReady(googleMap: GoogleMap)
        fun showInfoWindow(geo: BaseGeometry)
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun showErrorMessage(text: String)
        fun showSnackBar(text: String)
        fun showSnackBar(text: Spanned)
        fun showBuyMeasureMapDialog()
        fun setOperationText(text: String)
        fun setOperationLoading(show: Boolean)
        fun setOperationIcon(resId: Int)
        fun updateSlideMeModeIcon()
        fun updateNextMenuOpen()
        fun updateHelpText()
        fun updatePolygonMeasuresBox()
        fun onPolygonRemoved(poly: AwesomePolygon)
    }

    /**
     * Removal runs on the IO scope; the returned Job lets callers wait for or cancel it.
     */
    fun removePolygon(polygon: AwesomePolygon, callback : () -> Unit): Job = ioScope.launch {
        removePolygon(polygon)
        // The callback is posted to the main scope because this coroutine runs on the IO
        // dispatcher and callers usually touch views.
        mainScope.launch {
            callback()
        }
    }

    private suspend fun removePolygon(toRemove: AwesomePolygon, notify: Boolean = true) {
        // UI is removed first so the shape disappears from the map even if the database calls that
        // follow throw.
        toRemove.removeUi(false, false)

        // Points are deleted before their polygon so no point rows are left pointing at a removed
        // polygon id.
        AppDatabase.getDatabase().pointDao().deletePolygonPoints(toRemove.id)
        AppDatabase.getDatabase().polygonDao().delete(toRemove.id)

        geometries.remove(toRemove)

        // The null check is redundant for equality but keeps intent explicit; clearing here stops
        // later edits from targeting a polygon that is no longer in the list or database.
        if ((currentPolygon != null) && (currentPolygon == toRemove)) {
            currentPolygon = null
        }

        if (notify) {
            listener?.onPolygonRemoved(toRemove)
        }
    }

    fun clearTablesAndCache() {
        // Polygons are deleted only after points finish, so point rows never outlive their polygon
        // rows.
        pointViewModel.deleteAll {
            polygonViewModel.deleteAll()
        }
        spotViewModel.deleteAll()
        contourViewModel.deleteAll()

        val cacheDir = Directories.getMBTilesCacheDir(app)
        if (cacheDir != null) {
            if (cacheDir.exists()) {
                val files = cacheDir.listFiles()
                if(files != null) {
                    if (files.isNotEmpty()) {
                        for (file in files) {
                            file.delete()
                        }
                    }
                }
            }
        }
        // Providers are dropped after their cache files are deleted so none keeps reading a
        // removed file.
        mbTilesProviders.clear()
    }

    /**
     * Runs on the main scope because clearing the map, markers and listener views must happen on
     * the UI thread.
     */
    fun clearMap(): Job = mainScope.launch {
        currentPolygon = null
        geometries.clear()

        mbTilesProviders.forEach {
            it.removeUi()
        }
        mbTilesProviders.clear()

        doWithMap { map ->
            map.clear()
        }
        clusterManager?.clearItems()

        listener?.onMapCleared()

        // Undo history is cleared last, since entries would refer to geometries that no longer
        // exist.
        clearUndo()
    }

    /**
     * With force set, clustering runs even while canCluster is false.
     */
    fun cluster(force: Boolean = false) {
        if (force || canCluster) {
            if (clusterManager != null) {
                mainScope.launch {
                    clusterManager?.cluster()
                }
            }
        }
    }

    fun saveLastGeoId() {
        AppPrefs.getInstance().setLastGeoId(newGeoId)
    }

    fun hasGeometries(): Boolean {
        return geometries.size() > 0
    }

    fun hasPolygons(): Boolean {
        return geometries.polygonsCount > 0
    }

    fun hasSpots(): Boolean {
        return geometries.spotsCount > 0
    }

    fun onSavingChanges(): Job = mainScope.launch {
        listener?.onSavingChanges()
    }

    fun onChangesSaved(): Job = mainScope.launch {
        listener?.onChangesSaved()
    }

    fun clearUndo() {
        undoManager.clear()
    }

    fun showCrosshairLabel() = mainScope.launch {
        doWithListener { listener ->
            listener.crosshairTitle.visibility = View.VISIBLE
            listener.crosshairSubtitle.visibility = View.VISIBLE
        }
    }

    fun hideCrosshairLabel() = mainScope.launch {
        doWithListener { listener ->
            listener.crosshairTitle.visibility = View.GONE
            listener.crosshairSubtitle.visibility = View.GONE
        }
    }

    @JvmOverloads
    fun moveCrosshairTo(coor: LatLng, duration: Int = 800, finishListener: (()->Unit)? = null) {
        doWithMap { map ->
            // Convert the map position to screen pixels before moving the crosshair
            val point = map.projection.toScreenLocation(coor)
            moveCrosshairTo(point.x, point.y, duration, finishListener)
        }
    }

    @JvmOverloads
    fun moveCrosshairTo(x: Int, y: Int, duration: Int = 800, finishListener: (()->Unit)? = null) {
        doWithListener { listener ->
            listener.crosshairView.let {
                // The crosshair is moved by the difference between the target and its layout
                // position, e.g. target 300 with left 100 gives a 200 px shift.
                moveCrosshairBy(x - it.left, y - it.top, duration, finishListener)
            }
        }
    }

    fun moveCrosshairBy(tx: Int, ty: Int, duration: Int, finishListener: (()->Unit)?) {
        doWithListener { listener ->
            listener.crosshairView.animate()
                .translationXBy(tx.toFloat())
                .translationYBy(ty.toFloat())
                .setDuration(duration.toLong())
                .withEndAction {
                    // The center is recomputed only after the animation ends, so it reflects the
                    // final position rather than a midway frame.
                    updateCrosshairCenter()
                    finishListener?.invoke()
                }
                .start()
        }
    }

    fun updateCrosshairCenter() {
        setCrosshairCenter(crosshairCenter)
    }
}
