// Stand-in for jcoord (uk.me.jstott.jcoord): a WGS84 latitude and longitude in degrees, as the map
// gives them, and its Ordnance Survey National Grid reference.
package uk.me.jstott.jcoord

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class LatLng(val lat: Double, val lng: Double) {

    /**
     * The OS National Grid reference: the point is moved from WGS84 to the OSGB36 datum (Helmert
     * transformation, good to a few metres), then projected with the grid's transverse Mercator on the
     * Airy 1830 ellipsoid.
     */
    fun toOSRef(): OSRef {
        // Unlike jcoord, whose toOSRef projects the stored latitude and longitude as if they were
        // already on the OSGB36 datum and leaves the datum shift to a separate toOSGB36 call, this
        // stub applies the WGS84 to OSGB36 shift itself, so the caller passes plain WGS84 degrees.
        val (phi, lambda) = wgs84ToOsgb36()
        return osgb36ToGrid(phi, lambda)
    }

    /** The grid reference of an OSGB36 latitude and longitude (radians). */
    private fun osgb36ToGrid(phi: Double, lambda: Double): OSRef {
        val airy = RefEll.AIRY_1830
        val a = airy.maj
        val b = airy.min
        val e2 = airy.ecc
        val f0 = 0.9996012717
        val phi0 = Math.toRadians(49.0)
        val lambda0 = Math.toRadians(-2.0)
        val n = (a - b) / (a + b)
        val sinPhi = sin(phi)
        val cosPhi = cos(phi)
        val tanPhi = tan(phi)
        val nu = a * f0 / sqrt(1 - e2 * sinPhi * sinPhi)
        val rho = a * f0 * (1 - e2) / (1 - e2 * sinPhi * sinPhi).pow(1.5)
        val eta2 = nu / rho - 1
        val m = meridionalArc(b * f0, n, phi - phi0, phi + phi0)
        val i = m - 100000.0
        val ii = nu / 2 * sinPhi * cosPhi
        val iii = nu / 24 * sinPhi * cosPhi.pow(3) * (5 - tanPhi * tanPhi + 9 * eta2)
        val iiia = nu / 720 * sinPhi * cosPhi.pow(5) * (61 - 58 * tanPhi * tanPhi + tanPhi.pow(4))
        val iv = nu * cosPhi
        val v = nu / 6 * cosPhi.pow(3) * (nu / rho - tanPhi * tanPhi)
        val vi = nu / 120 * cosPhi.pow(5) *
            (5 - 18 * tanPhi * tanPhi + tanPhi.pow(4) + 14 * eta2 - 58 * tanPhi * tanPhi * eta2)
        val dl = lambda - lambda0
        val northing = i + ii * dl * dl + iii * dl.pow(4) + iiia * dl.pow(6)
        val easting = 400000.0 + iv * dl + v * dl.pow(3) + vi * dl.pow(5)
        return OSRef(easting, northing)
    }

    /** Latitude and longitude (radians) of this point on the OSGB36 datum, taken at zero height. */
    private fun wgs84ToOsgb36(): Pair<Double, Double> {
        val wgs = RefEll.WGS84
        val phi = Math.toRadians(lat)
        val lambda = Math.toRadians(lng)
        val nu = wgs.maj / sqrt(1 - wgs.ecc * sin(phi) * sin(phi))
        val x = nu * cos(phi) * cos(lambda)
        val y = nu * cos(phi) * sin(lambda)
        val z = (1 - wgs.ecc) * nu * sin(phi)
        // WGS84 to OSGB36: translation (m), scale (ppm) and rotations (arc seconds)
        val s = 1 + 20.4894e-6
        val arcSecond = Math.PI / (180 * 3600)
        val rx = -0.1502 * arcSecond
        val ry = -0.2470 * arcSecond
        val rz = -0.8421 * arcSecond
        val x2 = -446.448 + s * x - rz * y + ry * z
        val y2 = 125.157 + rz * x + s * y - rx * z
        val z2 = -542.060 - ry * x + rx * y + s * z
        val airy = RefEll.AIRY_1830
        val p = sqrt(x2 * x2 + y2 * y2)
        var phi2 = atan2(z2, p * (1 - airy.ecc))
        repeat(10) {
            val nu2 = airy.maj / sqrt(1 - airy.ecc * sin(phi2) * sin(phi2))
            phi2 = atan2(z2 + airy.ecc * nu2 * sin(phi2), p)
        }
        return Pair(phi2, atan2(y2, x2))
    }

    internal companion object {
        /** Meridional arc (m) for the scaled semi-minor axis bF0, n = (a-b)/(a+b), dPhi = φ-φ0, sPhi = φ+φ0. */
        fun meridionalArc(bF0: Double, n: Double, dPhi: Double, sPhi: Double): Double =
            bF0 * ((1 + n + 5.0 / 4 * n * n + 5.0 / 4 * n * n * n) * dPhi -
                (3 * n + 3 * n * n + 21.0 / 8 * n * n * n) * sin(dPhi) * cos(sPhi) +
                (15.0 / 8 * n * n + 15.0 / 8 * n * n * n) * sin(2 * dPhi) * cos(2 * sPhi) -
                35.0 / 24 * n * n * n * sin(3 * dPhi) * cos(3 * sPhi))
    }
}
