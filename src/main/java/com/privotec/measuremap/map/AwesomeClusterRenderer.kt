/*
 * Draws ClusterItem markers for the maps-utils cluster manager. Each single item builds its own
 * marker options, which are copied into the renderer's options, and it receives its marker back
 * once that marker is on the map. Clusters get an icon from BitmapHolder and a visibility derived
 * from their items. Whether to cluster at all depends on the cluster size, the map core's current
 * zoom and the clustering setting together.
 */
package com.privotec.measuremap.map

import android.content.Context
import android.os.SystemClock

import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.BitmapHolder
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

import java.util.ArrayList

class AwesomeClusterRenderer(context: Context, private val map: GoogleMap, clusterManager: ClusterManager<ClusterItem>)
    : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager) {

    companion object {
        private const val TAG = "AwesomeClusterRenderer"
    }

    private val app = App.getInstance()

    override fun onCreateMarkerOptions(item: ClusterItem?): MarkerOptions {
        val markerOptions = MarkerOptions()
        // A null item yields empty options. The icon is built only when it is missing, before
        // onCreatingMarker runs and before the options are read.
        item?.let {
            if (it.icon == null) {
                it.makeIcon()
            }
            it.onCreatingMarker()
            val options = it.options
            Logger.i(TAG, "onCreateMarkerOptions - "+options.icon +"  "+options.title+"  ALPHA: "+options.alpha+"   "+options.zIndex)
            markerOptions.set(options)
        }
        return markerOptions
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        // A pair of type-0 items whose positions match by Utils.comparePoints gets bitmap 3 and
        // takes its visibility from the second item only.
        if(cluster.size == 2){
            val items = ArrayList<ClusterItem>(cluster.items)
            val item1 = items[0]
            val item2 = items[1]
            if(item1.type == 0 && item2.type == 0){
                if(Utils.comparePoints(item1.position, item2.position)){
                    markerOptions.icon(BitmapHolder.getBitmap(3)).visible(item2.visible)
                    return
                }
            }
        }
        var visible = false
        // Otherwise the cluster is visible when any of its items is: one visible item out of five
        // shows it, while all hidden hides it.
        cluster.items.forEach {
            if(it.visible) {
                visible = true
                return@forEach
            }
        }

        markerOptions.icon(BitmapHolder.getBitmap(11)).visible(visible)

    }

    override fun onClusterItemRendered(clusterItem: ClusterItem, marker: Marker) {
        clusterItem.onMarkerCreated(marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem>?): Boolean {
        val start = SystemClock.uptimeMillis()
        // For example, five items at zoom 15 with clustering on render as a cluster, whereas four
        // items at zoom 16, or three items at any zoom, render individually.
        val shouldRender =  cluster != null
                && cluster.size > 3
                && app.mmCore.currentZoom < 16f
                && SettingsPrefs.getInstance().clusteringEnabled
        Logger.i(TAG, "shouldRenderAsCluster - "+(SystemClock.uptimeMillis() - start))
        return shouldRender
    }
}
