// Stand-in for jcoord (uk.me.jstott.jcoord): a UTM reference (easting and northing in metres, latitude
// band letter, longitude zone number) and its WGS84 latitude and longitude.
package uk.me.jstott.jcoord

import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class UTMRef(val easting: Double, val northing: Double, val latZone: Char, val lngZone: Int) {

    /** Inverse transverse Mercator on WGS84; bands below N are south of the equator. */
    fun toLatLng(): LatLng {
        val k0 = 0.9996
        val a = RefEll.WGS84.maj
        val e2 = RefEll.WGS84.ecc
        val ep2 = e2 / (1 - e2)
        val x = easting - 500000.0
        val y = if (latZone < 'N') northing - 10000000.0 else northing
        val lng0 = Math.toRadians((lngZone - 1) * 6 - 180 + 3.0)
        val mu = y / k0 / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256))
        val e1 = (1 - sqrt(1 - e2)) / (1 + sqrt(1 - e2))
        val phi1 = mu + (3 * e1 / 2 - 27 * e1.pow(3) / 32) * sin(2 * mu) +
            (21 * e1 * e1 / 16 - 55 * e1.pow(4) / 32) * sin(4 * mu) +
            (151 * e1.pow(3) / 96) * sin(6 * mu) +
            (1097 * e1.pow(4) / 512) * sin(8 * mu)
        val sinPhi1 = sin(phi1)
        val n1 = a / sqrt(1 - e2 * sinPhi1 * sinPhi1)
        val t1 = tan(phi1) * tan(phi1)
        val c1 = ep2 * cos(phi1) * cos(phi1)
        val r1 = a * (1 - e2) / (1 - e2 * sinPhi1 * sinPhi1).pow(1.5)
        val d = x / (n1 * k0)
        val lat = phi1 - (n1 * tan(phi1) / r1) * (d * d / 2 -
            (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * d.pow(4) / 24 +
            (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * d.pow(6) / 720)
        val lng = lng0 + (d - (1 + 2 * t1 + c1) * d.pow(3) / 6 +
            (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * d.pow(5) / 120) / cos(phi1)
        return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
    }

    companion object {
        private const val BANDS = "CDEFGHJKLMNPQRSTUVWX"

        /** The UTM latitude band: 8° bands C to X from 80°S (X runs to 84°N); Z outside UTM's range. */
        @JvmStatic
        fun getUTMLatitudeZoneLetter(latitude: Double): Char {
            if (latitude < -80.0 || latitude > 84.0) return 'Z'
            return BANDS[floor((latitude + 80.0) / 8.0).toInt().coerceAtMost(BANDS.length - 1)]
        }
    }
}
