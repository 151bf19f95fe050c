/*
 * Keeps the map-editing state for one activity and turns crosshair taps, marker clicks and dialog
 * answers into changes to polygons, pins, spots and contour layers on a GoogleMap. The host must
 * call setActivity first, because the view models and every dialog need the activity. It should
 * call setListener before assigning map, because assigning the map is what builds the cluster
 * manager and reports onMapReady. An edit starts in handleCrosshairClick or handleGeometryClick
 * and goes to the shape, point and selection methods. These draw previews and keep selections in
 * the shared MapSettings fields, record undo commands, and persist through the view models or
 * AppDatabase on the IO scope, posting callbacks back on the main scope. The geometries list is
 * read by many of these paths, and the methods that walk all of it do so under locker.
 */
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
import android.os.SystemClock
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.database.model.toPolygonData
import com.privotec.measuremap.database.model.toSpotData
import com.privotec.measuremap.database.util.Command
import com.privotec.measuremap.extensions.generic.getWindowHeight
import com.privotec.measuremap.extensions.generic.getWindowWidth
import com.privotec.measuremap.extensions.project.toGeometryData
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.model.map.Label
import android.view.View
import com.privotec.measuremap.framework.project.storage.Directories
import android.graphics.Point
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.Grid
import com.privotec.measuremap.utils.Logger
import com.google.maps.android.SphericalUtil
import android.text.InputType
import android.widget.EditText
import com.privotec.measuremap.extensions.generic.hideKeyboard
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import android.app.Activity
import com.privotec.measuremap.adapter.SpotIconSetPickerAdapter
import com.privotec.measuremap.custom.AwesomeColorPickerPopup
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.databinding.DialogSpotCreateBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithSpacing
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.extensions.generic.setTintColor
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.project.toContourData
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.model.map.base.Layer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.io.File
import com.privotec.measuremap.utils.Utils
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.privotec.measuremap.database.model.build
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * One instance serves one activity. The lateinit activity and view models stay unset until
 * setActivity runs, and reading them earlier throws UninitializedPropertyAccessException.
 */
class MeasureMapCore {
    // Application reference
    internal val app = App.getInstance()

    /**
     * Assigned only through setListener. Every UI effect goes through this reference with a null
     * check, so while it is null those calls are skipped without any error.
     */
    internal var listener: Listener? = null
        private set

    /**
     * Implemented by the hosting screen. Apart from the crosshair views exposed here, the core
     * reaches the UI only through these callbacks.
     */
    interface Listener {
        fun onMapReady(map: GoogleMap)
        val crosshairView: CrosshairView
        val crosshairTitle: TextView
        val crosshairSubtitle: TextView
        fun setOperationText(text: String?)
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

    /**
     * Holds only polygons and spots, because _addGeometryToLists drops every other type. Pins live
     * inside their polygons, which is why pointsCount sums over polygons and saveGeometries reads
     * points from each polygon.
     */
    var geometries = AwesomeGeometriesList()

    /**
     * The polygon that new pins go into. addShape reuses it while it is unlocked and replaces it
     * when it is null or locked. removePolygon and clearMap reset it to null.
     */
    var currentPolygon: AwesomePolygon? = null

    /**
     * Built once by initMap on the first map assignment and set back to null in onDestroy.
     * cluster() does nothing while it is null.
     */
    var clusterManager: ClusterManager<ClusterItem>? = null

    lateinit var polygonViewModel: PolygonViewModel

    lateinit var pointViewModel: PointViewModel

    lateinit var spotViewModel: SpotViewModel

    lateinit var contourViewModel: ContourViewModel

    lateinit var offlineAreaViewModel: OfflineAreaViewModel

    /**
     * Backing field for map. Almost every camera and drawing call below does nothing while it is
     * null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Built lazily by getPointDescriptionGenerator and then reused for every later call.
     */
    private var pointDescriptionGenerator: TextIconGenerator? = null

    /**
     * Seeded from settings each time addSpot opens its dialog and changed by the icon picker.
     * updateIcons reads it to decide whether the colour swatch applies.
     */
    internal var currentSpotIcon: Int = 0

    /**
     * Seeded and updated the same way as currentSpotIcon, from settings and the colour picker. It
     * is also the starting colour of the picker popup.
     */
    internal var currentSpotIconColor: Int = 0

    /**
     * Must run before any dialog or view-model use. Calling it again with another activity rebinds
     * all five view models to that activity.
     */
    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        initViewModels()
    }

    /**
     * ViewModelProvider returns the same instance for the same activity and class, so calling this
     * again for one activity reuses the existing view models.
     */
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

    /**
     * Runs the callback only when both the map and the listener exist. Otherwise nothing happens
     * and nothing is reported.
     */
    private fun doWithMapListener(callback: (GoogleMap, Listener)->Unit) {
        googleMap?.let { map ->
            listener?.let { list ->
                callback(map, list)
            }
        }
    }

    /**
     * Same gate as doWithMapListener but without the map, so it can be used for crosshair views
     * before a map is attached.
     */
    private fun doWithListener(callback: (Listener)->Unit) {
        listener?.let { list ->
            callback(list)
        }
    }

    /**
     * Several getters pass a small callback object that writes into a Ref holder. The callback
     * runs synchronously, so the holder is filled before the getter returns, or keeps its default
     * when there is no map.
     */
    fun doWithMap(listener: (GoogleMap)->Unit) {
        googleMap?.let(listener)
    }

    /**
     * Returns null while no map is attached, and then no marker is created.
     */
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

    /**
     * The context for every dialog and inflated view in this class. It is set only by setActivity.
     */
    private lateinit var activity: AppCompatActivity

    // Clustering is suspended while several polygons are being removed
    var canCluster: Boolean = true

    /**
     * Starts from the last persisted id so new geometry ids continue past ones issued in earlier
     * sessions; saveLastGeoId writes it back.
     */
    private var newGeoId = AppPrefs.getInstance().lastGeoId

    /**
     * Lock object taken by the methods that walk the whole geometries list: polygonsBounds, the
     * area and perimeter totals, reloadMeasures, focusOnCurrentPolygons, checkIfPolygonContained
     * and setGeodesic.
     */
    val locker = Any()

    /**
     * When present, mapType and mapProvider are read from and written to this provider instead of
     * the GoogleMap's built-in map type.
     */
    var tileProvider: BaseTileProvider? = null

    /**
     * Offline tile layers added by addMBTilesLayer. focusOnCurrentPolygons includes their bounding
     * boxes, and clearMap and clearTablesAndCache empty the list.
     */
    var mbTilesProviders: MutableList<MBTilesOfflineProvider> = ArrayList()

    /**
     * The setter keeps currentZoom in step. Assigning null keeps the previous zoom value.
     */
    var lastCameraPosition: CameraPosition? = null
        set(value) {
            field = value
            if(value != null)
                currentZoom = value.zoom
        }

    /**
     * Stays 0 until the first non-null camera position is stored in lastCameraPosition.
     */
    var currentZoom = 0f

    /**
     * Source of the user's last location for myLocation, isFocusedOnMyLocation and
     * addPointToCurrentLocation. While it is null, none of those has a location to use.
     */
    var mMyFusedLocation: MyFusedLocation? = null

    /**
     * Runs on every map assignment, but builds the cluster manager only the first time. The first
     * map assigned must be non-null, because the renderer receives googleMap!!.
     */
    private fun initMap() {
        if(clusterManager == null) {
            // map reads googleMap, which the setter assigned just before calling initMap, so the
            // manager is bound to the new map.
            val manager = ClusterManager<ClusterItem>(app, map)
            manager.renderer = AwesomeClusterRenderer(
                app,
                googleMap!!, manager
            )
            clusterManager = manager
        }
    }

    /**
     * Assigning stores the map, makes sure a cluster manager exists, and then reports onMapReady
     * only for a non-null map. A later null assignment keeps the old cluster manager.
     */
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

    /**
     * Null without a map. Otherwise it is the bounding box of the area currently visible on
     * screen.
     */
    val mapBounds: LatLngBounds?
        get() = googleMap?.projection?.visibleRegion?.latLngBounds

    /**
     * Null without a map, because only the callback fills the holder. resetCompass relies on that
     * null to do nothing.
     */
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

    /**
     * For example, polygons with 4 and 3 pins give 7. Spots add nothing, and the sum is taken
     * without locker.
     */
    val pointsCount: Int
        get() {
            var res = 0
            for (poly in polygons)
                res += poly.pointsCount
            return res
        }

    /**
     * Returns null for an empty list and also for 100 or more geometries. Otherwise each polygon
     * adds all its pins and each spot adds its position. count counts geometries, not points.
     */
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

    /**
     * The last location MyFusedLocation reported. It is null when no location source is set or no
     * fix exists yet.
     */
    val myLocation: Location?
        get() = if(mMyFusedLocation != null) mMyFusedLocation!!.lastLocation else null

    /**
     * Reads false when there is no map, because BooleanRef starts at false. Setting it without a
     * map does nothing.
     */
    var isMyLocationEnabled: Boolean
        get() {
            val res = Ref.BooleanRef()
            doWithMap(IsMyLocationEnabledCallback(res))
            return res.element
        }
        set(value) { doWithMap(SetMyLocationEnabledCallback(value)) }

    /**
     * Uses exact double equality, so it is true only when the camera target equals the last fix
     * exactly, for example right after focusing on it. Any pan makes it false, and it is also
     * false with no map or no fix.
     */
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

    /**
     * Returns 0 without a tile provider.
     */
    val mapProvider: Int
        get() = if(tileProvider != null) tileProvider!!.mapProvider else 0

