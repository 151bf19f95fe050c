/*
 * Shows the stored offline map areas in a RecyclerView. The list is fed from
 * OfflineAreaViewModel's allOfflineAreas LiveData. The list refreshes from three places: the
 * LiveData observer, onResume, and the return from MapOfflinerMapActivity. All three go through
 * setData(list), which first asks TileViewModel for the old-tile count and then creates or updates
 * the adapter. The FAB, shown only with the pro version, opens MapOfflinerMapActivity and passes
 * on the map provider, map type and bounds that this activity received in its own intent.
 */
package com.privotec.measuremap.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.MapOfflinerListAdapter
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.viewmodel.OfflineAreaViewModel
import com.privotec.measuremap.database.viewmodel.TileViewModel
import com.privotec.measuremap.databinding.ActivityMapOfflinerBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.google.android.gms.maps.model.LatLng

class MapOfflinerActivity : BaseActivity<ActivityMapOfflinerBinding>() {

    //region VARIABLES
    private var app = App.getInstance()
    private lateinit var tileViewModel: TileViewModel
    private lateinit var offlineAreaViewModel: OfflineAreaViewModel
    private var mAdapter: MapOfflinerListAdapter? = null
    private var mMapProvider = 0
    private var mMapType = 0
    private var mBoundsSw: LatLng? = null
    private var mBoundsNe: LatLng? = null
    //endregion

    companion object {
        private const val NEW_AREA_REQUEST_CODE = 85
    }

    //region MAIN METHODS
    override fun inflateLayout() = ActivityMapOfflinerBinding.inflate(layoutInflater)

    override fun ActivityMapOfflinerBinding.initViews(savedInstanceState: Bundle?) {
        app = application as App

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(R.string.map_offliner_downloads)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayUseLogoEnabled(false)
            setDisplayShowHomeEnabled(false)
        }
        initRecyclerView(binding)

        val intent = intent
        mMapProvider = intent.getIntExtra("map_provider", 0)
        mMapType = intent.getIntExtra("map_type", 0)
        // Both bounds may be null when not supplied; they are forwarded unchanged to the map
        // activity.
        mBoundsSw = intent.getParcelableExtra("bounds_sw")
        mBoundsNe = intent.getParcelableExtra("bounds_ne")

        // Logged only on first creation, not when the activity is recreated with saved state.
        if (savedInstanceState == null)
            FirebaseApi.logEvent("open_map_offliner")

        // Both view models are lateinit, so setData must not run before these assignments.
        tileViewModel = ViewModelProvider(this@MapOfflinerActivity).get(TileViewModel::class.java)
        offlineAreaViewModel = ViewModelProvider(this@MapOfflinerActivity).get(OfflineAreaViewModel::class.java)
        offlineAreaViewModel.allOfflineAreas.observe(this@MapOfflinerActivity, Observer { setData(it) })

        // Users without the pro version get no button for adding a new area.
        binding.fab.visibility = if(!hasProVersion()) View.GONE else View.VISIBLE
        binding.fab.setOnClickListener {startMapOfflinerActivity()}

        // Unlike an early return, every setup step above has already run when finish() is called
        // here.
        if (!AppPrefs.getInstance().introFinished)
            finish()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes from the last LiveData value; if none has arrived yet, nothing happens.
        setData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region PRIVATE
    private fun initRecyclerView(binding: ActivityMapOfflinerBinding) {
        binding.layoutRv.rv.initVerticalLayoutWithDivider()
        val emptyView = binding.layoutRv.tvEmpty
        binding.layoutRv.rv.setEmptyView(emptyView)
        emptyView.setTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Caption)
        emptyView.setText(R.string.map_offliner_downloads_empty)
    }

    private fun startMapOfflinerActivity() {
        // The callback refreshes the list whenever the map activity returns.
        startActivityForResult<MapOfflinerMapActivity>(
                "map_provider" to mMapProvider,
                "map_type" to mMapType,
                "bounds_sw" to mBoundsSw,
                "bounds_ne" to mBoundsNe
        ) { setData() }
    }

    private fun setData() {
        // A null LiveData value makes this a no-op, leaving the current list in place.
        offlineAreaViewModel.allOfflineAreas.value?.let { setData(it) }
    }

    private fun setData(data: List<OfflineAreaData>) {
        tileViewModel.getOldCount{
            // The header is enabled only when old tiles exist and no tile update is running; e.g.
            // oldCount 3 with no update shows it, while oldCount 0 hides it.
            oldCount ->

            val canUpdate = oldCount > 0 && !AppPrefs.getInstance().isUpdatingTiles
            var adapter = mAdapter
            val rv = binding.layoutRv.rv

            // The first call creates the adapter and attaches it; later calls reuse it, replace
            // its items with a fresh mutable copy and signal the RecyclerView through
            // onDataUpdated.
            if (adapter == null) {
                adapter = MapOfflinerListAdapter(offlineAreaViewModel, data.toMutableList())
                adapter.setHeaderViewEnabled(canUpdate)
                mAdapter = adapter
                rv.adapter = adapter
            } else {
                adapter.setHeaderViewEnabled(canUpdate)
                adapter.setItems(data.toMutableList())
                rv.onDataUpdated()
            }

        }
    }
    //endregion

}
