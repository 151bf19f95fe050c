package com.privotec.measuremap.database.manager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.database.viewmodel.ContourViewModel
import com.privotec.measuremap.database.viewmodel.PointViewModel
import com.privotec.measuremap.database.viewmodel.PolygonViewModel
import com.privotec.measuremap.database.viewmodel.SpotViewModel

/**
 * This class observes the database and notifies its [Listener] about added, changed and
 * removed entries.
 *
 * @see PolygonData
 * @see PointData
 * @see SpotData
 */
class DatabaseSyncManager(private val activity: AppCompatActivity, private var listener: Listener? = null) {

    /**
     * Assigned in init via initViewModels, before any observer can fire.
     */
    private lateinit var polygonViewModel: PolygonViewModel

    private lateinit var pointViewModel: PointViewModel

    private lateinit var spotViewModel: SpotViewModel

    private lateinit var contourViewModel: ContourViewModel

    /**
     * Last snapshot delivered by the database; each new emission is diffed against it.
     */
    private var polygonsData: MutableList<PolygonData> = ArrayList()

    private var pointsData: MutableList<PointData> = ArrayList()

    private var spotsData: MutableList<SpotData> = ArrayList()

    init {
        initViewModels()
    }

    /**
     * Initialize the view models for polygon, points, spots and contour and the live data changes
     * and monitors it.
     *
     * @see PolygonViewModel
     * @see PointViewModel
     * @see SpotViewModel
     * @see ContourViewModel
     */
    private fun initViewModels() {
        // The view models are scoped to the activity, so every component using the same activity
        // shares these instances.
        val models = ViewModelProvider(activity)
        polygonViewModel = models[PolygonViewModel::class.java]
        pointViewModel = models[PointViewModel::class.java]
        spotViewModel = models[SpotViewModel::class.java]
        // This view model is only created here; contour changes are not diffed or reported.
        contourViewModel = models[ContourViewModel::class.java]
        // Observers are tied to the activity lifecycle, so they stop on destroy and need no manual
        // removal.
        polygonViewModel.getAllLive().observe(activity, Observer { onPolygonsChanged(it) })
        pointViewModel.allPoints.observe(activity, Observer { onPointsChanged(it) })
        spotViewModel.allSpots.observe(activity, Observer { onSpotsChanged(it) })
    }

    /**
     * Notifies changes in the polygon entity saving synchronized
     *
     * @see PolygonData
     */
    @Synchronized
    private fun onPolygonsChanged(changes: List<PolygonData>) {
        // Pass 1 reports rows that are new or whose updatedOn changed; a row with the same
        // updatedOn is not reported.
        for (changed in changes) {
            var needChange = false
            var exist = false
            for (p in polygonsData) {
                if (p.id == changed.id) {
                    exist = true
                    // Only the updatedOn timestamp is compared, so an edit that keeps it is not
                    // reported as a change.
                    if (p.updatedOn != changed.updatedOn) {
                        needChange = true
                    }
                }
            }
            if (!exist) {
                onPolygonAdded(changed)
            } else if (needChange) {
                onPolygonChanged(changed)
            }
        }
        // Pass 2 must run against the old snapshot, before it is replaced, to find removed rows.
        polygonsData.forEach { p ->
            if (changes.none { it.id == p.id }) {
                onPolygonRemoved(p)
            }
        }
        // Replacing the snapshot last keeps both passes comparing against the same previous state.
        polygonsData = changes.toMutableList()
    }

    /**
     * Notifies listeners when a [PolygonData] was added to database.
     *
     * @param p Polygon. never null
     */
    private fun onPolygonAdded(p: PolygonData) {
        listener?.onPolygonAdded(p)
    }

    /**
     * Notifies listeners when a [PolygonData] was changed on database.
     *
     * @param p Polygon. never null
     */
    private fun onPolygonChanged(p: PolygonData) {
        listener?.onPolygonChanged(p)
    }

