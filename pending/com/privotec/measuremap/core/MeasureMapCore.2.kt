package com.privotec.measuremap.core

import android.os.SystemClock
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.database.model.toPolygonData
import com.privotec.measuremap.database.model.toSpotData
import com.privotec.measuremap.database.util.Command
import com.privotec.measuremap.database.util.UndoManager
import com.privotec.measuremap.extensions.generic.getWindowHeight
import com.privotec.measuremap.extensions.generic.getWindowWidth
import com.privotec.measuremap.extensions.project.toGeometryData
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip

class MeasureMapCore {

	private var googleMap: GoogleMap? = null
	var listener: Listener? = null
	val app = App.instance
	private var geometries = AwesomeGeometriesList()
	internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
	private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	private val undoManager = UndoManager()
	private var canCluster = true
	private val locker = Any()
	private var mbTilesProviders: MutableList<MBTilesOfflineProvider> = ArrayList()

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

	fun getPolygonById(pid: String?): AwesomePolygon? {
		return pid?.let { geometries.getPolygon(it) }
	}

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

	fun animateCamera(camUpdate: CameraUpdate) {
		googleMap?.animateCamera(camUpdate)
	}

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

	fun resetCompass() {
		getCameraPosition()?.run {
			val update = CameraUpdateFactory.newCameraPosition(
				CameraPosition.builder()
					.tilt(0.0F).bearing(0.0F).zoom(zoom).target(target).build()
			)
			animateCamera(update)
		}
	}

	@JvmOverloads
	fun focusOnCurrentPolygons(pointsLimit: Int = 0) {
		var count = 0
		val builder = LatLngBounds.Builder()

		mbTilesProviders.forEach { provider ->
			val box = provider.boundingBox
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

	fun focusOnAllGeometries() = focusOnCurrentPolygons()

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

	fun focusOnPoint(point: LatLng, animate: Boolean = true) =
		focusOnPoint(point, 19.0f, animate)

	fun focusOnPoint(point: LatLng, zoom: Float, animate: Boolean = true) =
		doWithMap {
			if (animate) {
				it.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
			} else {
				it.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
			}
		}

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
		val startTime = SystemClock.uptimeMillis()
		SLog.d("finish - saving data to database")
		onSavingChanges()
		val points: ArrayList<PointData> = ArrayList()
		val polygons: ArrayList<PolygonData> = ArrayList()
		val spots: ArrayList<SpotData> = ArrayList()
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
		onChangesSaved()
		SLog.d("finish - data saved to database (time=${(SystemClock.uptimeMillis() - startTime)}; polygons=$polygonCount; points=$pointsCount; spots=$spotCount)")
	}

	fun saveGeometry(geometry: BaseGeometry, disableUndo: Boolean, callback: (() -> Unit)? = null) {
		val database = AppDatabase.getDatabase()
		val type = geometry.type
		val id = geometry.id
		SLog.i("SAVING GEOMETRY HERE: " + geometry.name)
		// The previous stored state is read first so the undo checkpoint holds the data from
		// before this save; the insert runs only after that lookup returns.
		database.getGeometryData(type, id) { oldData ->
			if (!disableUndo) {
				addUndoCheckpoint(geometry, oldData)
			}
			ioScope.launch {
				when (geometry.type) {
					BaseGeometry.TYPE_POLYGON ->
						database.polygonDao().insertAll(listOf((geometry as AwesomePolygon).toPolygonData(true)))
					BaseGeometry.TYPE_POINT ->
						database.pointDao().insertAll(listOf((geometry as PolygonPoint).toPointData()))
					BaseGeometry.TYPE_SPOT ->
						database.spotDao().insertAll(listOf((geometry as Spot).toSpotData()))
				}
				// The callback is posted to the main scope because the insert runs on the IO
				// scope.
				callback?.let { mainScope.launch { it() } }
			}
		}
	}

	internal fun addUndoCheckpoint(geometry: BaseGeometry, oldData: GeometryData?) {
		// Undo state is captured only for geometries that already had stored data; a null oldData
		// marks a fresh creation, so redo recreates the geometry instead of reapplying data.
		val newData = if (oldData != null)
			geometry.toGeometryData() else null
		SLog.i("addUndoCheckpoint - ${geometry.id} | ${geometry.name} ")
		undoManager.add(object : Command {
			override fun undo() {
				// no previous data means the geometry was just created
				if (oldData == null) {
					geometry.delete()
				} else {
					geometry.applyData(oldData)
				}
			}

			override fun redo() {
				if (newData == null) {
					_createGeometry(geometry, null)
				} else {
					geometry.applyData(newData)
				}
			}
		})
	}

	internal fun _createGeometry(geometry: BaseGeometry, newData: GeometryData?) {
		when (geometry.type) {
			BaseGeometry.TYPE_POLYGON -> {
				ioScope.launch {
					// Saving is switched off around create() so that recreating the geometry
					// during redo does not write it back through its own save path; it is switched
					// on again afterwards.
					geometry.disableSaveToDB()
					geometry.create()
					geometry.enableSaveToDB()
				}
			}
			BaseGeometry.TYPE_POINT -> {
				geometry.disableSaveToDB()
				geometry.create()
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
				_addGeometryToLists(geometry)
			}
			BaseGeometry.TYPE_SPOT -> {
				geometry.disableSaveToDB()
				geometry.create()
				geometry.enableSaveToDB()
				_addGeometryToLists(geometry)
			}
		}
	}

}
