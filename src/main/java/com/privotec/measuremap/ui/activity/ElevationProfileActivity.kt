/*
 * Shows the elevations along a stored polygon. initViews checks the polygon, sets up the small map
 * and the selection listener, then fetches samples on the IO dispatcher and passes them to
 * showProfile on the main thread. The map and the marker are filled in asynchronously, so the
 * selection code copes with their absence. The coroutine scope and the MapView are ended in
 * onDestroy.
 */
package com.privotec.measuremap.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.doOnLayout
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.ElevationProfileView
import com.privotec.measuremap.databinding.ActivityElevationProfileBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.utils.ElevationApi
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.model.ElevationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The elevation profile along a polygon's outline, sampled through ElevationApi. The small map
 * shows the outline and marks the sample picked on the profile; when the elevations cannot be had
 * the error view is shown instead.
 */
class ElevationProfileActivity : BaseActivity<ActivityElevationProfileBinding>() {

    companion object {
        private const val EXTRA_POLYGON_ID = "polygon_id"
        /**
         * The number of samples asked of ElevationApi along the outline.
         */
        private const val SAMPLES = 250

        fun start(context: Context, polygonId: String) {
            val intent = Intent(context, ElevationProfileActivity::class.java).apply {
                putExtra(EXTRA_POLYGON_ID, polygonId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Runs on the main thread, and the supervisor job keeps one failed child from cancelling the
     * scope. onDestroy cancels it, so a result that arrives later is not applied to the views.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var map: GoogleMap? = null
    private var selectionMarker: Marker? = null

    override fun inflateLayout() = ActivityElevationProfileBinding.inflate(layoutInflater)

    override fun ActivityElevationProfileBinding.initViews(savedInstanceState: Bundle?) {
        // The polygon lives in the core of the main screen; without it there is nothing to show.
        val polygon = App.getInstance().mmCore.getPolygonById(intent.getStringExtra(EXTRA_POLYGON_ID))
        if (polygon == null) {
            finish()
            return
        }

        setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.elevation_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        tvElevationTitle.text = polygon.name
        // The perimeter is shown before any elevation arrives.
        tvLength.text = "↔ ${MeasureUtil.distanceToString(polygon.perimeter)}"

        initMap(polygon)
        // The first selection creates the marker and later ones move it.
        epvElevation.setOnElevationSelectionChanged(object : ElevationProfileView.OnElevationSelectionChanged {
            override fun onElevationSelectionChanged(elevationProfileView: ElevationProfileView, elevationPoint: ElevationResult, index: Int) {
                val position = LatLng(elevationPoint.location.lat, elevationPoint.location.lng)
                // Before the map is ready, map is null, so no marker is made and the next
                // selection tries again.
                selectionMarker?.position = position
                if (selectionMarker == null) selectionMarker = map?.addMarker(MarkerOptions().position(position))
            }
        })

        val path = polygon.pointsLatLng
        tvError.gone()
        clp.show()
        // Launched after the map and the listener are set up, so the results can be selected at
        // once.
        mainScope.launch {
            // The lookup blocks on the network, so it runs off the main thread.
            val results = withContext(Dispatchers.IO) { ElevationApi.getElevationPath(path, SAMPLES) }
            clp.hide()
            // An empty result is taken as a failure and shows the error in place of the profile.
            if (results.isEmpty()) {
                tvError.setText(R.string.failed_to_get_elevation)
                tvError.visible()
            } else {
                showProfile(results)
            }
        }
    }

    private fun ActivityElevationProfileBinding.initMap(polygon: AwesomePolygon) {
        val mapView = cvMapType.mvMapType
        // The MapView lifecycle is driven by hand: created with no saved state, resumed at once,
        // and destroyed in onDestroy.
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync {
            map = it
            it.addPolygon(polygon.previewPolygonOptions)
            // newLatLngBounds needs a view with a size, so the camera moves after layout, with 20
            // pixels of padding.
            polygon.bounds?.let { bounds -> mapView.doOnLayout { _ -> it.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20)) } }
        }
    }

    private fun ActivityElevationProfileBinding.showProfile(results: List<ElevationResult>) {
        epvElevation.setValues(results)
        var ascend = 0.0
        var descend = 0.0
        // Sums the rises and the falls between neighbouring samples: 100, 105, 102, 110 gives
        // ascend 13 and descend 3.
        for (i in 1 until results.size) {
            val step = results[i].elevation - results[i - 1].elevation
            if (step > 0) ascend += step else descend -= step
        }
        tvAscend.text = "↑ ${MeasureUtil.distanceToString(ascend)}"
        tvDescend.text = "↓ ${MeasureUtil.distanceToString(descend)}"
        // The plain mean of all samples: 100, 105, 102, 110 gives 104.25.
        tvAverage.text = "⌀ ${MeasureUtil.distanceToString(results.sumOf { it.elevation } / results.size)}"
        tvSamples.text = "${results.size}"
    }

    override fun onDestroy() {
        // Cancelled first, so the pending lookup cannot touch the views while they are being torn
        // down.
        mainScope.cancel()
        binding.cvMapType.mvMapType.onDestroy()
        super.onDestroy()
    }
}
