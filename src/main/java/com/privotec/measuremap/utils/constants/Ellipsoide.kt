/*
 * Gives the two constants a UTM conversion needs for each ellipsoid, as parallel arrays read with
 * the one datum index.
 */
package com.privotec.measuremap.utils.constants

/**
 * Reference ellipsoids of the UTM datums, indexed by SettingsPrefs.utmDatum in the order of
 * R.array.utm_datums: WGS 84, GRS 80, WGS 72, Airy 1830, Modified Airy, Australian National,
 * Bessel 1841, Clarke 1866, Clarke 1880, Everest 1830, Fischer 1960, Helmert 1906, Hough 1960,
 * International 1924, Krassovsky 1940, South American 1969. Both arrays must keep that order and
 * length. Radii in metres; the eccentricity squared is f(2 - f) of each ellipsoid's flattening.
 */
object Ellipsoide {

    /**
     * Entry i here and entry i of ECCENTRICITY_SQUARED describe the same ellipsoid; an index
     * outside 0..15 throws.
     */
    val EQUATORIAL_RADIUS = doubleArrayOf(
            6378137.0, 6378137.0, 6378135.0, 6377563.396, 6377340.189, 6378160.0,
            6377397.155, 6378206.4, 6378249.145, 6377276.345, 6378166.0, 6378200.0,
            6378270.0, 6378388.0, 6378245.0, 6378160.0)

    /**
     * Some ellipsoids repeat a value here but not a radius, so both arrays are needed to tell them
     * apart.
     */
    val ECCENTRICITY_SQUARED = doubleArrayOf(
            0.00669437999014, 0.00669438002290, 0.00669431777827, 0.00667053999999,
            0.00667053999999, 0.00669454185459, 0.00667437223180, 0.00676865799761,
            0.00680351128285, 0.00663784663020, 0.00669342162297, 0.00669342162297,
            0.00672267002233, 0.00672267002233, 0.00669342162297, 0.00669454185459)
}
