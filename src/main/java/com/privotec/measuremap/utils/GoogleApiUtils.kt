/*
 * Builds Directions API request URLs, downloads the JSON reply as text, and decodes encoded
 * polylines into LatLng lists. The travel-mode constants fill the URL's mode parameter, and the
 * two-point overload uses walking. Failures in the download are swallowed and produce an empty
 * string.
 */
package com.privotec.measuremap.utils

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object GoogleApiUtils {

    const val TRAVEL_MODE_BICYCLING = "bicycling"
    const val TRAVEL_MODE_DRIVING = "driving"
    const val TRAVEL_MODE_TRANSIT = "transit"
    const val TRAVEL_MODE_WALKING = "walking"

    fun makeDirectionsUrl(from: LatLng, to: LatLng): String{

        return makeDirectionsUrl(from.latitude, from.longitude, to.latitude, to.longitude, TRAVEL_MODE_WALKING)
    }

    fun makeDirectionsUrl(from: LatLng, to: LatLng, travelMode: String): String{

        return makeDirectionsUrl(from.latitude, from.longitude, to.latitude, to.longitude, travelMode)
    }

    fun makeDirectionsUrl(sourcelat: Double, sourcelog: Double, destlat: Double, destlog: Double, travelMode: String) :String
    {
        val url = StringBuilder()
        url.append("http://maps.googleapis.com/maps/api/directions/json")
        url.append("?origin=")// from
        url.append(sourcelat.toString())
        url.append(",")
        url.append(sourcelog.toString())
        url.append("&destination=")// to
        url.append(destlat.toString())
        url.append(",")
        url.append(destlog.toString())
        // alternatives=true asks the service for more than one route.
        url.append("&sensor=false&mode=" + travelMode + "&alternatives=true")
        return url.toString()
    }

    fun getJSONFromDirectionsUrl(url: String?): String
    {
        var data = ""
        var iStream: InputStream? = null
        var httpurlcon: HttpURLConnection? = null

        try
        {
            try
            {
                // Firebase Performance Monitoring wraps the connection so the request is recorded.
                // The result is cast to HttpURLConnection for the GET settings below.
                val httpurlconection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                httpurlcon = httpurlconection
                httpurlconection.doInput = true
                httpurlconection.requestMethod = "GET"
                httpurlconection.connect()
                iStream = httpurlconection.inputStream
            }
            catch (e1: Exception)
            {
                e1.printStackTrace()
            }

        }
        finally
        {
            httpurlcon?.disconnect()
        }

        try
        {
            // If the connection failed, iStream is still null and building the reader throws. The
            // catch then leaves data as "", and Logger.e records nothing. ISO-8859-1 maps each
            // byte to one char.
            val bufferedReader = BufferedReader(InputStreamReader(iStream, "iso-8859-1"), 8)
            val sb = StringBuilder()
            var line: String? = bufferedReader.readLine()
            while (line != null)
            {

                sb.append(line + "\n")
                line = bufferedReader.readLine()
            }
            data = sb.toString()
            if (iStream != null)
            {
                iStream.close()
            }
        }
        catch (e: Exception)
        {
            Logger.e("Buffer Error", "Error converting result $e")
        }
        return data
    }

    /**
     * Each value is stored as 5-bit groups, low group first, with 63 added to each character. The
     * 0x20 bit marks that another group follows.
     */
    fun decodePoly(encoded: String) : List<LatLng> {

        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)

            // The lowest bit carries the sign: a raw 3 decodes to ~1 = -2, and a raw 4 decodes to
            // 2.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)

            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng

            // lat and lng add up deltas from the previous point and are scaled by 1e5, so a
            // running total of 2 gives 0.00002 degrees.
            val p = LatLng(lat.toDouble() / 1E5,
                    lng.toDouble() / 1E5)
            poly.add(p)
        }

        return poly
    }
}
