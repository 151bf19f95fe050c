// Stand-in for jcoord (uk.me.jstott.jcoord): a reference ellipsoid by its semi-major and semi-minor
// axes in metres; ecc is the eccentricity squared.
package uk.me.jstott.jcoord

class RefEll(val maj: Double, val min: Double) {

    val ecc: Double = (maj * maj - min * min) / (maj * maj)

    companion object {
        @JvmField
        val WGS84 = RefEll(6378137.0, 6356752.314245)

        @JvmField
        val AIRY_1830 = RefEll(6377563.396, 6356256.909)
    }
}
