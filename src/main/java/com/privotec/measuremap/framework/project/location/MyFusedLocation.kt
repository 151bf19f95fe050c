/*
 * Tracks the device location through the fused location provider and steers a Google Map camera
 * according to one of three modes. Both start and every assignment to mode go through
 * resetUpdater, which cancels the current location request, checks permission and then requests
 * updates with a priority and interval that depend on the mode; driving mode also registers the
 * rotation-vector sensor. Location results pass through locationCallback into onLocationChanged,
 * which stores lastLocation, recenters the camera in follow mode and forwards the fix to the
 * listener. In driving mode, sensor events turn the camera around lastLocation by compass heading,
 * and stop releases both the location request and the sensor listener.
 */
package com.privotec.measuremap.framework.project.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.privotec.measuremap.extensions.generic.requestLocationPermission

class MyFusedLocation(private val activity: Activity, private val gMap: GoogleMap, private val listener: Listener?): SensorEventListener {
    interface Listener {
        fun onLocationChanged(location: Location)
        fun onLocationAvailability(isLocationAvailable: Boolean)
        fun onLocationPermissionGranted()
        fun updateLocationIcon()
    }

    /**
     * The setter is private and the shown code only ever removes this marker from the map and sets
     * it to null, when the provider reports that location is unavailable.
     */
    var marker: Marker? = null
        private set
    /**
     * Every assignment, even of the current value, notifies the listener and restarts updates, so
     * the listener must be non-null before mode is set.
     */
    var mode: Int = MODE_NORMAL
        set(mode) {
            field = mode
            listener!!.updateLocationIcon()
            resetUpdater()
        }

    private val mSensorManager: SensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val fusedLocation = LocationServices.getFusedLocationProviderClient(activity)
    /**
     * A 3x3 rotation matrix that is reused by every rotation-vector event and filled by
     * getRotationMatrixFromVector.
     */
    internal var rotMat = FloatArray(9)

    /**
     * Callbacks arrive on the main thread because every request passes Looper.getMainLooper().
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability) {
            super.onLocationAvailability(availability)

            if (!availability.isLocationAvailable) {
                marker?.remove()
                marker = null
            }

            listener?.onLocationAvailability(availability.isLocationAvailable)
        }

        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)

            onLocationChanged(result.lastLocation)
        }
    }

    var lastLocation: Location? = null
        private set

    /**
     * Both start and stop lock on this instance, so they cannot interleave with each other.
     */
    @Synchronized
    fun start() {
        resetUpdater()
    }

    @Synchronized
    fun stop() {
        fusedLocation.removeLocationUpdates(locationCallback)
        mSensorManager.unregisterListener(this)
    }

    private fun resetUpdater() {
        // The old request is cancelled first, so a mode change replaces the request instead of
        // adding a second one.
        fusedLocation.removeLocationUpdates(locationCallback)

        // Without fine or coarse permission, no request is made. If the permission callback
        // reports a grant, this method runs again and starts the updates.
        if (!hasLocationPermission()) {
            activity.requestLocationPermission {
                if (it) resetUpdater() // if it is successful call this method again
                listener?.onLocationPermissionGranted()
            }

            return
        }
        // This is null before the first fix, so the first request only jumps the camera once a
        // location is known.
        val location = lastLocation

        when (mode) {
            MODE_NORMAL -> {
                gMap.isMyLocationEnabled = true
                mSensorManager.unregisterListener(this)

                // The interval is 2 * 1000 = 2000 ms at balanced accuracy. The compass is not used
                // in this mode.
                val req = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, (2 * 1000).toLong()).build()
                fusedLocation.requestLocationUpdates(req, locationCallback, Looper.getMainLooper())
            }
            MODE_FOLLOW -> {
                gMap.isMyLocationEnabled = true

                if (location != null) {
                    // North-up view of the last fix: zoom 20, no tilt, bearing 0, animated over
                    // 200 ms.
                    val update = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude), 20.0f, 0.0f, 0.0f))
                    gMap.animateCamera(update, 200, null)
                }

                val req = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, (2 * 1000).toLong()).build()
                fusedLocation.requestLocationUpdates(req, locationCallback, Looper.getMainLooper())
                mSensorManager.unregisterListener(this)
            }
            MODE_DRIVING -> {
                gMap.isMyLocationEnabled = true

                if (location != null) {
                    // Tilted view of the last fix: zoom 22, tilt 67°, using the GPS bearing until
                    // compass readings take over in onSensorChanged.
                    val update = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude), 22f, 67f, location.bearing))
                    gMap.animateCamera(update, 200, null)
                }

                // The interval is 0.5 * 1000 = 500 ms, four times as often as the other modes.
                val req = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, (0.5 * 1000).toLong()).build()
                fusedLocation.requestLocationUpdates(req, locationCallback, Looper.getMainLooper())
                mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    /**
     * Either permission is enough to request updates.
     */
    private fun hasLocationPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun onLocationChanged(location: Location?) {
        SLog.d("onLocationChanged " + location)

        // A null result is ignored, and lastLocation keeps the previous fix.
        if(location != null) {
            val locLatLng = LatLng(location.latitude, location.longitude)

            lastLocation = location
            val bearing = location.bearing

            // Only follow mode moves the camera here. Driving mode moves it from onSensorChanged,
            // and normal mode leaves it alone.
            if (mode == MODE_FOLLOW) {
                val update = CameraUpdateFactory.newCameraPosition(CameraPosition(locLatLng, 20.0f, 0.0f, 0.0f))
                gMap.animateCamera(update, 800, null)
            }

            listener?.onLocationChanged(location)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // We don't care about this, we just want
        // to get the values
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Ignore unreliable readings
        if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return
        }

        // Check for the compass
        if (mode == MODE_DRIVING) {
            if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
                val orientation = FloatArray(3)

                // The rotation vector becomes a rotation matrix. Remapping with AXIS_X and AXIS_Y
                // keeps the device's default axes before the orientation is read.
                SensorManager.getRotationMatrixFromVector(rotMat, event.values)
                SensorManager.remapCoordinateSystem(rotMat, SensorManager.AXIS_X, SensorManager.AXIS_Y, rotMat)

                // Get the remapped orientation
                SensorManager.getOrientation(rotMat, orientation)

                // The first of the three values is the compass
                // direction, or "yaw", converted to degrees
                var newOrientation = Math.toDegrees(orientation[0].toDouble()).toFloat()

                // Example: a yaw of -1.57 rad gives about -90°, which becomes 270° here.
                if (newOrientation < 0) { // If the compass is angled less than zero
                    newOrientation += 360f // bring it back into the (0, 360) range
                    // (-90 is the same as 270)
                }

                val lastLoc = lastLocation
                if (lastLoc != null) {
                    // Each reliable sensor event at UI rate moves the camera over the last fix
                    // with the compass heading in a 20 ms animation. Nothing moves until a first
                    // fix exists.
                    val update = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lastLoc.latitude, lastLoc.longitude), 22f, 67f, newOrientation))
                    gMap.animateCamera(update, 20, null)
                }
            }
        }
    }

    /**
     * These are the values mode takes. resetUpdater ignores any other value and leaves updates
     * stopped.
     */
    companion object {
        const val MODE_NORMAL = 0
        const val MODE_FOLLOW = 1
        const val MODE_DRIVING = 2
    }
}
