package com.privotec.measuremap.core

import android.location.Location
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.database.util.UndoManager
import com.privotec.measuremap.database.viewmodel.ContourViewModel
import com.privotec.measuremap.database.viewmodel.OfflineAreaViewModel
import com.privotec.measuremap.database.viewmodel.PointViewModel
import com.privotec.measuremap.database.viewmodel.PolygonViewModel
import com.privotec.measuremap.database.viewmodel.SpotViewModel
import com.privotec.measuremap.framework.project.location.MyFusedLocation
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.AwesomeClusterRenderer
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.tiles.BaseTileProvider
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.SoundManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.TextIconGenerator
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class MeasureMapCore {
    internal val app = App.getInstance()

    internal var listener: Listener? = null
        private set

    interface Listener {
        fun onMapReady(map: GoogleMap)
        val crosshairView: CrosshairView
        val crosshairTitle: TextView
        val crosshairSubtitle: TextView
        fun setOperationText(text: String)
        fun setOperationIcon(id: Int)
        fun setOperationLoading(loading: Boolean)
        fun showSnackBar(message: String)
        fun showSnackBar(message: Spanned)
        fun showErrorMessage(message: String)
        fun showInfoWindow(inputGeo: BaseGeometry)
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun showBuyMeasureMapDialog()
        fun onMapCleared()
        fun onChangesSaved()
        fun onSavingChanges()
        val isSPenDetached: Boolean
        fun updateNextMenuOpen()
        fun updatePolygonMeasuresBox()
        fun updateSlideMeModeIcon()
        fun updateHelpText()
        fun onPolygonRemoved(poly: AwesomePolygon)
    }

    var geometries = AwesomeGeometriesList()
    var currentPolygon: AwesomePolygon? = null
    var clusterManager: ClusterManager<ClusterItem>? = null
    lateinit var polygonViewModel: PolygonViewModel
    lateinit var pointViewModel: PointViewModel
    lateinit var spotViewModel: SpotViewModel
    lateinit var contourViewModel: ContourViewModel
    lateinit var offlineAreaViewModel: OfflineAreaViewModel

    private var googleMap: GoogleMap? = null

    private var pointDescriptionGenerator: TextIconGenerator? = null

    internal var currentSpotIcon: Int = 0
    internal var currentSpotIconColor: Int = 0

    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        initViewModels()
    }

    private fun initViewModels() {
        polygonViewModel = ViewModelProvider(activity).get(PolygonViewModel::class.java)
        pointViewModel = ViewModelProvider(activity).get(PointViewModel::class.java)
        spotViewModel = ViewModelProvider(activity).get(SpotViewModel::class.java)
        contourViewModel = ViewModelProvider(activity).get(ContourViewModel::class.java)
        offlineAreaViewModel = ViewModelProvider(activity).get(OfflineAreaViewModel::class.java)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun doWithMapListener(callback: (GoogleMap, Listener)->Unit) {
        googleMap?.let { map ->
            listener?.let { list ->
                callback(map, list)
            }
        }
    }

    private fun doWithListener(callback: (Listener)->Unit) {
        listener?.let { list ->
            callback(list)
        }
    }

    fun doWithMap(listener: (GoogleMap)->Unit) {
        googleMap?.let(listener)
    }

    fun addMarker(item: ClusterItem, options: MarkerOptions): Marker? {
        return googleMap?.addMarker(options)
    }

    fun removeMarker(marker: Marker) {
        marker.remove()
    }

    // Looks at the marker's own tag first, then at the item the cluster manager holds for it
    fun getMarkerGeometry(m: Marker): BaseGeometry? {
        var geo = m.tag as BaseGeometry?
        if (geo == null)
            geo = clusterManager?.getItemFromMarker(m) as BaseGeometry?
        return geo
    }

    private lateinit var activity: AppCompatActivity

    var canCluster: Boolean = true

    private var newGeoId = AppPrefs.getInstance().lastGeoId

    val locker = Any()

    var tileProvider: BaseTileProvider? = null

    var mbTilesProviders: MutableList<MBTilesOfflineProvider> = ArrayList()

    var lastCameraPosition: CameraPosition? = null
        set(value) {
            field = value
            if(value != null)
                currentZoom = value.zoom
        }

    var currentZoom = 0f

    var mMyFusedLocation: MyFusedLocation? = null

    private fun initMap() {
        if(clusterManager == null) {
            val manager = ClusterManager<ClusterItem>(app, map)
            manager.renderer = AwesomeClusterRenderer(
                app,
                googleMap!!, manager
            )
            clusterManager = manager
        }
    }

    var map: GoogleMap?
        get() = googleMap
        set(value) {
            googleMap = value

            initMap()

            value?.let {
                listener?.onMapReady(it)
            }
        }

    val projection: Projection?
        get() = googleMap?.projection

    val mapBounds: LatLngBounds?
        get() = googleMap?.projection?.visibleRegion?.latLngBounds

    val cameraPosition: CameraPosition?
        get() {
            val res = Ref.ObjectRef<CameraPosition>()
            doWithMap(CameraPositionCallback(res))
            return res.element
        }

    val polygons: List<AwesomePolygon>
        get() = geometries.polygons

    val spots: List<Spot>
        get() = geometries.spots

    val polygonsCount: Int
        get() = geometries.polygonsCount

    val spotsCount: Int
        get() = geometries.spotsCount

    val pointsCount: Int
        get() {
            var res = 0
            for (poly in polygons)
                res += poly.pointsCount
            return res
        }

    val polygonsBounds: LatLngBounds?
        get() {
            if (geometries.size in 1..99) {
                synchronized(locker) {
                    val builder = LatLngBounds.Builder()
                    var count = 0
                    for (geo in geometries) {
                        if (geo.type == BaseGeometry.TYPE_POLYGON) {
                            for (point in (geo as AwesomePolygon).pointsLatLng)
                                builder.include(point)
                        } else
                            builder.include((geo as Spot).position)
                        count++
                    }
                    if (count > 0)
                        return builder.build()
                }
            }
            return null
        }

    val myLocation: Location?
        get() = if(mMyFusedLocation != null) mMyFusedLocation!!.lastLocation else null

    var isMyLocationEnabled: Boolean
        get() {
            val res = Ref.BooleanRef()
            doWithMap(IsMyLocationEnabledCallback(res))
            return res.element
        }
        set(value) { doWithMap(SetMyLocationEnabledCallback(value)) }

    protected val isFocusedOnMyLocation: Boolean
        get() {
            var res = false
            doWithMap { map ->
                val target = map.cameraPosition.target
                mMyFusedLocation?.lastLocation?.let { myLocation ->
                    res = (target.latitude == myLocation.latitude &&
                            target.longitude == myLocation.longitude)
                }
            }
            return res
        }

    val mapProvider: Int
        get() = if(tileProvider != null) tileProvider!!.mapProvider else 0

    var mapType: Int
        get() = if(tileProvider != null) tileProvider!!.mapType else 0
        set(mt) {
            SettingsPrefs.getInstance().setMapType(mt)
            doWithMap { map ->
                if (this.tileProvider != null) {
                    tileProvider?.mapType = mt
                } else {
                    when (mt) {
                        0 -> map.setMapType(GoogleMap.MAP_TYPE_NORMAL)

                        1 -> map.setMapType(GoogleMap.MAP_TYPE_SATELLITE)

                        2 -> map.setMapType(GoogleMap.MAP_TYPE_HYBRID)

                        3 -> map.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                    }
                }
            }
        }



    val totalArea: BigDecimal
        get() {
            var res = BigDecimal(0)
            val polygons = geometries.polygons
            synchronized(locker) {
                for (polygon in polygons) {
                    if (!polygon.isHole) {
                        res = res.add(BigDecimal(polygon.area))
                    }
                }
            }
            return res
        }

    val totalAreaString: String
        get() = MeasureUtil.areaToString(totalArea)

    val totalPerimeter: BigDecimal
        get() {
            var res = BigDecimal(0)
            val polygons = geometries.polygons
            synchronized(locker) {
                for (polygon in polygons)
                    if (!polygon.isHole)
                        res = res.add(BigDecimal(polygon.perimeter))
            }
            return res
        }

    val totalPerimterString: String
        get() = MeasureUtil.distanceToString(totalPerimeter)

    val contourLayers: MutableList<ContourLayer> = ArrayList()

    internal val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val undoManager = UndoManager()

    private var soundManager: SoundManager = SoundManager()

    private var currentSoundId: Int = -1

    private var currentStreamId: Int = -1

}

internal class CameraPositionCallback(private val res: Ref.ObjectRef<CameraPosition>) :
    Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        res.element = map.cameraPosition
    }
}

internal class IsMyLocationEnabledCallback(private val res: Ref.BooleanRef) :
    Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        res.element = map.isMyLocationEnabled
    }
}

internal class SetMyLocationEnabledCallback(private val value: Boolean) :  Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = value
    }
}
