/*
 * Carries a position in two double extras and places the fragment's panorama there once it is
 * ready.
 */
package com.privotec.measuremap.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.ActivityStreetviewBinding
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.ui.fragments.StreetViewFragment
import com.google.android.gms.maps.model.LatLng

/**
 * Street View at a position, in the StreetViewFragment that the layout holds (fStreetViewPanorama).
 */
class StreetViewActivity : BaseActivity<ActivityStreetviewBinding>() {

    companion object {
        private const val EXTRA_LATITUDE = "latitude"
        private const val EXTRA_LONGITUDE = "longitude"

        fun start(context: Context, position: LatLng) {
            val intent = Intent(context, StreetViewActivity::class.java).apply {
                putExtra(EXTRA_LATITUDE, position.latitude)
                putExtra(EXTRA_LONGITUDE, position.longitude)
            }
            context.startActivity(intent)
        }
    }

    override fun inflateLayout() = ActivityStreetviewBinding.inflate(layoutInflater)

    override fun ActivityStreetviewBinding.initViews(savedInstanceState: Bundle?) {
        // Missing extras read as 0.0, so the panorama opens at latitude 0, longitude 0.
        val position = LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0))
        val fragment = supportFragmentManager.findFragmentById(R.id.fStreetViewPanorama) as StreetViewFragment
        // The panorama is given the position only after it has been created.
        fragment.getStreetViewPanoramaAsync { it.setPosition(position) }
    }
}
