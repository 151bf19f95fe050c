/*
 * Wraps a GoogleMap so that each object added through it is also remembered in a list of its type,
 * which lets clear forget them all along with the map's own contents. Polygons are handled
 * separately: they are kept by id as AwesomePolygon objects and fed from a DatabaseSyncManager.
 * That manager's listener sends added and changed polygon data to addPolygon and ignores point,
 * spot and polygon-removal events. The activity is used only to build that manager.
 */
package com.privotec.measuremap.map

import androidx.appcompat.app.AppCompatActivity

import com.privotec.measuremap.database.manager.DatabaseSyncManager
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.model.map.AwesomePolygon
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import java.util.ArrayList
import java.util.HashMap

class AwesomeMap(
        private val activity: AppCompatActivity,
        private val googleMap: GoogleMap) {

    private val polygons = HashMap<String, AwesomePolygon>()
    private val polylines = ArrayList<Polyline>()
    private val circles = ArrayList<Circle>()
    private val markers = ArrayList<Marker>()
    private val groundOverlays = ArrayList<GroundOverlay>()
    private val tileOverlays = ArrayList<TileOverlay>()

    /**
     * Built together with the object, so database polygon events reach addPolygon from
     * construction onward.
     */
    private val dbSync = DatabaseSyncManager(activity,
        object : DatabaseSyncManager.Listener {
            override fun onPointAdded(p: PointData) {}

            override fun onSpotAdded(s: SpotData) {}

            override fun onPointChanged(p: PointData) {}

            override fun onSpotChanged(s: SpotData) {}

            override fun onPointRemoved(p: PointData) {}

            override fun onSpotRemoved(s: SpotData) {}

            override fun onPolygonAdded(p: PolygonData) {
                addPolygon(p)
            }

            override fun onPolygonChanged(p: PolygonData) {
                addPolygon(p)
            }

            override fun onPolygonRemoved(p: PolygonData) {

            }

        }
    )

    fun addPolyline(options: PolylineOptions) : Polyline{
        val polyline = googleMap.addPolyline(options)
        polylines.add(polyline)
        return polyline
    }

    /**
     * Acts as add-or-update. A known id reuses its AwesomePolygon, while an unknown id first
     * creates and stores a new one. Either way loadFromData applies the new data, so the same id
     * never yields two entries.
     */
    fun addPolygon(data: PolygonData) : AwesomePolygon{
        var polygon = polygons[data.id]
        if(polygon == null){
            polygon = AwesomePolygon(data.shape, data.id)
            polygons[data.id] = polygon
        }

        polygon.loadFromData(data)
        return polygon
    }

    fun removePolygon(id: String){
        // An unknown id does nothing.
        polygons[id]?.remove()
        polygons.remove(id)
    }

    fun addCircle(options: CircleOptions) : Circle{
        val circle = googleMap.addCircle(options)
        circles.add(circle)
        return circle
    }

    fun addMarker(options: MarkerOptions) : Marker?{
        // A null result from the map is returned but not tracked.
        val marker = googleMap.addMarker(options)
        marker?.let {
            markers.add(it)
        }
        return marker
    }

    fun addGroundOverlay(options: GroundOverlayOptions) : GroundOverlay?{
        val groundOverlay = googleMap.addGroundOverlay(options)

        groundOverlay?.let {
            groundOverlays.add(it)
        }

        return groundOverlay
    }

    fun addTileOverlay(options: TileOverlayOptions) : TileOverlay?{
        val tileOverlay = googleMap.addTileOverlay(options)

        tileOverlay?.let {
            tileOverlays.add(it)
        }

        return tileOverlay
    }

    fun clear(){
        polylines.clear()
        // Polygons are dropped from the id map without calling remove on each one, unlike
        // removePolygon does. A later addPolygon for the same id then creates a new
        // AwesomePolygon.
        polygons.clear()
        circles.clear()
        markers.clear()
        tileOverlays.clear()
        groundOverlays.clear()
        googleMap.clear()
    }
}
