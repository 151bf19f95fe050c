/*
 * Lets the user choose a map area to save for offline use and starts its download. The map
 * provider, map type and starting bounds come from the intent. Once the map has loaded, the camera
 * is framed on those bounds and a tile provider is created. From then on, each camera move
 * recomputes the selected bounds from the unmasked middle of the view, estimates the download size
 * against free tile storage, and refreshes the info text and the omov view. The download button
 * saves an OfflineAreaData record through the view model and, once the record's id comes back,
 * starts the tile download service and finishes with RESULT_OK.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.LayersPopup
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.viewmodel.OfflineAreaViewModel
import com.privotec.measuremap.databinding.ActivityMapOfflinerMapBinding
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tiles.BaseTileProvider
import com.privotec.measuremap.tiles.TileFetcherIntentService
import com.privotec.measuremap.tiles.TileUtils
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

class MapOfflinerMapActivity : BaseActivity<ActivityMapOfflinerMapBinding>(), OnMapReadyCallback,  GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener{

    /**
     * Not read anywhere in this class.
     */
    private val app = App.getInstance()

    private lateinit var mapFragment: SupportMapFragment
    private var mMap: GoogleMap?=null

    /**
     * Stays null until the map has finished loading, so every call that uses it is null-safe, and
     * the layers popup is not offered before then.
     */
    private var tileProvider: BaseTileProvider?=null
    /**
     * Taken from the intent, with 0 when the extra is absent, and replaced whenever the user picks
     * another provider in the layers popup.
     */
    private var mapProvider: Int = 0
    private var mapType: Int = 0

    private lateinit var offlineAreaViewModel: OfflineAreaViewModel

    /**
     * A zero-size box at 0,0 until the intent bounds or the first updateBounds call replace it.
     * Whatever it holds when the button is pressed is what downloadArea saves.
     */
    private var bounds = LatLngBounds(LatLng(0.0,0.0), LatLng(0.0,0.0))
    /**
     * The previous size estimate, kept so the info text is rewritten only when the estimate
     * changes.
     */
    private var totalBytesToDownload : Long = 0

    companion object{
        private const val TAG = "MapOfflinerMapActivity"

        private const val MAX_DISTANCE = 2000.0
    }

    override fun inflateLayout(): ActivityMapOfflinerMapBinding {
        return ActivityMapOfflinerMapBinding.inflate(layoutInflater)
    }

    /**
     * Reads the intent extras and builds the view model before getMapAsync, so that onMapReady and
     * the load callback already have the provider, the type and the starting bounds.
     */
    override fun ActivityMapOfflinerMapBinding.initViews(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayUseLogoEnabled(false)
            setDisplayShowHomeEnabled(false)
        }


        mapFragment = supportFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment

        mapProvider = intent.getIntExtra("map_provider", 0)
        mapType = intent.getIntExtra("map_type", 0)



        val boundsSW = intent.getParcelableExtra<LatLng>("bounds_sw")
        val boundsNE = intent.getParcelableExtra<LatLng>("bounds_ne")

        offlineAreaViewModel = ViewModelProvider(this@MapOfflinerMapActivity).get(OfflineAreaViewModel::class.java)


        // The starting bounds are used only when both corners are present. Otherwise the zero-size
        // default stays in place.
        if (boundsSW != null && boundsNE != null) {
            val builder = LatLngBounds.builder()
                .include(boundsSW)
                .include(boundsNE)

            bounds = builder.build()

        }

        mapFragment.getMapAsync(this@MapOfflinerMapActivity)

        btnDownload.setOnClickListener{
            downloadArea()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.map_offliner_menu, menu)
        return true
    }

    /**
     * Any item not handled here, including the provider item after the popup is shown, falls
     * through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_map_provider -> {
                if (tileProvider != null) {
                    val popup = LayersPopup(this, object :
                        LayersPopup.Listener {
                        override fun onMapProviderChanged(mapProvider: Int) {
                            setMapProvider(mapProvider)
                        }
                    })
                    popup.show(findViewById<View>(R.id.toolbar))
                }

            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing until the map is ready. Each call builds a new provider instance for the given
     * map, replacing the old reference, and applies the activity's map type to it.
     */
    private fun setMapProvider(mapProvider : Int) {
        mMap?.let { googleMap ->
            tileProvider = BaseTileProvider.newInstance(googleMap, mapProvider)
            tileProvider!!.mapType = mapType
            // cap the max zoom at 19
            val maxZoom = tileProvider!!.maxZoom
            // For example, a provider maxZoom of 21 gives a map limit of 19, and a maxZoom of 17
            // stays at 17.
            googleMap.setMaxZoomPreference(if (maxZoom >= 19) 19F else maxZoom.toFloat())


            this.mapProvider = mapProvider
            binding.tvTitle.text = tileProvider!!.mapProviderName + " (" + tileProvider!!.mapTypeName + ")"
        }
    }

    override fun onPause() {
        super.onPause()
        tileProvider?.onPause()
    }

    override fun onResume() {
        super.onResume()
        tileProvider?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        tileProvider?.onDestroy()
    }

    /**
     * Registers this activity for all three camera events, so that tile loading and the selection
     * both follow the user's panning and zooming.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)
        googleMap.setOnCameraMoveStartedListener(this)

        // disable 3D view
        googleMap.isIndoorEnabled = false
        googleMap.isBuildingsEnabled = false

        val uiSettings = googleMap.uiSettings
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isIndoorLevelPickerEnabled = false
        uiSettings.isMapToolbarEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isZoomGesturesEnabled = true
        uiSettings.isScrollGesturesEnabled = true


        googleMap.setOnMapLoadedCallback {

            // The null check makes the framing and provider setup happen once, even if the load
            // callback runs again.
            if (tileProvider == null) {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        0
                    )
                )

                setMapProvider(mapProvider)
            }


        }

    }


    /**
     * Pressing the button does nothing when no tile provider exists yet.
     */
    private fun downloadArea(){

        FirebaseApi.logEvent("download_offline_map_click")

        if (bounds != null) {
            val center = bounds.center
            val boundsNE = bounds.northeast
            val boundsSW = bounds.southwest
            // The zoom at which the whole selection fits a 256 by 256 pixel area. It is stored as
            // the record's starting zoom, and maxZoom is stored as its upper limit.
            val zoom = SphericalUtil.getBoundsZoomLevel(boundsNE, boundsSW, 256, 256)

            tileProvider?.let { bmtp ->
                val model = OfflineAreaData(
                    name = "${bmtp.mapProviderName} (${bmtp.mapType})",
                    baseUrl = bmtp.baseUrl,
                    mapProvider = bmtp.mapProvider,
                    mapType = bmtp.mapType,
                    centerLat = center.latitude,
                    centerLng = center.longitude,
                    zoom = zoom,
                    maxZoom = bmtp.maxZoom,
                    boundsSwLat = boundsSW.latitude,
                    boundsSwLng = boundsSW.longitude,
                    boundsNeLat = boundsNE.latitude,
                    boundsNeLng = boundsNE.longitude
                )

                val offlineAreaViewModel = offlineAreaViewModel
                // The download and finish() run in the insert callback because the service needs
                // the new record's id.
                offlineAreaViewModel.insert(model) { id ->
                    TileFetcherIntentService.startDownload(this, id, 1)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } else {
            Toast.makeText(
                this,
                R.string.error_invalid_selected_area,
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * The bounds are recomputed on every move, before the provider is told, so the estimate
     * follows the drag as it happens.
     */
    override fun onCameraMove() {
        updateBounds()
        tileProvider?.onCameraMove()
    }

    override fun onCameraMoveStarted(reason: Int) {
        tileProvider?.onCameraMoveStart()
    }

    override fun onCameraIdle() {
        tileProvider?.onCameraIdle()
    }

    /**
     * Builds the selection from four view corners that are pulled inward by maskFactor. It then
     * counts the tiles needed from the selection's fitting zoom up to zoomLevel and compares the
     * estimated size with free tile storage.
     */
    private fun updateBounds(){
        mMap?.let {

            val proj = it.projection
            proj?.let { p ->
                val zoomLevel = tileProvider?.maxZoom ?: 19

                val bounds = p.visibleRegion.latLngBounds
                val boundsCenter = bounds.center
                // These two points lie 1000 m east and west of the centre, 2000 m apart. Their
                // pixel distance measures how wide that span appears at the current zoom.
                val b1 = SphericalUtil.computeOffset(boundsCenter, 1000.0, 90.0)
                val b2 = SphericalUtil.computeOffset(boundsCenter, 1000.0, 270.0)

                // Despite the names, height holds the view's width and is used for x positions,
                // while width holds the height and is used for y positions.
                val height = binding.omov.width
                val width = binding.omov.height

                // share of the view masked on each side, at least 0.1
                var maskFactor = 0.1.toFloat()

                // If neither point is visible, the view is narrower than the span and the mask
                // stays at 0.1.
                if (bounds.contains(b1) || bounds.contains(b2)){

                    val plB2 = p.toScreenLocation(b2)
                    val plB1 = p.toScreenLocation(b1)

                    val screenDx = (plB1.x - plB2.x).toFloat()

                    val screenFactor = screenDx / height

                    // This masks equal margins on both sides, so the inner strip is about 2000 m
                    // wide. For example, with 600 px between the points on a 1000 px wide view,
                    // factor 0.6 gives a mask of 0.2, and the selection runs from 200 px to 800
                    // px.
                    maskFactor = ((1.toFloat() - screenFactor)/2)
                }

                // If 2000 m spans more than 80% of the view width, the mask would fall below 0.1,
                // so it is raised to 0.1 here.
                maskFactor = if (maskFactor < 0.1f) 0.1.toFloat() else maskFactor

                val pTopLeft = Point((height*maskFactor).toInt(), (width*maskFactor).toInt())
                val boundsTopLeft = p.fromScreenLocation(pTopLeft)

                val pTopRight = Point((height*(1-maskFactor)).toInt(), (width*maskFactor).toInt())
                val boundsTopRight = p.fromScreenLocation(pTopRight)

                val pBottomLeft = Point((height*maskFactor).toInt(), (width*(1-maskFactor)).toInt())
                val boundsBottomLeft = p.fromScreenLocation(pBottomLeft)

                val pBottomRight = Point((height*(1-maskFactor)).toInt(), (width*(1-maskFactor)).toInt())
                val boundsBottomRight = p.fromScreenLocation(pBottomRight)

                val builder = LatLngBounds.builder()
                    .include(boundsTopLeft)
                    .include(boundsTopRight)
                    .include(boundsBottomLeft)
                    .include(boundsBottomRight)
                // This overwrites the field that downloadArea saves, so after any camera move the
                // intent's starting bounds are no longer used.
                this.bounds = builder.build()


                val boundsNE = this.bounds.northeast
                val boundsSW = this.bounds.southwest
                var zoom = SphericalUtil.getBoundsZoomLevel(boundsNE, boundsSW, 256, 256)

                val tiles = TileUtils.getTilesForBounds(
                    this.bounds,
                    zoom,
                    zoomLevel,
                    false
                )

                val totalMainTiles = tiles.size

                // Each tile at the fitting zoom is multiplied by the count returned for the levels
                // from zoom up to zoomLevel.
                val totalTiles = totalMainTiles * TileUtils.getTilesCount(
                    zoom,
                    zoomLevel
                )

                // estimated at 20 KB per tile
                val estimateBytesToDownload = totalTiles * 20000L

                val dirFreeSpaceBytes = Directories.getTilesFreeSpace()
                val dirFreeSpaceFormatted = Utils.humanReadableByteCount(dirFreeSpaceBytes, true)

                Logger.i(TAG, "TILES TO DOWNLOAD: $totalTiles; MAIN TILES= $totalMainTiles; ZOOM=$zoom")


                // The selection is invalid when the estimate is more than 90% of free space. With
                // zero free space and a non-zero estimate, the ratio is infinite, so the selection
                // is marked invalid.
                val isInvalidSelection = (estimateBytesToDownload.toDouble() / dirFreeSpaceBytes.toDouble()) > 0.90

                if (totalBytesToDownload != estimateBytesToDownload) {
                    val textMessage: String
                    textMessage = if (isInvalidSelection) {
                        String.format(
                            getString(R.string.map_offliner_no_space_msg),
                            Utils.humanReadableByteCount(estimateBytesToDownload, true),
                            dirFreeSpaceFormatted
                        )
                    } else {
                        String.format(
                            getString(R.string.map_offliner_msg),
                            Utils.humanReadableByteCount(estimateBytesToDownload, true),
                            dirFreeSpaceFormatted
                        )
                    }
                    binding.tvInfo.text = textMessage
                }

                totalBytesToDownload = estimateBytesToDownload


                mMap?.let { googleMap ->
                    if (googleMap!= null && (binding.omov.offsetFactor!=maskFactor || binding.omov.isValid == isInvalidSelection)){
                        binding.omov.update(maskFactor, !isInvalidSelection)
                    }
                }
            }

        }

    }

}