    /**
     * The getter returns 0 without a tile provider. The setter always saves the value to settings
     * first, even with no map. It then hands the value to the tile provider if there is one.
     * Otherwise 0 to 3 pick normal, satellite, hybrid or terrain, and any other value leaves the
     * map type as it is.
     */
    var mapType: Int
        get() = if(tileProvider != null) tileProvider!!.mapType else 0
        set(mt) {
            SettingsPrefs.getInstance().mapType = mt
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

    /**
     * Holes are skipped, so they are not counted as areas of their own. Each area is converted
     * with BigDecimal(Double), which keeps the exact binary value of the double.
     */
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

    /**
     * Skips holes like totalArea and adds each outer polygon's perimeter under locker.
     */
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

    /**
     * The in-memory contour layers. saveLayer and createContourLayer add to it, and deleteLayer
     * removes from it once the stored record is gone.
     */
    val contourLayers: MutableList<ContourLayer> = ArrayList()

    // Coroutine scopes
    internal val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in the same
     * scope.
     */
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Undo manager
    private val undoManager = UndoManager()

    /**
     * Released in onDestroy. playSound forwards every raw resource id to it.
     */
    private var soundManager: SoundManager = SoundManager()

    private var currentSoundId: Int = -1

    private var currentStreamId: Int = -1

	/**
	 * Returns at once without a map. Otherwise every polygon recomputes its measures under locker,
	 * and clustering is switched back on, which also ends any suspension left by an unfinished
	 * removal batch.
	 */
	fun reloadMeasures() {
		googleMap ?: return
		val polygons = geometries.polygons
		synchronized(locker) {
			polygons.forEach {
				it.reloadMeasures()
			}
			// Clustering is re-enabled and run again under the same lock so it works from the
			// reloaded measures.
			canCluster = true
			cluster()
		}
	}

	/**
	 * A null id returns null without looking anything up.
	 */
	fun getPolygonById(pid: String?): AwesomePolygon? {
		return pid?.let { geometries.getPolygon(it) }
	}

	/**
	 * The counter guards build(). A polygon with no pins leaves the builder empty, and then the
	 * camera does not move.
	 */
	fun focusOnPolygon(poly: AwesomePolygon) {
		var count = 0
		LatLngBounds.Builder().apply {
			poly.pointsLatLng.forEach {
				include(it)
				count++
			}
		}.takeIf { count > 0 }?.let {
			animateToBounds(it.build())
		}
	}

	/**
	 * Fits the bounds into the full window with 60 dp padding. Passing an explicit width and
	 * height lets this overload of newLatLngBounds work even before the map view has its own size.
	 */
	fun animateToBounds(bounds: LatLngBounds) {
		val update = CameraUpdateFactory.newLatLngBounds(
			bounds,
			app.getWindowWidth(),
			app.getWindowHeight(),
			app.dip(60)
		)
		animateCamera(update)
	}

	fun animateToPosition(latLng: LatLng) {
		val update = CameraUpdateFactory.newLatLng(latLng)
		animateCamera(update)
	}

	/**
	 * Does nothing without a map. Every animated focus method ends here.
	 */
	fun animateCamera(camUpdate: CameraUpdate) {
		googleMap?.animateCamera(camUpdate)
	}

	/**
	 * Same fit as animateToBounds, but it jumps without animation and pads only 30 dp.
	 */
	fun moveToBounds(bounds: LatLngBounds) {
		googleMap?.moveCamera(
			CameraUpdateFactory.newLatLngBounds(
				bounds, app.getWindowWidth(), app.getWindowHeight(), app.dip(30)
			)
		)
	}

	fun moveCamera(latLng: LatLng) {
		googleMap?.moveCamera(
			CameraUpdateFactory.newLatLng(latLng)
		)
	}

	/**
	 * Keeps the zoom and target and sets tilt and bearing to 0. Without a map cameraPosition is
	 * null, so nothing happens.
	 */
	fun resetCompass() {
		cameraPosition?.run {
			val update = CameraUpdateFactory.newCameraPosition(
				CameraPosition.builder()
					.tilt(0.0F).bearing(0.0F).zoom(zoom).target(target).build()
			)
			animateCamera(update)
		}
	}

	/**
	 * With pointsLimit 0 every point counts. With a limit, for example 100 and no offline layers,
	 * the loops stop right after the 101st included point. Each offline provider adds 1 to the
	 * same counter, and each provider must have a bounding box, or the !! throws.
	 */
	@JvmOverloads
	fun focusOnCurrentPolygons(pointsLimit: Int = 0) {
		var count = 0
		val builder = LatLngBounds.Builder()

		mbTilesProviders.forEach { provider ->
			val box = provider.boundingBox!!
			// Each tile bounding box adds two opposite corners, north-west and south-east, which
			// is enough to widen the bounds over the whole box.
			builder.include(LatLng(box.latNorth, box.lonWest))
			builder.include(LatLng(box.latSouth, box.lonEast))
			count++
		}

		// Geometry bounds are added only when there are fewer than 5000 geometries; larger sets
		// fall back to the offline tile bounds alone.
		if (googleMap != null && !geometries.isEmpty() && geometries.size < 5000) {
			synchronized(locker) {
				for (geo in geometries) {
					if (geo.type == BaseGeometry.TYPE_POLYGON) {
						for (latLng in (geo as AwesomePolygon).pointsLatLng) {
							builder.include(latLng)
							count++
							if (pointsLimit > 0 && count > pointsLimit) break
						}
					} else {
						builder.include((geo as Spot).position)
						count++
					}
					if (pointsLimit > 0 && count > pointsLimit) break
				}
			}
		}

		// LatLngBounds.Builder.build() throws when nothing was included, so the camera only moves
		// if at least one point was added.
		if (count > 0) {
			animateToBounds(builder.build())
		}
	}

	/**
	 * The same as focusOnCurrentPolygons with no points limit.
	 */
	fun focusOnAllGeometries() = focusOnCurrentPolygons()

	/**
	 * Returns with no map or a null list. An empty list, or polygons without pins, leave count at
	 * 0, so the camera stays put.
	 */
	fun focusOnPolygons(copies: ArrayList<AwesomePolygon>?) {
		var count = 0
		val builder = LatLngBounds.Builder()

		googleMap ?: return
		copies ?: return

		if (copies.size > 0) {
			for (poly in copies) {
				poly.pointsLatLng.forEach {
					builder.include(it)
					count++
				}
			}
		}

		if (count > 0) {
			animateToBounds(builder.build())
		}
	}

	/**
	 * Pins and spots zoom to their position at zoom 19. Polygons are fitted to their pins. Any
	 * other type, such as a label, is ignored.
	 */
	fun focusOnGeometry(geo: BaseGeometry) {
		when (geo.type) {
			BaseGeometry.TYPE_POINT, BaseGeometry.TYPE_SPOT -> {
				geo as BasePoint
				focusOnPoint(geo.position)
			}
			BaseGeometry.TYPE_POLYGON -> {
				geo as AwesomePolygon
				focusOnPolygon(geo)
			}
		}
	}

	/**
	 * Without a map, or with a null or empty list, it returns before building, so build() never
	 * sees an empty builder. animate false jumps with the 30 dp padding of moveToBounds instead of
	 * animating with 60 dp.
	 */
	fun focusOnPoints(arrLatLons: List<LatLng>?, animate: Boolean = true) {
		googleMap ?: return

		if (arrLatLons.isNullOrEmpty()) {
			return
		}

		val builder = LatLngBounds.Builder()
		for (latLng in arrLatLons) {
			builder.include(latLng)
		}

		if (animate) {
			animateToBounds(builder.build())
		} else {
			moveToBounds(builder.build())
		}
	}

	/**
	 * Uses zoom 19, the same zoom focusOnGeometry uses for pins and spots.
	 */
	fun focusOnPoint(point: LatLng, animate: Boolean = true) =

		focusOnPoint(point, 19.0f, animate)

	/**
	 * Does nothing without a map. animate chooses between an animated and an instant move to the
	 * same target and zoom.
	 */
	fun focusOnPoint(point: LatLng, zoom: Float, animate: Boolean = true) =

		doWithMap {
			if (animate) {
				it.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
			} else {
				it.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
			}
		}

	/**
	 * Returns the IO job. The listener runs on the main scope after saveGeometries returns, even
	 * when there was nothing to save. If the save throws, the listener is not called.
	 */
	fun saveGeometriesAsync(listener: () -> Unit): Job {
		return ioScope.launch {
			saveGeometries()
			// The listener is posted back to the main scope after saving, so callers may touch UI
			// from it.
			mainScope.launch {
				listener()
			}
		}
	}

	private suspend fun saveGeometries() {
		// With no geometries nothing is written and the saving callbacks are not fired.
		if (!hasGeometries()) return
		// Used only for the duration written to the final log line.
		val startTime = SystemClock.uptimeMillis()
		SLog.d("finish - saving data to database")
		// Only posts to the main scope, so it returns at once and the listener hears about it
		// later, in launch order with onChangesSaved.
		onSavingChanges()
		val points: ArrayList<PointData> = ArrayList()
		val polygons: ArrayList<PolygonData> = ArrayList()
		val spots: ArrayList<SpotData> = ArrayList()
		// Walks geometries without locker. Only polygons and spots are in it, so the when needs no
		// other branch.
		for (geo in geometries) {
			when (geo.type) {
				BaseGeometry.TYPE_POLYGON -> {
					geo as AwesomePolygon
					polygons.add(geo.toPolygonData(true))
					for (point in geo.points) {
						points.add(point.toPointData())
					}
				}
				BaseGeometry.TYPE_SPOT -> {
					geo as Spot
					spots.add(geo.toSpotData())
				}
			}
		}
		// Every insert below uses this one database instance.
		val database = AppDatabase.getDatabase()
		// Empty lists are skipped so no insert is issued when there is nothing of that kind.
		if (spots.size > 0) {
			database.spotDao().insertAll(spots)
		}
		// points are stored only together with their polygons
		if (polygons.size > 0) {
			database.polygonDao().insertAll(polygons)
			// Points are inserted after their polygons, in the same branch, so no point rows are
			// written without the polygon rows.
			database.pointDao().insertAll(points)
		}
		val spotCount = spots.size
		val pointsCount = points.size
		val polygonCount = polygons.size
		// Posted only after all inserts have returned, so the listener's saved state follows the
		// writes.
		onChangesSaved()
		SLog.d("finish - data saved to database (time=${(SystemClock.uptimeMillis() - startTime)}; polygons=$polygonCount; points=$pointsCount; spots=$spotCount)")
	}

	/**
	 * Stores one geometry by its type. TYPE_POLYGON expects an AwesomePolygon, TYPE_POINT a
	 * PolygonPoint and TYPE_SPOT a Spot. Any other type is still looked up and may get an undo
	 * checkpoint, but nothing is written. The callback, if given, runs on the main scope after the
	 * insert.
	 */
	fun saveGeometry(geometry: BaseGeometry, addUndoCheckpoint: Boolean, callback: (() -> Unit)? = null) {
		val database = AppDatabase.getDatabase()
		val type = geometry.type
		val id = geometry.id
		SLog.i("SAVING GEOMETRY HERE: " + geometry.name)
		// The previous stored state is read first so the undo checkpoint holds the data from
		// before this save; the insert runs only after that lookup returns.
		database.getGeometryData(type, id) { oldData ->
			if (addUndoCheckpoint) {
				addUndoCheckpoint(geometry, oldData)
			}
			ioScope.launch {
				when (geometry.type) {
					BaseGeometry.TYPE_POLYGON ->
						database.polygonDao().insertAll(listOf((geometry as AwesomePolygon).toPolygonData(true)))
					BaseGeometry.TYPE_POINT ->
						database.pointDao().insertAll(listOf((geometry as PolygonPoint).toPointData()))
					BaseGeometry.TYPE_SPOT ->
						database.spotDao().insertAll(mutableListOf((geometry as Spot).toSpotData()))
				}
				// The callback is posted to the main scope because the insert runs on the IO
				// scope.
				callback?.let { mainScope.launch { it() } }
			}
		}
	}

	/**
	 * Wraps the geometry, its old data and its new data into one command on the undo stack. It is
	 * called from saveGeometry when addUndoCheckpoint is true.
	 */
	internal fun addUndoCheckpoint(geometry: BaseGeometry, oldData: GeometryData?) {
		// Undo state is captured only for geometries that already had stored data; a null oldData
		// marks a fresh creation, so redo recreates the geometry instead of reapplying data.
		val newData = if (oldData != null)
			geometry.toGeometryData() else null
		SLog.i("addUndoCheckpoint - ${geometry.id} | ${geometry.name} ")
		// The new state goes in a mutable ObjectRef that the command holds, so the command sees
		// whatever that holder contains when it runs, not a value fixed at this call.
		undoManager.add(AddUndoCheckpointCommand(geometry, oldData, Ref.ObjectRef<GeometryData>().apply { element = newData }, this))
	}

	/**
	 * Puts a removed geometry back on the map, in storage and in the lists. Polygons need a
	 * non-null snapshot, or the !! throws, and they are rebuilt on the IO scope. Pins and spots
	 * are recreated at once on the calling thread.
	 */
	internal fun _createGeometry(geometry: BaseGeometry, newData: GeometryData?) {
		when (geometry.type) {
			BaseGeometry.TYPE_POLYGON -> {
				// The polygon is added to geometries only after CreateGeometryTask.run returns,
				// and that happens on the IO thread.
				ioScope.launch {
					// The shape is rebuilt from the snapshot, with its pins, and stored again
					CreateGeometryTask(geometry, newData!!).run()
					_addGeometryToLists(geometry)
				}
			}
			BaseGeometry.TYPE_POINT -> {
				// Saving stays off while create runs, so the pin is not stored before it is linked
				// back into its parent.
				geometry.disableSaveToDB()
				geometry.create()
				// The cast throws unless a TYPE_POINT geometry is a PolygonPoint. A null or
				// non-PointData snapshot leaves nextId null, so the pin is appended at the end.
				val pp = geometry as PolygonPoint
				// The parent is also kept from saving while the point is re-linked, so inserting
				// or adding the point does not trigger a parent save mid-restore.
				pp.parent?.disableSaveToDB()
				// insert point before another if previously defined
				val next = newData as? PointData?
				val nextId = next?.nextPointId
				// With a known next point id the restored point goes back before that neighbour;
				// without one it is appended to the parent.
				if (nextId != null) {
					pp.parent?.insertPointBeforeId(pp, nextId, true)
				} else {
					pp.parent?.addPoint(pp, true, true, false)
				}
				pp.parent?.enableSaveToDB()
				geometry.enableSaveToDB()
				// Stored once saving is back on: the points with their new links, and the polygon
				pp.parent?.savePoints(false) {}
				pp.parent?.saveToDB(false)
				// _addGeometryToLists ignores TYPE_POINT, so a restored pin lives only in its
				// parent's point list.
				_addGeometryToLists(geometry)
			}
			BaseGeometry.TYPE_SPOT -> {
				// Saving is off during create, so the only write is the single saveToDB below.
				geometry.disableSaveToDB()
				geometry.create()
				geometry.enableSaveToDB()
				geometry.saveToDB(false)
				_addGeometryToLists(geometry)
			}
		}
	}

    // ==================== Geometry Lists ====================
    internal fun _addGeometryToLists(geometry: BaseGeometry) {
        // The type is read once and then chooses between adding to the list and doing nothing.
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
        // The geometries parameter shadows the field, so both the count in the message and the
        // loop use the list passed in. Each item is deleted with addToUndo true, so a batch of
        // three puts three separate commands on the undo stack, not one.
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
        // Labels and polygons share the polygon dialog. A label stands for its parent, which is
        // cast to AwesomePolygon.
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
                // The message names the pin by calculateIndex, which is worked out when the dialog
                // is built, not when the user confirms.
                MaterialDialog.Builder(activity)
                    .setTitle(getString(R.string.remove_point))
                    .setMessage(getString(R.string.msg_remove_point) + " '" + point.calculateIndex() + "'?")
                    .setCancelOnTouchOutside(true)
                    .setNegativeButton(getString(R.string.remove)) { _, _ ->
                        deleteGeometry(geo, true)
                        // The sound and the measures refresh run after the synchronous pin
                        // removal, so the box already shows the polygon without this pin.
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
                // The message quotes the spot's name as it is when the dialog opens.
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
        // For labels and polygons the removal only starts here and finishes on the IO scope. The
        // undo command is added right away, before the rows are gone.
        removeGeometryInternal(geometry, removeCallback)
        if (addToUndo) {
            // The undo command holds the geometry, its snapshot and this core so it can restore it
            // later.
            undoManager.add(DeleteGeometryCommand(geometry, data, this))
        }
    }

    /**
     * Null is ignored. Labels and polygons go through the asynchronous removePolygons, so
     * removeCallback runs later on the main scope. Pins and spots are removed synchronously, and
     * then the sound plays and the callback runs at once.
     */
    internal fun removeGeometryInternal(geo: BaseGeometry?, removeCallback: (() -> Unit)? = null) {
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

    /**
     * removeCallback is passed into deleteGeometry, so it runs on the main scope once the
     * background removal has finished. The sound and the measures refresh run right away, before
     * the rows are deleted.
     */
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
        // The stored row is deleted by id, so this works even after the spot's marker is gone.
        spotViewModel.delete(spot.id)
    }

    /** Asynchronously removes polygons and executes a callback on the main thread. */
    fun removePolygons(polygons: Array<AwesomePolygon>, removeCallback: () -> Unit): Job = ioScope.launch {
        // The spread calls the private suspend overload, which removes the polygons one after
        // another on this IO coroutine.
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
        // Each polygon is removed completely, with its UI, rows and list entry, before the next
        // one starts.
        polygons.forEach {
            // Per-polygon notification is suppressed here; callers update the measures box
            // themselves after the batch.
            removePolygon(it, notify = false)
            // A removed hole changes its parent's outline, so the parent refreshes its holes right
            // after each hole is taken away.
            if (it.isHole && it.parent != null) { it.parent?.refreshHoles() }
        }
        // An exception from one removal leaves the loop before this line, and canCluster then
        // stays false until reloadMeasures or a later batch sets it again.
        canCluster = true
        // cluster() only posts to the main scope, so the reclustering happens after this coroutine
        // has moved on.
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

    /** Core Listener **/

    /**
     * Removal runs on the IO scope; the returned Job lets callers wait for or cancel it.
     */
    fun removePolygon(polygon: AwesomePolygon, callback : () -> Unit): Job = ioScope.launch {
        // notify keeps its default of true here, so the listener hears about single removals,
        // unlike the batch path in removePolygons.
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
        // Deletes the polygon row by the same id that was used for its points just above.
        AppDatabase.getDatabase().polygonDao().delete(toRemove.id)

        // The list entry is removed last, after the map shapes and the stored rows.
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

    /**
     * Clears the stored tables and the offline tile cache, but leaves the in-memory geometries and
     * the map shapes alone. clearMap handles those.
     */
    fun clearTablesAndCache() {
        // Polygons are deleted only after points finish, so point rows never outlive their polygon
        // rows.
        pointViewModel.deleteAll {
            polygonViewModel.deleteAll()
        }
        spotViewModel.deleteAll()
        contourViewModel.deleteAll()

        // If the cache directory is null or missing, or cannot be listed, no files are deleted.
        // Only its direct entries are deleted, and File.delete leaves non-empty subdirectories in
        // place.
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
        // Touches only memory, the map and the listener. Stored rows are kept, unlike in
        // clearTablesAndCache.
        currentPolygon = null
        geometries.clear()

        // Each provider's UI is removed before the list is cleared, while the references are still
        // at hand.
        mbTilesProviders.forEach {
            it.removeUi()
        }
        mbTilesProviders.clear()

        // GoogleMap.clear removes every marker, shape and overlay, including those the cluster
        // renderer drew. clearItems then empties the manager's own item set.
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
        // force skips only the canCluster check. Without a cluster manager nothing is posted, and
        // the check is repeated inside the launched block because the field can turn null before
        // that block runs.
        if (force || canCluster) {
            if (clusterManager != null) {
                mainScope.launch {
                    clusterManager?.cluster()
                }
            }
        }
    }

    /**
     * Stores the counter read at construction back to preferences. onDestroy calls this first.
     */
    fun saveLastGeoId() {
        AppPrefs.getInstance().setLastGeoId(newGeoId)
    }

    /**
     * Counts polygons and spots only, since pins are never in the list.
     */
    fun hasGeometries(): Boolean {
        return geometries.size > 0
    }

    fun hasPolygons(): Boolean {
        return geometries.polygonsCount > 0
    }

    fun hasSpots(): Boolean {
        return geometries.spotsCount > 0
    }

    /**
     * Returns the posting job. The listener callback runs on the main thread whichever thread
     * calls this.
     */
    fun onSavingChanges(): Job = mainScope.launch {
        listener?.onSavingChanges()
    }

    /**
     * Posted the same way as onSavingChanges, so the two callbacks reach the listener in the order
     * they were called.
     */
    fun onChangesSaved(): Job = mainScope.launch {
        listener?.onChangesSaved()
    }

    fun clearUndo() {
        undoManager.clear()
    }

    /**
     * Posted to the main scope, so updateCrosshair can call it from any thread. Both text views
     * are shown together.
     */
    fun showCrosshairLabel() = mainScope.launch {
        doWithListener { listener ->
            listener.crosshairTitle.visibility = View.VISIBLE
            listener.crosshairSubtitle.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both crosshair texts together, with GONE, so they take no layout space.
     */
    fun hideCrosshairLabel() = mainScope.launch {
        doWithListener { listener ->
            listener.crosshairTitle.visibility = View.GONE
            listener.crosshairSubtitle.visibility = View.GONE
        }
    }

    @JvmOverloads
    fun moveCrosshairTo(coor: LatLng, duration: Int = 800, finishListener: (()->Unit)? = null) {
        // Without a map nothing moves and finishListener is never called.
        doWithMap { map ->
            // Convert the map position to screen pixels before moving the crosshair
            val point = map.projection.toScreenLocation(coor)
            // Hands the projected screen pixel position to the pixel overload, which moves the
            // view's top-left corner there.
            moveCrosshairTo(point.x, point.y, duration, finishListener)
        }
    }

    /**
     * The target is compared with the view's left and top, so x and y place its top-left corner,
     * not its center.
     */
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

    /**
     * translationXBy and translationYBy add to the current translation, so consecutive calls add
     * up. Without a listener nothing animates and finishListener is never called.
     */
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

    /**
     * Reading the center may snap it to a nearby pin or spot. Storing it then redraws the
     * crosshair label for that position.
     */
    fun updateCrosshairCenter() {
        setCrosshairCenter(getCrosshairCenter())
    }

    /**
     * With snapping on, polygon labels are excluded from the search, so any result is a pin or a
     * spot and can be cast to BasePoint. If nothing is found, the raw crosshair position is used.
     * The result is also stored in MapSettings.crosshairCenter, so reading the center has that
     * side effect.
     */
    fun getCrosshairCenter(): LatLng {
        val closestGeometryToCrosshair: BaseGeometry?
        var crosshairPosition: LatLng? = null
        if (!MapSettings.snapToPointEnabled) {
            crosshairPosition = getCrosshairPosition()
        } else {
            closestGeometryToCrosshair = getClosestGeometryToCrosshair(false, true, true)
            if (closestGeometryToCrosshair != null) {
                crosshairPosition = (closestGeometryToCrosshair as BasePoint).position
            }
        }
        if (crosshairPosition == null) {
            crosshairPosition = getCrosshairPosition()
        }
        MapSettings.crosshairCenter = crosshairPosition
        return crosshairPosition
    }

    /**
     * Stores the position in MapSettings and then redraws the label without force.
     */
    fun setCrosshairCenter(pos: LatLng) {
        MapSettings.crosshairCenter = pos
        updateCrosshairOnMove(pos)
    }

    /**
     * Returns null when the map or its location is unavailable.
     */
    fun getCurrentPositionLatLng(): LatLng? {
        var pos: LatLng? = null
        doWithMap {
            val location = myLocation
            if (location != null) {
                pos = LatLng(location.latitude, location.longitude)
            }
        }
        return pos
    }

    /**
     * Converts the on-screen center of the crosshair view to map coordinates, including its
     * translation. For example, left 100, width 40 and translationX 5 give x = 125. It falls back
     * to 0,0 when there is no map, no crosshair view or no projection, so a 0,0 result can mean
     * "unknown".
     */
    fun getCrosshairPosition(): LatLng {
        var pos = LatLng(0.0, 0.0)
        doWithMap { map ->
            val cross = listener?.crosshairView
            if (cross != null) {
                val tx = (cross.left + cross.width / 2.0 + cross.translationX).toInt()
                val ty = (cross.top + cross.height / 2.0 + cross.translationY).toInt()

                val p = map.projection?.fromScreenLocation(Point(tx, ty))
                if (p != null) pos = p
            }
        }
        return pos
    }

    /**
     * Includes the labels of locked polygons, pins and spots, all measured from the raw crosshair
     * position.
     */
    fun getClosestGeometryToCrosshair(): BaseGeometry? {
        return getClosestGeometryToCrosshair(true, true, true)
    }

    /**
     * Only pins of the current polygon are searched, measured from the snapped crosshair center.
     * Returns null when there is no current polygon or it has no points.
     */
    fun getClosestPointToCrosshair(): PolygonPoint? {
        var closestPoint: PolygonPoint? = null
        val poly =  currentPolygon
        if (poly != null) {
            var distMin = Double.MAX_VALUE
            val allPoints = poly.points
            if (allPoints != null) {
                // The center is read only when the polygon's point list is non-null. With snapping
                // on, reading it can snap to a pin or spot outside this polygon.
                val cross = getCrosshairCenter()
                allPoints.forEach {
                    val distance = SphericalUtil.computeDistanceBetween(it.position, cross)
                    if (distance < distMin) {
                        distMin = distance
                        closestPoint = it
                    }
                }
            }
        }
        return closestPoint
    }

    /**
     * Searches pins of every polygon, locked or not, and all spots, measured from the snapped
     * center. Spots only replace a pin when strictly closer.
     */
    fun getClosestBasePointToCrosshair(): BasePoint? {
        var closestPoint: BasePoint? = null
        // With snapping on, the center is itself the position of some pin or spot searched here,
        // so that geometry, or an earlier one at the same position, is found at distance 0.
        val cross = getCrosshairCenter()
        var distMin = Double.MAX_VALUE
        if (hasPolygons()) {
            for (poly in polygons) {
                val allPoints = poly.points
                allPoints.forEach { p ->
                    val distance = SphericalUtil.computeDistanceBetween(p.position, cross)
                    if (distance < distMin) {
                        distMin = distance
                        closestPoint = p
                    }
                }
            }
        }
        if (hasSpots()) {
            for (spot in spots) {
                val distance = SphericalUtil.computeDistanceBetween(spot.position, cross)
                if (distance < distMin) {
                    distMin = distance
                    closestPoint = spot
                }
            }
        }
        return closestPoint
    }

    /**
     * This uses the raw crosshair position, not getCrosshairCenter(). getCrosshairCenter() calls
     * this method when snapping, so using it here would recurse. Comparisons are strict, so on
     * equal distances the earlier candidate wins: labels, then pins, then spots. Returns null when
     * nothing qualifies.
     */
    fun getClosestGeometryToCrosshair(includePolygons: Boolean, includeSpots: Boolean, includePins: Boolean): BaseGeometry? {
        var closest: BaseGeometry? = null
        val cross = getCrosshairPosition()
        var distMin = Double.MAX_VALUE
        if (hasPolygons()) {
            val allPolygons = polygons

            //check if there's any polygon label we are tapping
            if (includePolygons) {
                for (poly in geometries.polygons) {
                    // A polygon without a title label is skipped in this pass.
                    val pos = poly.titleLabel?.position
                    // Only labels of locked polygons can be hit.
                    if (pos != null && poly.isLocked) {
                        val distance = SphericalUtil.computeDistanceBetween(pos, cross)
                        if (distance < distMin) {
                            distMin = distance
                            closest = poly
                        }
                    }
                }
            }

            if (includePins) {
                //Only pins of locked polygons and of the current poly
                for (poly in allPolygons) {
                    if (poly.isLocked || poly == currentPolygon) {
                        //Get the point closest to the center of crosshair
                        poly.points.forEach {
                            val distance = SphericalUtil.computeDistanceBetween(it.position, cross)
                            if (distance < distMin) {
                                distMin = distance
                                closest = it
                            }
                        }
                    }
                }
            }
        }

        if (hasSpots() && includeSpots) {
            for (spot in spots) {
                val distance = SphericalUtil.computeDistanceBetween(spot.position, cross)
                if (distance < distMin) {
                    distMin = distance
                    closest = spot
                }
            }
        }

        return closest
    }

    /**
     * Reads the center, possibly snapped, and redraws for it without force.
     */
    fun updateCrosshairOnMove() {
        updateCrosshairOnMove(getCrosshairCenter())
    }

    fun updateCrosshairOnMove(crosshairPos: LatLng) {
        updateCrosshairOnMove(crosshairPos, false)
    }

    /**
     * Nothing happens unless both the map and the listener exist. force is passed on to the action
     * unchanged.
     */
    fun updateCrosshairOnMove(crosshairPos: LatLng, force: Boolean) {
        doWithMapListener(UpdateCrosshairOnMoveAction(force, this, crosshairPos))
    }

    /**
     * Reads the center, possibly snapped, so the label measures to where a new pin would actually
     * go.
     */
    fun updateCrosshair() {
        updateCrosshair(getCrosshairCenter())
    }

    fun updateCrosshair(crossPoint: LatLng?) {
        // -1 marks "not computed". computeHeading360 returns 0 to 360, so a real heading never
        // equals -1. A fixed pincision value of exactly -1 would still hide the label.
        var distance = -1.0
        var head = -1.0
        // Read once into a local, so the null checks and smart casts below all use one value.
        val poly = currentPolygon
        // Read once, so every op test below sees the same value even if the setting changes while
        // this method runs.
        val crossOp = MapSettings.crosshairOp

        // Mode 2 returns early, so updateNextMenuOpen() is not called in this case, unlike every
        // other path.
        if (MapSettings.crosshairMode == 2) {
            hideCrosshairLabel()
            return
        }

        // Ops 5 and 8 never show a distance label. Op 3 needs both selected points and op 4 needs
        // a selected geometry.
        if (googleMap == null || poly == null || !poly.hasPoints() || crossOp == 5 || crossOp == 8
                || ((crossOp == 3) && (MapSettings.selectedPoint1 == null || MapSettings.selectedPoint2 == null))
                || ((crossOp == 4) && (MapSettings.selectedGeometry == null))
        ) {
            hideCrosshairLabel()
        } else {
            var x: LatLng? = null

            when {
                // Circles always measure from the circle center, whatever the pincision mode or
                // crosshair op.
                poly.shape == 1 -> {
                    x = poly.circleCenter
                    if (x != null && crossPoint != null) {
                        distance = SphericalUtil.computeDistanceBetween(x, crossPoint)
                        head = SphericalUtil.computeHeading360(x, crossPoint)
                    }
                }
                // Fixed length: the distance comes from settings and only the heading follows the
                // crosshair. The start is the pin before the last one, so the last point must have
                // a prev; otherwise the !! throws.
                MapSettings.pincisionMode == 1 -> {
                    //Fixed length, last pin to cross
                    val lastPoint = poly.lastPoint
                    if (lastPoint != null) {
                        x = lastPoint.prev!!.position
                        distance = MapSettings.pincisionFixedValue
                        if (x != null && crossPoint != null) {
                            head = SphericalUtil.computeHeading360(x, crossPoint)
                        }
                    }
                }
                // Fixed angle: the heading comes from settings and only the distance follows the
                // crosshair.
                MapSettings.pincisionMode == 2 -> {
                    //Fixed angle, last pin to cross
                    val lastPoint = poly.lastPoint
                    if (lastPoint != null) {
                        x = lastPoint.prev!!.position
                        if (x != null && crossPoint != null) {
                            distance = SphericalUtil.computeDistanceBetween(x, crossPoint)
                        }
                        head = MapSettings.pincisionFixedValue
                    }
                }
                else -> {
                    //If not fixed pincision, drawing normal or magic stick
                    when (crossOp) {
                        // Ops 0, 6 and 7 measure from the last pin, and ops 3 and 4 use the
                        // selections checked above. Any other op leaves x null, so the label is
                        // hidden.
                        0, 6, 7 -> {
                            //Draw normal poly, measure from last pin
                            val lastPoint = poly.lastPoint
                            if (lastPoint != null) {
                                x = lastPoint.position
                            }
                        }
                        3 -> {
                            //Insert point mode, you choose the first point (selected)
                            //and measure from the second point
                            x = MapSettings.selectedPoint2?.position
                        }
                        4 -> {
                            //Moving pin, measure from the selected pin
                            x = if (MapSettings.selectedGeometry != null && BaseGeometry.TYPE_POINT == MapSettings.selectedGeometry?.type) {
                                (MapSettings.selectedGeometry as PolygonPoint).position
                            } else {
                                null
                            }
                        }
                    }

                    //if we have the start point, measure selected magnet
                    if (x != null) {
                        val start: LatLng = x
                        // Without snapping, the label measures from the start to the crosshair.
                        // With snapping, the measure runs from the crosshair to the start, and x
                        // is cleared, so the check below hides the label in that case.
                        if (MapSettings.snapToPointEnabled == false) {
                            x = poly.lastPoint?.position
                            if (crossPoint != null) {
                                distance = SphericalUtil.computeDistanceBetween(start, crossPoint)
                                head = SphericalUtil.computeHeading360(start, crossPoint)
                            }
                        } else {
                            if (crossPoint != null) {
                                distance = SphericalUtil.computeDistanceBetween(crossPoint, start)
                                head = SphericalUtil.computeHeading360(crossPoint, start)
                            }
                            x = null
                        }
                    }
                }
            }
            // The label is shown only when a start point exists and both values were computed.
            // Otherwise it is hidden.
            if (x != null && crossPoint != null && distance != -1.0 && head != -1.0) {
                // The distance is formatted by MeasureUtil and the heading with two decimals plus
                // a degree sign. The listener receives both texts through CrosshairTextUpdater,
                // and then the label is shown on the main scope.
                val dist = MeasureUtil.distanceToString(distance)
                val headStr = head.toNumberString(2) + "°"
                doWithListener(CrosshairTextUpdater(dist, headStr))
                showCrosshairLabel()
            } else {
                hideCrosshairLabel()
            }
        }

        // Called after the label is shown or hidden, so the menu state follows the final label
        // state.
        listener?.updateNextMenuOpen()
    }

    /**
     * Needs both the map and the listener. A tap acts only when the pin-tap flag or the
     * magic-button flag is set, and the preview is cleared before any op runs, so none is left
     * from the previous crosshair position.
     */
    fun handleCrosshairClick() {
        doWithMapListener { googleMap, listener ->
            if (MapSettings.isCrosshairPinTap || MapSettings.isMagicButtonTap) {
                // The magic button flag is consumed here, so one tap acts once.
                MapSettings.isMagicButtonTap = false
                clearPreview()

                // Op 10 drops a pin only for the first tap of a drawing, or in draw mode type 1
                // while the S Pen is detached.
                if (MapSettings.crosshairOp == 10) {
                    if (MapSettings.drawingStarted == false ||
                            MapSettings.drawModeType == 1 && listener.isSPenDetached) {
                        // Dropping pin
                        MapSettings.drawingStarted = true
                        // drawingStarted is set before addShape, so later taps skip this branch
                        // unless draw mode type 1 is on with the S Pen detached.
                        addShape(callback = CrosshairPolygonAction(this))
                    }
                } else if (MapSettings.pincisionMode == 2 ||
                        MapSettings.pincisionMode == 1) {
                    // Dropping pin
                    MapSettings.pincisionMode = 0
                    // This branch only resets pincision mode to 0, plays a tick, reclusters and
                    // refreshes the measures. It adds no point itself.
                    playSound(R.raw.tick)
                    cluster()
                    listener.updatePolygonMeasuresBox()
                } else {
                    // Op values not listed below, such as 1 and 2, do nothing in this branch.
                    val op = MapSettings.crosshairOp
                    when {
                        op == 4 -> movePoint()
                        op == 3 -> {
                            insertPoint()
                        }
                        op == 5 -> removePointFromCrosshair()
                        op == 8 -> showPinInfo()

                        // The drawing ops go through addShape, which makes sure an unlocked
                        // current polygon exists before the action runs, or shows the buy dialog
                        // at the polygon limit.
                        op == 0 -> {
                            addShape(callback = AddPointFromCrosshairAction(this))
                        }

                        op == 6 -> {
                            addShape(callback = AddRectangleAction(this))
                        }

                        op == 7 -> {
                            addShape(callback = AddCircleAction(this))
                        }

                        op == 9 -> splitPolygon()

                        op == 11 -> createContourLayer()
                    }
                }
            }

            // Runs on every crosshair click, even when no tap flag was set.
            listener.updateHelpText()
        }
    }

    /**
     * Returning true tells the map the click was handled, so its default marker behavior is
     * skipped. Markers with no geometry, or with a non-clickable geometry, are swallowed this way.
     */
    fun handleMarkerClick(marker: Marker): Boolean {
        val geo = getMarkerGeometry(marker)
        if (geo != null && geo.clickable == true) {
            //Grid overlay
            if (marker.tag is Grid) {
                // Returning false lets the map run its default marker handling for grid markers.
                return false
            }

            val snippet = marker.snippet
            Logger.d("MM Core", "handleMarkerClick $snippet")
            val handled = handleGeometryClick(geo)
            // Label and description markers that the geometry did not handle go to the cluster
            // manager instead.
            if (!handled && snippet != null && (snippet.startsWith("isNormalLabel") || snippet.startsWith("point-description"))) {
                clusterManager?.onMarkerClick(marker)
                return true
            } else {
                return handled
            }
        }
        return true
    }

    //================================================================================
    // Geometry interaction
    //================================================================================

    fun handleGeometryClick(geometry: BaseGeometry?): Boolean {
        if (geometry != null) {
            if (geometry.type == BaseGeometry.TYPE_LABEL) {
                val geo = geometry as Label
                // Distance labels open the edit dialog, and every other label opens its own info
                // window.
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
                    // Op 5 always asks before deleting, whatever type of geometry was tapped.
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

    /**
     * Lets the user type a new length for the segment that ends at this pin. The save button
     * passes the field, the previous pin and this pin to EditDistanceDialogConfirm.
     */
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
        input.setText(MeasureUtil.distanceToString(pp.getDistanceToPrev(), true, 2))
        val builder = MaterialDialog.Builder(activity)
            .setTitle(R.string.edit_distance)
            .setCustomView(input)
            .setCancelOnTouchOutside(true)
            .setCancelButton(R.string.cancel, EditDistanceDialogHideKeyboard(input))
            .setPositiveButton(R.string.save, EditDistanceDialogConfirm(input, prevPoint, pp))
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
        // With previews off nothing is drawn, but the snap marker below still follows the
        // crosshair.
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
                        MapSettings.previewPin!!.isClustered = false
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

    /**
     * Does nothing without a map. SetSnapMarkerPositionAction places the marker at pos.
     */
    fun setSnapMarkerPosition(pos: LatLng) {
        doWithMap(SetSnapMarkerPositionAction(pos))
    }

    fun showInsertPreview(currentPoly: AwesomePolygon, crosshairPos: LatLng) {
        if (MapSettings.previewEnabled) {
            // Insert preview needs both neighbours chosen. Until then no polyline or pin is drawn.
            if (currentPoly.pointsCount > 0 &&
                MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                // Draw Polyline
                val pPrev = MapSettings.selectedPoint1 as PolygonPoint
                // Both selections are cast to PolygonPoint, so only pins can be valid insert
                // neighbours.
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
                    MapSettings.previewPin!!.isClustered = false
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
            // Unlike add mode, the snap marker moves only once both neighbours are chosen.
            setSnapMarkerPosition(crosshairPos)
        }
    }

    fun showMovePreview(currentPoly: AwesomePolygon?, crosshairPos: LatLng) {
        // Until a geometry is selected, nothing is drawn, not even the snap marker.
        var p = MapSettings.selectedGeometry
        if (p != null) {
            if (MapSettings.previewEnabled) {
                // A selected spot gets no polyline or pin preview, only the snap marker below.
                if (p.type == BaseGeometry.TYPE_POINT) {
                    p = p as PolygonPoint
                    val poly = p.parent
                    if (poly != null) {
                        // For a locked polygon, the whole reshaped outline from precalculateMove
                        // is previewed instead of a polyline and pin.
                        if (poly.isLocked && poly.hasPoints()) {
                            if (MapSettings.previewPolygon == null) {
                                // precalculateMove is given the pin, its current position and the
                                // crosshair, and its result is drawn as the preview polygon with
                                // the polygon's own stroke width.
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
                                MapSettings.previewPin!!.isClustered = false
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

    /**
     * Draws the rectangle that a contour layer would cover between the first tap and the
     * crosshair, and shows its area as the operation text.
     */
    fun showContourPreview() {
        // Without a preview pin there is no second corner, so nothing is drawn and the operation
        // text is left unchanged.
        if (MapSettings.previewPin != null) {
            val crosshairPoint = getCrosshairCenter()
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
        val polygon = Ref.ObjectRef<Polygon>()
        doWithMap(PreviewPolygonAction(polygon, points, strokeWidth))
        return polygon.element
    }

    fun initPreviewPolyline(points: List<LatLng>): Polyline? {
        // The list is spread into the vararg overload so both entry points share one creation
        // path.
        return initPreviewPolyline(*points.toTypedArray())
    }

    /**
     * Creates the preview line through PreviewPolylineAction. Without a map nothing is drawn and
     * null is returned.
     */
    fun initPreviewPolyline(vararg points: LatLng): Polyline? {
        var strokeWidth = SettingsPrefs.instance.lineWidth
        // The current polygon's stroke width overrides the preferred line width, so the preview
        // matches the shape being edited.
        if (currentPolygon != null) strokeWidth = currentPolygon!!.strokeWidth.toInt()
        // The holder works like the one in initPreviewPolygon: this returns the polyline only if
        // PreviewPolylineAction set it before doWithMap returned, otherwise null.
        val polyline = Ref.ObjectRef<Polyline>()
        doWithMap(PreviewPolylineAction(polyline, arrayOf(*points), Ref.IntRef().also { it.element = strokeWidth }))
        return polyline.element
    }

    //================================================================================
    // Shape methods
    //================================================================================

    fun getCurrentShape(): Int {
        // The current crosshairOp maps to a shape value: 6 gives 2, 7 gives 1, and anything else
        // gives 0.
        return when (MapSettings.crosshairOp) {
            // updateCrosshair treats shape 1 as a circle with a center, so op 7 draws circles and
            // op 6 draws rectangles.
            6 -> 2
            7 -> 1
            else -> 0
        }
    }

    // Add new shape to the map (calls callback after shape is created)
    internal fun addShape(title: String = "", startPoint: LatLng? = null, callback: () -> Unit) {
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
        val polysAmount = geometries.polygons.size
        // A maxPolys of -1 means no limit. Otherwise, with maxPolys 3 and 3 polygons already
        // present, the buy dialog is shown and neither a polygon nor the callback follows.
        if (maxPolys != -1 && polysAmount >= maxPolys) {
            listener?.showBuyMeasureMapDialog()
            return
        }
        // The shape is read from the op at the moment of creation and passed to the constructor.
        currentPolygon = AwesomePolygon(getCurrentShape(), "NO_ID")
        currentPolygon!!.run {
            // Saving is switched off around setNoSurface so that this change does not persist by
            // itself. The polygon is stored once, by saveToDB, after it has been added to
            // geometries.
            disableSaveToDB()
            setNoSurface(MapSettings.crosshairMode == 1, false)
            enableSaveToDB()
            // The polygon is added to geometries before saveToDB, so the list already holds it
            // while the save runs.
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
        // Uses the snapped center, so with snapping on the new pin lands exactly on an existing
        // pin or spot.
        addPolygonPoint(getCrosshairCenter())
    }

    // Adds point to current location.
    fun addPointToCurrentLocation() {
        // Uses the last known fix. No new location request is made here.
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

    /**
     * Without a map nothing happens, not even the spot dialog or the limit check.
     */
    fun addPolygonPoint(point: LatLng) {
        if (googleMap == null) return
        // Any preview is cleared first so it does not stay drawn next to the real point or spot
        // about to be added.
        clearPreview()
        // Crosshair mode 2 places spots instead of polygon points
        if (MapSettings.crosshairMode == 2) {
            // In this mode the tap opens the spot dialog, and the spot is created only if the user
            // confirms there.
            addSpot(point)
        } else {
            addShape {
                // This block runs once addShape has an unlocked polygon ready. If addShape stops
                // at the polygon limit, the block never runs.
                currentPolygon?.let { p ->
                    // -1 means no limit on the number of points
                    val maxPoints = AppPrefs.getInstance().maxPoints
                    // A cap of -1 means no limit; otherwise a polygon already holding maxPoints
                    // points gets the upgrade dialog instead of a new point, so with maxPoints 10
                    // the eleventh tap is refused.
                    if (maxPoints != -1 && p.pointsCount >= maxPoints) {
                        listener?.showBuyMeasureMapDialog()
                    } else {
                        // The checkpoint is taken before the point is added, so an undo restores
                        // the polygon as it was before this tap.
                        addUndoCheckpoint()
                        playSound(R.raw.tick)
                        p.addPoint(point)
                        FirebaseApi.incrementPointsCreated()
                        listener?.updatePolygonMeasuresBox()
                    }
                }
            }
        }
    }

    fun addSpot(point : LatLng) {
        // A new binding is inflated on every call, so each dialog starts with fresh views.
        val dialogBinding = DialogSpotCreateBinding.inflate(activity.layoutInflater)
        // The dialog starts from the saved icon and colour, and every later pick writes straight
        // back to the settings, so a cancelled dialog still keeps the new choice.
        currentSpotIcon = SettingsPrefs.getInstance().spotIcon
        currentSpotIconColor = SettingsPrefs.getInstance().spotIconColor
        with(dialogBinding.rvIconSets) {
            // Lays out the icon sets vertically with 4 dp spacing.
            initVerticalLayoutWithSpacing(activity.dip(4), false)
        }
        // Each pick updates the field, the preview icon and the stored setting together, and then
        // refreshes the swatch and tint.
        val clickListener : (Int) -> Unit = { newIcon ->

            currentSpotIcon = newIcon
            dialogBinding.ibIcon.setImageResource(SpotIconFetcher.getResourceById(activity, newIcon))

            SettingsPrefs.getInstance().spotIcon = newIcon
            updateIcons(dialogBinding)
        }
        val adapter = SpotIconSetPickerAdapter(SpotIconFetcher.getIconSets(activity), clickListener)
        dialogBinding.rvIconSets.adapter = adapter

        with(dialogBinding) {
            ibIcon.setImageResource(SpotIconFetcher.getResourceById(activity, currentSpotIcon))
            ivSpotColor.setOnClickListener { _ ->
                AwesomeColorPickerPopup(activity as Activity, ivSpotColor, currentSpotIconColor)
                    .apply {
                        setHasAlpha(false)
                        setColorListener { color ->
                            dialogBinding.ivSpotColor.setBackgroundColor(color)
                            SettingsPrefs.getInstance().spotIconColor = color
                            currentSpotIconColor = color
                            updateIcons(dialogBinding)
                            // Icons in the picker are tinted with the current colour, so the whole
                            // list is redrawn after a colour change.
                            adapter.notifyDataSetChanged()
                        }
                    }.show()
            }
            updateIcons(dialogBinding)
            with(MaterialDialog.Builder(activity)) {
                setCustomView(dialogBinding.root)
                setCancelButton(R.string.cancel, null)
                // The confirm action receives the tap position, the binding holding the title and
                // icon views, and this core.
                setPositiveButton(R.string.create_spot, AddSpotConfirmAction(point, dialogBinding, this@MeasureMapCore))
                // The keyboard is hidden on every dismissal, whether by cancel or create, because
                // the title field may still hold focus.
                setOnDismissListener {
                    app.hideSoftKeyboard(dialogBinding.etTitle.windowToken)
                }
                create().show()
            }
        }
    }

    /**
     * Only shape icons take a colour: for them the colour swatch shows and the icon is tinted,
     * while other icons hide the swatch and drop any tint.
     */
    private fun updateIcons(dialogBinding: DialogSpotCreateBinding) {
        with(dialogBinding) {
            if (SpotIconFetcher.isSpotShapeIcon(currentSpotIcon)) {
                ivSpotColor.visible()
                ivSpotColor.setBackgroundColor(currentSpotIconColor)
                ibIcon.setTintColor(currentSpotIconColor)
            } else {
                ivSpotColor.gone()
                ibIcon.imageTintList = null
            }
        }
    }

    /**
     * Builds a rectangle one crosshair tap at a time on the current polygon. With no current
     * polygon, only the checkpoint, the sound and the refresh happen.
     */
    fun addRectangle() {
        // The checkpoint is taken even when there is no current polygon, unlike addCircle, which
        // only takes one inside the null check.
        addUndoCheckpoint()
        currentPolygon?.let {
            // The first two taps each add a crosshair point; once two exist, the next call saves
            // the shape instead of adding a third point.
            if(it.pointsCount < 2) {
                it.addPoint(getCrosshairCenter())
                FirebaseApi.incrementPointsCreated()
            }
            else
                it.savePoints{
                    // Once the pins are saved, the listener offers to lock the finished rectangle.
                    listener?.showLockPolygonDialog(it)
                }
        }
        playSound(R.raw.tick)
        listener?.updatePolygonMeasuresBox()
    }

    /**
     * Builds a circle in two taps on the current polygon. With no current polygon, only the
     * measures refresh runs.
     */
    fun addCircle() {
        currentPolygon?.let {
            addUndoCheckpoint()
            playSound(R.raw.tick)
            // The first call on an empty polygon fixes the centre and remembers it as the selected
            // point; the next call sets the radius, clears both selected points and saves.
            if (it.pointsCount == 0) {
                MapSettings.selectedPoint1 = it.setCircleCenter(getCrosshairCenter())
            } else {
                it.setCircleRadius(getCrosshairCenter())
                MapSettings.selectedPoint1 = null
                MapSettings.selectedPoint2 = null
                it.savePoints{
                    listener?.showLockPolygonDialog(it)
                }
            }
        }
        listener?.updatePolygonMeasuresBox()
    }

    /**
     * Uses the raw crosshair position and includes the labels of locked polygons, so the info
     * window can belong to a polygon, a pin or a spot. Nothing close means nothing opens.
     */
    fun showPinInfo() {
        val markerInfo: BaseGeometry? = getClosestGeometryToCrosshair()
        if(markerInfo != null) {
            markerInfo.showInfoWindow()
        }
    }

    /**
     * Builds a new generator each call from the current description alpha and size, so later
     * changes to those settings apply to new labels.
     */
    fun addLabelToPosition(text: String, point: LatLng, style: Int, draggable : Boolean): Marker? {
        // Needs the activity, because TextIconGenerator inflates its bubble from the given
        // context.
        val generator = TextIconGenerator(activity)
        generator.setStyle(style)
        generator.setAlpha(SettingsPrefs.getInstance().descriptionAlpha)
        generator.setTextSize(SettingsPrefs.getInstance().descriptionSize)
        return addLabelToPosition(text, point, generator, draggable)
    }

    fun addLabelToPosition(text: String?, point: LatLng, style: TextIconGenerator, draggable : Boolean): Marker? {
        // Returns null when no map is attached yet, and then no marker is added.
        return googleMap?.addMarker(MarkerOptions()
                .position(point)
                .draggable(draggable)
                .title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(style.makeIcon(text))))
    }

    /**
     * Built once on first use, so the text size read here stays in effect even if the setting
     * changes later.
     */
    fun getPointDescriptionGenerator() : TextIconGenerator {
        // Built once with style 2 and no content padding, from the application context rather than
        // the activity.
        if (pointDescriptionGenerator == null) {
            pointDescriptionGenerator = TextIconGenerator(app).apply{
                setStyle(2)
            }
            pointDescriptionGenerator?.setTextSize(SettingsPrefs.getInstance().descriptionSize)
            pointDescriptionGenerator?.setContentPadding(0,0,0,0)
        }
        // Safe to force because the block above always assigns the field when it is null.
        return pointDescriptionGenerator!!
    }

    /**
     * Without the pro version the call does nothing.
     */
    fun setMapProvider(mapProvider: Int) {
        // With pro, SetMapProviderAction receives the value and this core. Without a map it does
        // nothing either.
        if (hasProVersion()) {
            doWithMap(SetMapProviderAction(mapProvider, this))
        }
    }

    /**
     * Delegates to the path overload, so the same pro check applies.
     */
    fun addMBTilesLayer(mbTilesFile: File): MBTilesOfflineProvider? {
        return addMBTilesLayer(mbTilesFile.absolutePath)
    }

    /**
     * Returns null without the pro version; otherwise the provider is kept in the list that
     * hasLayers checks.
     */
    fun addMBTilesLayer(path : String): MBTilesOfflineProvider? {
        // The provider is created from the file path and kept in mbTilesProviders. Nothing in this
        // method attaches it to the map.
        if (hasProVersion()) {
            val provider = MBTilesOfflineProvider(app, path)
            mbTilesProviders.add(provider)
            return provider
        }
        else return null
    }

    /**
     * True when there is any MBTiles provider or any stored contour data.
     */
    fun hasLayers() : Boolean = mbTilesProviders.size > 0 || contourViewModel.isNotEmpty

    /**
     * Contour layers are stored and kept in memory. A ContourData is only stored, not added to
     * contourLayers. Other layer types are ignored.
     */
    fun saveLayer(layer: Layer) {
        if (layer is ContourLayer) {
            contourViewModel.insert(layer.toContourData())
            // Contour data is inserted on every save, but the layer object is added to the
            // in-memory list only once.
            if (!contourLayers.contains(layer)) {
                contourLayers.add(layer)
            }
        } else if (layer is ContourData) {
            contourViewModel.insert(layer)
        }
    }

    fun deleteLayer(layer: Layer) {
        if (layer is ContourData) {
            // The map layer is found by id and removed only inside the completion callback of the
            // stored delete. If no contour layer matches the id, nothing on the map changes.
            contourViewModel.delete(layer.id) {
                // If several layers share the id, the last one in the list is removed.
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

    /**
     * Whatever geometry is closest is offered for deletion. It may be a pin of another locked
     * polygon, a locked polygon's label or a spot. A null result does nothing.
     */
    fun removePointFromCrosshair() {
        // Removal needs a current polygon with at least one point.
        if (currentPolygon != null && !currentPolygon!!.isEmpty) {
            deleteGeometryWithConfirmation(getClosestGeometryToCrosshair())
        } else {
            listener?.showErrorMessage(app.getString(R.string.no_points_to_remove))
        }
    }

    private fun selectPointToMove(point: BasePoint?) {
        // The previous selection is cleared before it is replaced, so at most one geometry shows
        // as selected.
        MapSettings.selectedGeometry?.selected = false
        MapSettings.selectedGeometry = point
        // A null point still clears the previous selection before the cannot-move message appears.
        point?.let { geo ->
            var toSelect: BasePoint? = geo
            if (geo.type == BaseGeometry.TYPE_POINT) {
                val polyPoint = geo as PolygonPoint

                polyPoint.parent?.let { polygon ->
                    // A locked polygon moves as a whole, so its outline is previewed
                    if (polygon.isLocked) {
                        polygon.selected = true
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
                // The tapped pin is made visible even when its polygon hides its pins. movePoint
                // hides it again after a locked move.
                polyPoint.setPointVisible(true)
            }
            toSelect?.selected = true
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
            selectPointToMove(getClosestBasePointToCrosshair())
        } else {
            val center = getCrosshairCenter()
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
                    // A spot moves directly to the center, with no checkpoint and no measures
                    // refresh.
                    BaseGeometry.TYPE_SPOT -> (geo as Spot).move(center, true)
                }

                // After a locked polygon moves, the pin is hidden again unless the polygon shows
                // pins.
                if (geo.type == BaseGeometry.TYPE_POINT && (geo as PolygonPoint).parent!!.isLocked && !geo.parent!!.showPins) {
                    geo.setPointVisible(false)
                }

                if (geo.type == BaseGeometry.TYPE_POINT) {
                    (geo as PolygonPoint).parent!!.selected = false
                }

                playSound(R.raw.tick)
                geo.selected = false
                // The selection ends after each placement, so every move takes two calls.
                MapSettings.selectedGeometry = null
            }
        }
    }

    /**
     * Fills the two insert slots, keeping them neighbours in the polygon's index order. The
     * measures box is refreshed after every accepted or refused pick, but not after a deselect.
     */
    private fun selectPointToInsert(point: PolygonPoint) {
        // Tapping an already selected point deselects it and ends there.
        if (MapSettings.selectedPoint1 == point) {
            MapSettings.selectedPoint1?.selected = false
            MapSettings.selectedPoint1 = null
            return
        }
        if (MapSettings.selectedPoint2 == point) {
            MapSettings.selectedPoint2?.selected = false
            MapSettings.selectedPoint2 = null
            return
        }

        // When both slots are full and a different point is tapped, slot 1 is freed so the tap
        // refills it.
        if (MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null
                && MapSettings.selectedPoint1 != point && MapSettings.selectedPoint1 != point) {
            MapSettings.selectedPoint1?.selected = false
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
                    point.selected = true
                    playSound(R.raw.lazer)
                } else {
                    listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.consecutive_points_required), "#f44444"))
                }
            } else {
                MapSettings.selectedPoint1 = point
                point.selected = true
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
                point.selected = true
                playSound(R.raw.lazer)
            } else {
                // The refused pick is not kept, so the next tap picks the second point again.
                MapSettings.selectedPoint2 = null
                listener?.showSnackBar(Utils.getColoredString(app.getString(R.string.consecutive_points_required), "#f44444"))
            }
        }
        listener?.updatePolygonMeasuresBox()
    }

    /**
     * With no current polygon or no pins, getClosestPointToCrosshair returns null and nothing
     * happens, not even the cannot-insert message.
     */
    private fun insertPoint() {
        getClosestPointToCrosshair()?.let { insertPoint(it) }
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
                        // The new pin is passed the selection with the higher index. For example,
                        // selections at indices 3 and 4 pass the pin at index 4.
                        val point1 = MapSettings.selectedPoint1 as PolygonPoint?
                        val point2 = MapSettings.selectedPoint2 as PolygonPoint?
                        currentPolygon?.insertPoint(getCrosshairCenter(), if (point2!!.index > point1!!.index) point2 else point1)
                        // Counted only when the insert branch ran.
                        FirebaseApi.incrementPointsCreated()
                        listener?.updatePolygonMeasuresBox()
                    }

                    // Both selections are cleared even when nothing was inserted, so the next tap
                    // starts a new pair.
                    MapSettings.selectedPoint1?.selected = false
                    MapSettings.selectedPoint2?.selected = false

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

        // The first call selects the pin nearest the snapped center. When the first pin is chosen
        // and no second pin is set yet, a call does nothing.
        if (MapSettings.selectedPoint1 == null) {
            val point = getClosestPointToCrosshair()
            if (point != null) {
                MapSettings.selectedPoint1 = point
                point.selected = true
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
                // The second pin must not be the first one or either of its neighbours. Such a
                // pick is cleared and a message is shown.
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

    fun showSplitPolygonDialog() {
        MaterialDialog.Builder(activity)
                .setTitle(R.string.split_polygon)
                .setMessage(R.string.split_polygon_confirm)
                .setCancelOnTouchOutside(true)
                .setOnCancelListener {
                    // A cancel by touching outside resets the op, the selection and the preview
                    // line, like the No button.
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
                    if (currentPolygon != null && MapSettings.selectedPoint1 != null && MapSettings.selectedPoint2 != null) {
                        playSound(R.raw.tick)
                        doSplitPolygon(currentPolygon!!, MapSettings.selectedPoint1 as PolygonPoint, MapSettings.selectedPoint2 as PolygonPoint) {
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
     * The split runs on a background thread and both halves are created there. Only
     * finishListener is posted back to the UI thread.
     */
    private fun doSplitPolygon(poly: AwesomePolygon, p1: PolygonPoint, p2: PolygonPoint, finishListener: () -> Unit) {
        // Anko's doAsync runs SplitPolygonTask on a background executor. The empty finishListener
        // from the dialog means nothing follows the split on the UI side.
        doAsync(task = SplitPolygonTask(poly, p1, p2, this, finishListener))
    }

    /**
     * This is a two-tap operation. The first call pins the crosshair position as selectedPoint1.
     * The second call uses that point and the current crosshair as opposite corners of the layer.
     */
    fun createContourLayer() {
        // Read on both taps. On the second tap it is the opposite corner of the area.
        val crosshairPosition = getCrosshairCenter()
        if (MapSettings.selectedPoint1 == null) {
            listener?.setOperationIcon(R.drawable.ic_contour_lines_light)
            // This pin has no parent, is not clickable and is never saved, so it marks the first
            // corner only on the map.
            MapSettings.previewPin = PolygonPoint(
                    parent = null,
                    point = crosshairPosition,
                    altitude = -3.0
            ).apply {
                this.disableSaveToDB()
                this.animateMarker = false
                this.selected = true
                this.isClustered = false
                this.clickable = false
                this.setDistanceVisible(false)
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
                    type = Layer.TYPE_CONTOUR,
                    sw = boundsToMove.southwest,
                    ne = boundsToMove.northeast
            )

            // The layer is built from the inserted record, not defaultLayerData, so it uses
            // whatever the insert returns. The camera move and reset happen at once, while the
            // contour work finishes later and clears the loading state itself.
            contourViewModel.insert(defaultLayerData) { layerData ->
                val contourLayer = layerData.build()
                contourLayer.calculateContourAsync(true, callback = {
                    contourLayers.add(contourLayer)
                    ContourMakerCallback(this, contourLayer).invoke(it)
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
                    // Any polygon that is not a hole can be a container, and only the first match
                    // in list order is offered.
                    if (geo != poly && !geo.isHole && geo.contains(poly)) {
                        MaterialDialog.Builder(activity)
                                .setTitle(app.getString(R.string.inner_polygon))
                                .setMessage(app.getString(R.string.inner_polygon_msg))
                                .setCancelOnTouchOutside(true)
                                .setPositiveButton(app.getString(R.string.yes)) { dialog, which ->
                                    addUndoCheckpoint()
                                    // The hole goes onto the outer polygon only when the user
                                    // confirms.
                                    ContainedPolygonConfirmAction(poly, geo, wasTitleSet, this).invoke(dialog, which)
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

    /**
     * Ends any two-tap operation by dropping the selections and then the preview shapes.
     */
    fun finishOperation() {
        // The selection is cleared before the preview, because the first contour point is the
        // preview pin.
        cancelPointSelection()
        clearPreview()
    }

    /**
     * Each preview is removed from the map before its field is set to null. With no preview
     * present, it only sets the fields to null again.
     */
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
        // Also clears the operation text and refreshes the mode icon and help text, so the UI
        // leaves the current operation.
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

    /**
     * Without a map there is no sound, no logged event and no callback.
     */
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

    /**
     * The bearing is read when the snapshot arrives, and the !! needs the map to be present then.
     * The file is written by SnapshotSaveTask on Anko's background executor, and the callback gets
     * its Boolean result.
     */
    fun takeSnapshotAndSave(callback: (Boolean) -> Unit) {
        takeSnapshot { snapshot ->
            val bearing = cameraPosition!!.bearing
            doAsync(task = SnapshotSaveTask(snapshot, this, bearing, callback))
        }
    }

    fun setGeodesic(geodesic: Boolean) {
        // This holds the same lock as checkIfPolygonContained so the polygon list is not walked
        // twice at once.
        synchronized(locker) {
            // The geodesic flag goes to every polygon, holes included.
            geometries.polygons?.let { geo ->
                for (p in geo) {
                    p.setGeodesic(geodesic)
                }
            }
        }
    }

    // Removes the search result markers from the map
    fun addUndoCheckpoint() {
        MapSettings.searchResults.forEach {
            it.remove()
        }

        (MapSettings.searchResults as MutableList<Marker>).clear()
    }

    /**
     * Undo goes back through the command the UndoManager holds. An empty history shows only an
     * error message.
     */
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

    /**
     * Mirrors doUndo, but plays a tick instead of a zap.
     */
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

    /**
     * Every sound effect in this class goes through this method to the shared SoundManager.
     */
    fun playSound(resId: Int) {
        soundManager.play(resId)
    }

    /**
     * saveLastGeoId runs before clearMap and before the managers are released.
     */
    fun onDestroy() {
        // clearMap only launches its work on the main scope, so that work runs after this method
        // returns, by which time clusterManager is already null.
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

    /**
     * Forwards to the listener. Without a listener nothing opens.
     */
    fun showInfoWindow(geo: BaseGeometry) {
        listener?.showInfoWindow(geo)
    }

    /**
     * Resolves strings from the application, so it needs no activity.
     */
    fun getString(resId: Int): String {
        return app.getString(resId)
    }

    fun precommitChnaged() {}

}

/**
 * Copies the camera position into the caller's holder. The cameraPosition getter passes it to
 * doWithMap and reads the holder right after.
 */
internal class CameraPositionCallback(private val res: Ref.ObjectRef<CameraPosition>) :
    Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        res.element = map.cameraPosition
    }
}

/**
 * Writes the map's my-location flag into the holder read by the isMyLocationEnabled getter.
 */
internal class IsMyLocationEnabledCallback(private val res: Ref.BooleanRef) :
    Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        res.element = map.isMyLocationEnabled
    }
}

/**
 * Applies the value from the isMyLocationEnabled setter. doWithMap runs it only when a map exists.
 */
internal class SetMyLocationEnabledCallback(private val value: Boolean) :  Function1<GoogleMap, Unit> {
    override fun invoke(map: GoogleMap) {
        map.isMyLocationEnabled = value
    }
}
