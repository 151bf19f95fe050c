/*
 * Fetches elevations through the Google Maps Services client, using the app's shared
 * geoApiContext. The single-point lookups return at once and report through a PendingResult
 * callback. The list and path lookups instead split the input into batches of up to 511 points,
 * encode each batch as a polyline and await it, so they block the calling thread.
 * getElevationPointsAsync runs the list lookup inside an Anko doAsync task. updateElevationAsync
 * builds on that to copy the elevations into each point's altitude.
 */
package com.privotec.measuremap.utils

import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BasePoint
import com.google.maps.PendingResult
import com.google.maps.model.ElevationResult
import com.google.maps.model.EncodedPolyline
import com.google.maps.model.LatLng
import org.jetbrains.anko.doAsync

object ElevationApi {

    private val TAG = "ElevationApi"

    fun getElevation(point: BasePoint, callback: PendingResult.Callback<ElevationResult>){

        // Returns at once; the callback runs when the request finishes, on a thread of the client
        // library. A request the client refuses at once (e.g. for its key) goes to onFailure.
        try {
            val results = com.google.maps.ElevationApi.getByPoint(App.instance.geoApiContext, LatLng(point.latitude, point.longitude))

            results.setCallback(callback)
        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }

    /**
     * This overload has no try/catch, so an exception from getByPoint reaches the caller instead
     * of callback.onFailure.
     */
    fun getElevation(point: com.google.android.gms.maps.model.LatLng, callback: PendingResult.Callback<ElevationResult>){

        val results = com.google.maps.ElevationApi.getByPoint(App.instance.geoApiContext, LatLng(point.latitude, point.longitude))

        results.setCallback(callback)
    }

    /**
     * The callback runs on the doAsync background thread. Its success flag only means at least one
     * result came back, not one result per point.
     */
    fun getElevationPointsAsync(points: List<BasePoint>, callback: ElevationResultCallback) {

        val polylinePoints = ArrayList<LatLng>()

        for(point in points) {
            polylinePoints.add(LatLng(point.latitude, point.longitude))
        }


        doAsync {
            val elevationPoints = getElevationPoints(polylinePoints)

            val collection: Collection<ElevationResult> = elevationPoints

            callback.onElevationResult(!collection.isEmpty(), collection)
        }

    }

    /**
     * For example, 1200 points go out as batches of 511, 511 and 178. A batch that fails adds
     * nothing, so the list can be shorter than the input and its positions stop lining up with the
     * points.
     */
    fun getElevationPoints(points: List<LatLng>): ArrayList<ElevationResult> {
        val pathPoints = ArrayList<LatLng>()
        val permutationChecked = ArrayList<ElevationResult>()

        // Requests are sent in batches of at most 511 points.
        for (point in points) {
            pathPoints.add(point)

            if (pathPoints.size >= 511) {
                val result = getElevationPointsInternal(pathPoints)

                if (result != null)
                    permutationChecked.addAll(result)

                pathPoints.clear()
            }
        }

        if (pathPoints.size > 0) {
            val result = getElevationPointsInternal(pathPoints)

            if (result != null)
                permutationChecked.addAll(result)
        }

        return permutationChecked
    }

    @JvmOverloads
    fun getElevationPath(points: List<com.google.android.gms.maps.model.LatLng>, samples: Int = 250): ArrayList<ElevationResult> {
        val pathPoints = ArrayList<LatLng>()
        val permutationChecked = ArrayList<ElevationResult>()

        for (point in points) {
            pathPoints.add(LatLng(point.latitude, point.longitude))

            if (pathPoints.size >= 511) {
                val result = getElevationPathInternal(pathPoints, samples)

                if (result != null)
                    permutationChecked.addAll(result)

                pathPoints.clear()
            }
        }

        if (pathPoints.size > 0) {
            val result = getElevationPathInternal(pathPoints, samples)

            if (result != null)
                permutationChecked.addAll(result)
        }

        return permutationChecked
    }

    private fun getElevationPointsInternal(points: List<LatLng>?): ArrayList<ElevationResult>? {
        // An empty batch, a null reply and any exception all become null, which the batching loops
        // skip. Exceptions are only printed.
        return if (points == null || points.isEmpty()) null
        else try {
            val polylineShape = EncodedPolyline(points)

            val result = com.google.maps.ElevationApi.getByPoints(App.instance.geoApiContext, polylineShape).await()

            if (result != null) ArrayList(result.toList()) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    private fun getElevationPathInternal(points: List<LatLng>?, samples: Int): ArrayList<ElevationResult>? {
        return if (points == null || points.isEmpty()) null
        else try {
            val polylineShape = EncodedPolyline(points)

            val result = com.google.maps.ElevationApi.getByPath(App.instance.geoApiContext, samples, polylineShape).await()

            if (result != null) ArrayList(result.toList()) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun updateElevationAsync(points: List<BasePoint>, callback: ElevationResultCallback?) {

        getElevationPointsAsync(points, object : ElevationResultCallback {
            override fun onElevationResult(success: Boolean, results: Collection<ElevationResult>) {

                // For example, with 600 points where the second batch fails, 511 results arrive,
                // nothing is written, and the callback gets false together with the partial list.
                val complete = success && results.size == points.size

                if (complete) {
                    // Results are matched to points by position, so they are applied only
                    // when every batch returned.
                    var i = 0
                    for (result in results) {
                        points[i].altitude = result.elevation
                        i++
                    }
                }

                // The callback is optional and is called on the background thread, whether or not
                // altitudes were written.
                callback?.onElevationResult(complete, results)
            }
        })

    }

    interface ElevationResultCallback {
        fun onElevationResult(success: Boolean, results: Collection<ElevationResult>)
    }
}
