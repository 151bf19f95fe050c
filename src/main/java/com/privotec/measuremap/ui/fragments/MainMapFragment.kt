/*
 * Hosts the Google map. It checks that Play services is available before requesting the map
 * asynchronously, and onMapReady stores the map in the app core and configures it. Configuration
 * covers the my-location layer, a custom tile provider, buildings, built-in UI controls and the
 * zoom limit, and then the Listener gets the map for its own views. setListener must be called
 * before initMap, because error messages and map callbacks go through the listener and are dropped
 * while it is null.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.tiles.BaseTileProvider
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

class MainMapFragment : SupportMapFragment(), OnMapReadyCallback {

    interface Listener {
        fun initMapViews(googleMap: GoogleMap, loadSession: Boolean)
        fun hideMenu()
        fun onMapProviderChanged(tileProvider: Int)
        fun showErrorMessage(text: String)
        fun showLayerInfoWindow(layer: MBTilesOfflineProvider?)
    }

    private var app = App.getInstance()
    private var listener: Listener? = null

    /**
     * Returns true only on SUCCESS. Otherwise it shows the platform's resolution dialog with
     * request code 9000, or, when no dialog is available, reports an error through the listener.
     * requireActivity throws if the fragment is not attached.
     */
    private fun checkGooglePlayServicesAvailable(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(app)
        if (result == ConnectionResult.SUCCESS) {
            Logger.d(TAG, "Google Play services is available.")
            return true
        }
        val errorDialog: Dialog? = googleAPI.getErrorDialog(requireActivity(), result,
            9000)
        if (errorDialog != null) {
            errorDialog.show()
        } else {
            listener?.showErrorMessage(getString(R.string.gservices_not_available))
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each creation of the fragment marks the next map load as the first one and copies the
        // crosshair-tap preference into the shared map settings.
        MapSettings.isFirstLoad = true
        MapSettings.isCrosshairPinTap = SettingsPrefs.getInstance().isCrosshairTap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.i(TAG, "onActivityCreated")
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Calling getMapAsync only after a successful check is the only path in this class to
     * onMapReady.
     */
    fun initMap() {
        if (checkGooglePlayServicesAvailable()) {
            getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Logger.i(TAG, "onMapReady")
        // The map is stored in the app core before setup, so the core already holds it when the
        // listener's initMapViews runs.
        app.mmCore.map = googleMap
        setupMap(googleMap)
    }

    private fun setupMap(map: GoogleMap?) {
        // When the fragment has no activity, nothing is configured, although the map has already
        // been stored.
        activity?.let { activity ->
            map?.let { map ->
                if (Utils.hasMashmellow()) {
                    // Enabling the my-location layer without a location permission throws a
                    // SecurityException. If either permission is missing, both are requested with
                    // code 8007, and the layer is left unchanged here.
                    if (ActivityCompat.checkSelfPermission(activity,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(activity,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION), 8007)
                    } else {
                        map.isMyLocationEnabled = SettingsPrefs.getInstance().showUserLocation
                    }
                } else {
                    map.isMyLocationEnabled = SettingsPrefs.getInstance().showUserLocation
                }
                // Non-pro users always get provider 0. For pro users the stored index is used, and
                // -1 keeps the built-in Google map type with no custom tile provider.
                var tileIndex = if (hasProVersion()) SettingsPrefs.getInstance().currentTileProvider else 0
                // The listener is notified before the check, so it also hears about -1.
                listener?.onMapProviderChanged(tileIndex)
                if (tileIndex != -1) {
                    // The built-in base map is hidden so that only the custom tiles show. For
                    // example, index 3 creates BaseTileProvider.newInstance(map, 3) and resumes it
                    // at once.
                    map.mapType = GoogleMap.MAP_TYPE_NONE
                    app.mmCore.tileProvider = BaseTileProvider.newInstance(map, tileIndex)
                    app.mmCore.tileProvider?.onResume()
                }
                val showBuildings = SettingsPrefs.getInstance().showBuildings
                map.isIndoorEnabled = showBuildings
                map.isBuildingsEnabled = showBuildings
                val mUiSettings = map.uiSettings
                // Gestures stay enabled, while the built-in zoom, compass, toolbar and my-location
                // buttons are all hidden.
                mUiSettings.isAllGesturesEnabled = true
                mUiSettings.isZoomControlsEnabled = false
                mUiSettings.isCompassEnabled = false
                mUiSettings.isMapToolbarEnabled = false
                mUiSettings.isMyLocationButtonEnabled = false
                map.setMaxZoomPreference(25.0f)
                // The loadSession argument is true, so the listener receives the fully configured
                // map along with a request to load a session.
                listener?.initMapViews(map, true)
                Logger.i(TAG, "setUpMap - finished")
            }
        }
    }

    companion object {
        private const val TAG = "MainMapFragment"
    }
}
