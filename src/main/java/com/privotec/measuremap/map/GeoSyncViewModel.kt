/*
 * Keeps Google Map shapes and pins in step with a live list of geometries. After init stores the
 * map, each list, item or property change launches a main-thread coroutine that creates, restyles
 * or removes a polygon's fill, outline and extra path line. That job is kept in the item's lastJob
 * so the next change cancels it first. Each update also registers a listener on the polygon's
 * point list, so point changes go through updateMarker and removed points leave the cluster
 * manager and the map. clusterManager must be assigned before any callback runs.
 */
package com.privotec.measuremap.map

import android.app.Application
import android.graphics.Color
import androidx.databinding.ObservableList
import androidx.lifecycle.viewModelScope
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.map
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.BitmapHolder
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.model.BaseGeometry
import com.privotec.measuremap.map.model.PolygonDataModel2
import com.privotec.measuremap.map.model.PolygonPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GeoSyncViewModel(application: Application) : LiveViewModel<BaseGeometry>(application){

    /**
     * Lateinit and not assigned in this class, so the owner must set it before list events arrive,
     * or removePolygon and updateMarker throw.
     */
    lateinit var clusterManager: ClusterManager<ClusterItem>
    lateinit var map : GoogleMap
    val app = App.getInstance()

    /**
     * Polygon whose pins stay visible even when its own showPins is off; it is read only when a
     * marker updates, so changing it shows on the next update.
     */
    var currentPolygon : PolygonDataModel2? = null

    /**
     * Call once the map is ready; list events that come before this call are not drawn by this
     * view model.
     */
    fun init(googleMap: GoogleMap){
        this.map = googleMap  //assign map
        observe(object : ListLiveData.Listener<BaseGeometry>{
            override fun onChange(list: ObservableList<BaseGeometry>) {
                list.forEach {
                    // Cancelling first drops a redraw that has not started yet, so a burst of
                    // changes leaves at most one pending job per item.
                    it.lastJob?.cancel() //cancel any previous jobs
                    // Only PolygonDataModel2 items are drawn; other geometry types only have their
                    // job cancelled.
                    when (it) {
                        is PolygonDataModel2 -> {
                            it.lastJob = updatePolygon(it)
                        }
                    }
                }
            }

            override fun onItemAdded(item: BaseGeometry, index: Int) {
                item.lastJob?.cancel() //cancel any previous jobs
                when (item) {
                    is PolygonDataModel2 -> {
                        item.lastJob = updatePolygon(item)
                    }
                }
            }

            override fun onItemPropertiesChanged(item: BaseGeometry) {
                item.lastJob?.cancel() //cancel any previous jobs
                when (item){
                    is PolygonDataModel2 -> {
                        item.lastJob = updatePolygon(item)
                    }
                }
            }

            override fun onItemRemoved(item: BaseGeometry, index: Int) {
                // Only polygon items are cleaned up on removal.
                if (item is PolygonDataModel2) removePolygon(item)
            }
        })
    }

    /**
     * Returns the launched Job so callers can store it as lastJob; runs on Main because Google Map
     * objects must be changed on the UI thread.
     */
    private fun updatePolygon(pdm: PolygonDataModel2) =
            viewModelScope.launch(Dispatchers.Main) {
                // Read on every run, so toggling the setting reaches each polygon only at its next
                // update.
                val showPolygons = SettingsPrefs.getInstance().showPolygons
                if (pdm.path.isNotEmpty()) {
                    // Created on the first non-empty path and then changed in place, so each model
                    // owns at most one map polygon.
                    if (pdm.polygon == null) pdm.polygon = map.addPolygon(PolygonDataModel2.options(pdm.path))
                    pdm.polygon?.apply {
                        points = pdm.path
                        // A selected polygon gets a fixed fill; otherwise the alpha comes from
                        // fillOpacity scaled through map into 0 to 255, with the model's RGB.
                        fillColor = if(pdm.selected) Color.parseColor("#cacaca")
                        else Color.argb(
                                if(pdm.selected) 255 else pdm.fillOpacity.map(0f, 1f, 0f, 255f).toInt(),
                                Color.red(pdm.fillColor),
                                Color.green(pdm.fillColor),
                                Color.blue(pdm.fillColor)
                        )
                        // Holes are drawn only through their parent's holes list, never as their
                        // own polygon; selection shows the surface even when showSurface is off.
                        isVisible = showPolygons && !pdm.isHole && (pdm.showSurface || pdm.selected)
                        holes = pdm.holes.map { it.path }
                    }
                }
                else pdm.polygon?.apply {
                    // Clearing the reference lets a later non-empty path create a fresh polygon
                    // above.
                    remove() //remove on map
                    pdm.polygon = null //nullify
                }
                if (pdm.linePath.isNotEmpty()) {
                    // Lines sit at zIndex 150, below markers at 290, so pins draw on top.
                    if (pdm.polyline == null) pdm.polyline = map.addPolyline(PolylineOptions().addAll(pdm.linePath).zIndex(150f))
                    pdm.polyline?.apply {
                        points = pdm.linePath
                        color = if(pdm.selected) Color.parseColor("#000000") else pdm.lineColor
                        // Hovering widens the line by 2, for example lineWidth 4 becomes 6.
                        width = pdm.lineWidth + if (pdm.hovering) 2 else 0
                        // The outline follows only the global setting, not showSurface or
                        // selection.
                        isVisible = showPolygons
                    }
                }
                else pdm.polyline?.apply {
                    remove() //remove on map
                    pdm.polyline = null //nullify
                }
                // For shape 1 the polygon path is also drawn as a line, styled the same way as the
                // outline.
                if (pdm.shape == 1){
                    if (pdm.path.isNotEmpty()) {
                        if (pdm.circlePolyline == null) pdm.circlePolyline = map.addPolyline(PolylineOptions().addAll(pdm.path).zIndex(150f))
                        pdm.circlePolyline?.apply {
                            points = pdm.path
                            color = if(pdm.selected) Color.parseColor("#000000") else pdm.lineColor
                            width = pdm.lineWidth + if (pdm.hovering) 2 else 0
                            isVisible = showPolygons
                        }
                    }
                    else pdm.circlePolyline?.apply {
                        remove() //remove on map
                        pdm.circlePolyline = null //nullify
                    }
                }
                // Registered again on every polygon update, so point events are handled even after
                // the polygon was rebuilt.
                pdm.points.setListener(object : ListLiveData.Listener<PolygonPoint> {
                    override fun onChange(list: ObservableList<PolygonPoint>) {
                        list.forEach {
                            updateMarker(it)
                        }
                    }

                    override fun onItemAdded(item: PolygonPoint, index: Int) {
                        updateMarker(item)
                    }

                    override fun onItemRemoved(item: PolygonPoint, index: Int) {
                        // Drops the pin from clustering and the map, and nulls the marker so a
                        // re-added point gets a new one.
                        clusterManager.removeItem(item)
                        item.marker?.apply {
                            remove()
                            item.marker = null
                        }
                    }

                    override fun onItemPropertiesChanged(item: PolygonPoint) {
                        updateMarker(item)
                    }
                })
            }

    /**
     * After removeUi, detaches the distance labels, the polygon label and every point from the
     * cluster manager.
     */
    private fun removePolygon(polygonToDelete: PolygonDataModel2) {
        polygonToDelete.removeUi()
        polygonToDelete.distanceLabels.forEach {
            clusterManager.removeItem(it.label)
        }
        clusterManager.removeItem(polygonToDelete.label)
        polygonToDelete.points.forEach { clusterManager.removeItem(it) }
    }

    /**
     * The returned Job is not kept by the point listener, so point updates are not cancelled the
     * way polygon updates are.
     */
    fun updateMarker(item: PolygonPoint) : Job {
        return viewModelScope.launch(Dispatchers.Main) {
            clusterManager.addItem(item) //add/refresh clusteritem
            // Created once per point and reused; later calls only move and restyle it.
            if (item.marker == null) item.marker = map.addMarker(
                    MarkerOptions()
                            .position(item.position)
                            .zIndex(290f)
                            .draggable(false)
            )
            item.marker?.apply {
                val fps = currentPolygon // filtering pin visibility
                // pins of other polygons show only when their polygon shows pins; all pins follow the global setting
                val fpm = (item.parent?.let { fps?.id == it.id || it.showPins } ?: true) && SettingsPrefs.getInstance().showPins
                // A selected pin shows even when the global pin setting is off.
                isVisible = item.selected || fpm

                position = item.position
                val iconSize = SettingsPrefs.getInstance().pinIconSize
                val parent = item.parent
                // Order sets priority: selection beats lock, and lock beats first and last. A
                // one-point polygon, where first equals last, gets green. A hidden marker gets 0.
                val drawable = if (isVisible) {
                    when {
                        item.selected -> {
                            R.drawable.ic_pin_grey
                        }
                        parent != null && parent.isLocked -> {
                            R.drawable.ic_pin_blue
                        }
                        parent != null && item == parent.getFirstPoint() -> {
                            R.drawable.ic_pin_green
                        }
                        parent != null && item == parent.getLastPoint() -> {
                            R.drawable.ic_pin_purple
                        }
                        else -> {
                            R.drawable.ic_pin_red
                        }
                    }
                } else 0
                // A drawable of 0 sets a null icon; otherwise the bitmap is iconSize by iconSize.
                setIcon(if (drawable > 0) BitmapHolder.getBitmapFromResource(app, drawable, iconSize, iconSize) else null)
            }
        }
    }
}