    /**
     * Notifies listeners when a [PolygonData] was removed from database.
     *
     * @param p Polygon. never null
     */
    private fun onPolygonRemoved(p: PolygonData) {
        listener?.onPolygonRemoved(p)
    }

    /**
     * Notifies changes in the point entity saving synchronized
     *
     * @see PointData
     */
    @Synchronized
    private fun onPointsChanged(changes: List<PointData>) {
        // Same add, change and remove diff as for polygons, applied to points.
        for (changed in changes) {
            var needChange = false
            var exist = false
            for (p in pointsData) {
                if (p.id == changed.id) {
                    exist = true
                    if (p.updatedOn != changed.updatedOn) {
                        needChange = true
                    }
                }
            }
            if (!exist) {
                onPointAdded(changed)
            } else if (needChange) {
                onPointChanged(changed)
            }
        }
        // Old points missing from the new emission are reported as removed, each once.
        pointsData.forEach { p ->
            if (changes.none { it.id == p.id }) {
                onPointRemoved(p)
            }
        }
        // A copy is stored so later changes to the emitted list cannot alter the snapshot.
        pointsData = changes.toMutableList()
    }

    /**
     * Notifies listeners when a [PointData] was added to database.
     *
     * @param p Point. never null
     */
    private fun onPointAdded(p: PointData) {
        listener?.onPointAdded(p)
    }

    /**
     * Notifies listeners when a [PointData] was changed on database.
     *
     * @param p Point. never null
     */
    private fun onPointChanged(p: PointData) {
        listener?.onPointChanged(p)
    }

    /**
     * Notifies listeners when a [PointData] was removed from database.
     *
     * @param p Point. never null
     */
    private fun onPointRemoved(p: PointData) {
        listener?.onPointRemoved(p)
    }

    /**
     * Notifies changes in the spot entity saving synchronized
     *
     * @see SpotData
     */
    @Synchronized
    private fun onSpotsChanged(changes: List<SpotData>) {
        // On the first emission the snapshot is empty, so every existing spot is reported as
        // added.
        for (changed in changes) {
            var needChange = false
            var exist = false
            for (p in spotsData) {
                if (p.id == changed.id) {
                    exist = true
                    if (p.updatedOn != changed.updatedOn) {
                        needChange = true
                    }
                }
            }
            if (!exist) {
                onSpotAdded(changed)
            } else if (needChange) {
                onSpotChanged(changed)
            }
        }
        spotsData.forEach { p ->
            if (changes.none { it.id == p.id }) {
                onSpotRemoved(p)
            }
        }
        // The snapshot is replaced even when listener is null, so events missed then are never
        // replayed.
        spotsData = changes.toMutableList()
    }

    /**
     * Notifies listeners when a [SpotData] was added to database.
     *
     * @param s Spot. never null
     */
    private fun onSpotAdded(s: SpotData) {
        listener?.onSpotAdded(s)
    }

    /**
     * Notifies listeners when a [SpotData] was changed on database.
     *
     * @param s Spot. never null
     */
    private fun onSpotChanged(s: SpotData) {
        listener?.onSpotChanged(s)
    }

    /**
     * Notifies listeners when a [SpotData] was removed on database.
     *
     * @param s Spot. never null
     */
    private fun onSpotRemoved(s: SpotData) {
        listener?.onSpotRemoved(s)
    }

    /**
     * Listener for synchronizing the database
     */
    interface Listener {
        fun onPolygonAdded(p: PolygonData)
        fun onPolygonChanged(p: PolygonData)
        fun onPolygonRemoved(p: PolygonData)
        fun onSpotAdded(s: SpotData)
        fun onSpotChanged(s: SpotData)
        fun onSpotRemoved(s: SpotData)
        fun onPointAdded(p: PointData)
        fun onPointChanged(p: PointData)
        fun onPointRemoved(p: PointData)
    }

}
