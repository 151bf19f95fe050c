/*
 * Looks the polygon up by id in the shared core, fills the header map and the toolbar title from
 * it, and passes it to the fragment; with an unknown id the screen closes at once.
 */
package com.privotec.measuremap.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.doOnLayout
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.ActivityPolygonInfoBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.ui.fragments.PolygonInfoFragment
import com.google.android.gms.maps.CameraUpdateFactory

/**
 * A polygon's details: its outline on the map in the collapsing header, and the PolygonInfoFragment
 * (the layout's fPolygonInfo) listing its points below.
 */
class PolygonInfoActivity : BaseActivity<ActivityPolygonInfoBinding>() {

    companion object {
        private const val EXTRA_POLYGON_ID = "polygon_id"

        /**
         * NEW_TASK lets this start from a non-activity context such as the application context.
         */
        fun start(context: Context, polygonId: String) {
            val intent = Intent(context, PolygonInfoActivity::class.java).apply {
                // The flag is set for every caller, so the screen opens in a new task even when
                // started from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_POLYGON_ID, polygonId)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateLayout() = ActivityPolygonInfoBinding.inflate(layoutInflater)

    override fun ActivityPolygonInfoBinding.initViews(savedInstanceState: Bundle?) {
        // The polygon lives in the core of the main screen; without it there is nothing to show.
        val polygon = App.getInstance().mmCore.getPolygonById(intent.getStringExtra(EXTRA_POLYGON_ID))
        if (polygon == null) {
            finish()
            return
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        ctl.title = polygon.name
        // No caller gives the button an action.
        fab.gone()

        // The MapView lifecycle is driven by hand: created with no saved state, resumed at once,
        // and destroyed in onDestroy.
        mv.onCreate(null)
        mv.onResume()
        mv.getMapAsync { map ->
            map.addPolygon(polygon.previewPolygonOptions)
            // newLatLngBounds needs a view with a size, so the camera moves after layout, with 40
            // pixels of padding; a polygon without bounds keeps the default camera.
            polygon.bounds?.let { bounds ->
                mv.doOnLayout { map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40)) }
            }
        }

        (supportFragmentManager.findFragmentById(R.id.fPolygonInfo) as PolygonInfoFragment).initPolygon(polygon)
    }

    override fun onDestroy() {
        // Pairs the onCreate call in initViews.
        binding.mv.onDestroy()
        super.onDestroy()
    }
}
