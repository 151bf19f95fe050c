/*
 * Converts distances given in meters and areas given in square meters into the unit system and
 * unit chosen in SettingsPrefs, either as bare numbers or as strings with a unit label. The public
 * entry points read the measure system, the distance or area unit index and the short-unit flags
 * from SettingsPrefs.instance on each call. They then pass these to parameterized workers
 * (distanceToString, convertSqaureMetersToString, convertFromMeters), which can also be called
 * with explicit indices. For the listed distance indices, each index pairs a short and a long
 * unit, and unless the short flag is set the workers switch to the long unit once the short-unit
 * value reaches 1000. Paired area units switch once the long-unit value reaches 1. Nothing is
 * cached, so a settings change shows on the next call, and convertToMeters maps a value back to
 * meters.
 */
package com.privotec.measuremap.utils

import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import java.math.BigDecimal

/**
 * Do conversion from meters to other units, or in reverse like: to meters from other unit.
 * Measure system 0 is metric, 1 is imperial.
 */
object MeasureUtil {
    /**
     * Get measure system from settings prefs
     */
    private fun getMeasureSystem() = SettingsPrefs.instance.measureSystem

    /**
     * A call written as getDistanceUnit() with no arguments resolves to this private Int overload
     * rather than the public getDistanceUnit(Boolean) with its default argument, because Kotlin
     * prefers a candidate that needs no default values. That is why the `when` blocks below can
     * match it against integer indices.
     */
    private fun getDistanceUnit() = SettingsPrefs.instance.distanceUnit

    /**
     * Same overload rule as above: a bare getAreaUnit() call picks this Int index, not the
     * String-returning public getAreaUnit(Boolean).
     */
    private fun getAreaUnit() = SettingsPrefs.instance.areaUnit

    /**
     * Get value with short unit name
     * @param value double value
     * @return string
     */
    fun getWithShortUnit(value: Double): String {
        // The number is formatted once, before the unit is chosen. No conversion is applied here,
        // so the caller must pass a value already expressed in the short unit of the current
        // setting.
        val resultString = value.toNumberString(2)
        // The label depends only on the system and the distance unit index. The short-unit flag is
        // ignored, so this always yields the short label for a known index.
        return when (getMeasureSystem()) {
            0 -> {
                when (getDistanceUnit()) {
                    0 -> "$resultString m"
                    1 -> "$resultString ken"
                    2 -> "$resultString b\u00B2"
                    else -> "m"
                }
            }

            // Imperial indices 0 and 1 share feet and indices 2 and 3 share yards, because those
            // pairs differ only in their long unit (see getWithLongUnit).
            1 -> {
                when (getDistanceUnit()) {
                    0 -> "$resultString ft"
                    1 -> "$resultString ft"
                    2 -> "$resultString yd"
                    3 -> "$resultString yd"
                    4 -> "$resultString lk"
                    else -> "m"
                }
            }

            else -> "m"
        }
    }

    /**
     * Get value with long unit name
     * @param value double value
     * @return string
     */
    fun getWithLongUnit(value: Double): String {
        // Long-unit counterpart of getWithShortUnit. It also only appends a label to an already
        // converted value, and for known indices it uses the same labels as
        // getDistanceUnit(false).
        val resultString = value.toNumberString(2)
        return when (getMeasureSystem()) {
            0 -> {
                when (getDistanceUnit()) {
                    0 -> "$resultString km"
                    1 -> "$resultString ri"
                    2 -> "$resultString l\u00B2"
                    else -> "km"
                }
            }

            // Here the pairs split the other way: indices 0 and 2 end in miles and indices 1 and 3
            // in nautical miles, which is what tells apart the two feet units and the two yard
            // units.
            1 -> {
                when (getDistanceUnit()) {
                    0 -> "$resultString mile"
                    1 -> "$resultString nmi"
                    2 -> "$resultString mile"
                    3 -> "$resultString nmi"
                    4 -> "$resultString ch"
                    else -> "km"
                }
            }

            else -> "km"
        }
    }

    /**
     * Convert value to meters
     * @param value value in other units
     * @param isShortLength value is in the short unit
     * @return converted value
     */
    @JvmOverloads
    fun convertToMeters(value: Double, isShortLength: Boolean = isUseShortLength()): Double {
        // Undoes the factors that convertFromMeters multiplies by, dividing by the same per-meter
        // factor. The unit is taken only from isShortLength, with no 1000 threshold. A value that
        // convertFromMeters returned in the short unit, because it was below the threshold, must
        // therefore be passed back with isShortLength set to true.
        return when (getMeasureSystem()) {
            0 -> {
                when (getDistanceUnit()) {
                    0 -> if (isShortLength) {
                        value
                    } else {
                        // Long metric unit: 2.5 becomes 2500 meters.
                        value * 1000
                    }

                    1 -> {
                        // Dividing by the per-meter factor: 110 in the short unit gives 110 / 0.55
                        // = 200 meters, and 0.5 in the long unit gives 0.5 / 0.00025 = 2000
                        // meters.
                        value / if (isShortLength) {
                            0.55
                        } else {
                            0.00025
                        }
                    }

                    2 -> {
                        value / if (isShortLength) {
                            0.625
                        } else {
                            0.002
                        }
                    }

                    else -> 0.0
                }
            }

            1 -> {
                when (getDistanceUnit()) {
                    0 -> {
                        // 3280.84 in the short unit gives 3280.84 / 3.28084 = 1000 meters. The
                        // long-unit factor 0.000621371 is shared with index 2 below.
                        value / if (isShortLength) {
                            3.28084
                        } else {
                            0.000621371
                        }
                    }

                    1 -> {
                        value / if (isShortLength) {
                            3.28084
                        } else {
                            0.000539957
                        }
                    }

                    2 -> {
                        value / if (isShortLength) {
                            1.09361
                        } else {
                            0.000621371
                        }
                    }

                    3 -> {
                        value / if (isShortLength) {
                            1.09361
                        } else {
                            0.000539957
                        }
                    }

                    // The two factors differ by exactly 100, so one long unit equals 100 short
                    // units. For example, 2 in the long unit gives 2 / 0.049709595959 ≈ 40.2336
                    // meters.
                    4 -> {
                        value / if (isShortLength) {
                            4.9709595959
                        } else {
                            0.049709595959
                        }
                    }

                    else -> 0.0
                }
            }

            else -> 0.0
        }
    }

    /**
     * Convert meters value to other units
     * @param value value in meters
     * @param isShortLength convert to the short unit
     * @return converted value
     */
    @JvmOverloads
    fun convertFromMeters(value: Double, isShortLength: Boolean = isUseShortLength(),): Double {
        // Fills in the current system and distance unit from settings. The default isShortLength
        // is also read from settings at call time, not when the object is created.
        return convertFromMeters(
            value,
            getMeasureSystem(),
            getDistanceUnit(),
            isShortLength
        )
    }

    /**
     * Common distance value to string using system units instead parameters
     * @param distance value double distance
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    @JvmOverloads
    fun distanceToString(
        distance: Double, maxDigits: Int = 2
    ): String =
        distanceToString(distance, getMeasureSystem(), getDistanceUnit(), isUseShortLength(), maxDigits)

    /**
     * Common distance value to string using system units
     * @param distance value in meters
     * @param isUseShortLength use short format
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    @JvmOverloads
    fun distanceToString(
        distance: Double, isUseShortLength: Boolean, maxDigits: Int = 2
    ): String =
        distanceToString(distance, getMeasureSystem(), getDistanceUnit(), isUseShortLength, maxDigits)

    /**
     * Common distance value to string using system units
     * @param value value in meters
     * @param isShortLength use short format
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    fun distanceToString(
        value: Double,
        measureType: Int,
        measureUnit: Int,
        isShortLength: Boolean,
        maxDigits: Int
    ): String {
        // Every branch returns directly. For known units the short unit is kept when isShortLength
        // is set or when the value converted to the short unit is below 1000; otherwise the long
        // unit's own factor is applied to the original meters. Unknown unit indices fall back to
        // plain meters or kilometres.
        when (measureType) {
            0 -> {
                when (measureUnit) {
                    0 -> {
                        // Example: 1500.0 with isShortLength false is not below 1000, so the
                        // result is 1500 / 1000 = 1.5 formatted to maxDigits with "km", while
                        // 999.9 stays in meters.
                        return if (isShortLength || value < 1000.0) {
                            "${value.toNumberString(maxDigits)} m"
                        } else {
                            "${(value / 1000).toNumberString(maxDigits)} km"
                        }
                    }

                    1 -> {
                        // The threshold is tested on the converted short value. 1800 meters gives
                        // 990, which is below 1000, so "990 ken". 2000 meters gives 1100, so the
                        // long unit is used: 2000 × 0.00025 = 0.5 "ri".
                        return if (isShortLength || value * 0.55 < 1000.0) {
                            "${(value * 0.55).toNumberString(maxDigits)} ken"
                        } else {
                            "${(value * 0.00025).toNumberString(maxDigits)} ri"
                        }
                    }

                    2 -> {
                        // The switch happens at 1600 meters, since 1600 × 0.625 = 1000 is not
                        // below 1000. That gives 1600 × 0.002 = 3.2 with the long label.
                        return if (isShortLength || value * 0.625 < 1000.0) {
                            "${(value * 0.625).toNumberString(maxDigits)} b\u00B2"
                        } else {
                            "${(value * 0.002).toNumberString(maxDigits)} l\u00B2"
                        }
                    }

                    else -> {
                        // In this fallback the short branch truncates toward zero with toLong()
                        // and formats without maxDigits, so 12.9 meters becomes 12 "m".
                        return if (isShortLength || value < 1000.0) {
                            "${value.toLong().toNumberString()} m"
                        } else {
                            "${(value / 1000).toNumberString(maxDigits)} km"
                        }
                    }
                }
            }

            // The imperial threshold truncates the converted value to Int, matching
            // convertFromMeters for these units. An imperial unit 4 is handled here, and its
            // labels match those in getDistanceUnit(Boolean).
            1 -> {
                when (measureUnit) {
                    0 -> {
                        // Example: 300 meters gives 984.25 feet, truncated to 984, which is below
                        // 1000, so the result is in feet. 305 meters gives 1000.66, truncated to
                        // 1000, so the result is 305 × 0.000621371 ≈ 0.1895 "mile".
                        return if (isShortLength || (value * 3.28084).toInt() < 1000) {
                            "${(value * 3.28084).toNumberString(maxDigits)} ft"
                        } else {
                            "${(value * 0.000621371).toNumberString(maxDigits)} mile"
                        }
                    }

                    // Same feet threshold as index 0, but the long unit is nautical miles: 2000
                    // meters gives 6561.68 ft, which is at least 1000, so 2000 × 0.000539957 ≈
                    // 1.0799 "nmi".
                    1 -> {
                        return if (isShortLength || (value * 3.28084).toInt() < 1000) {
                            "${(value * 3.28084).toNumberString(maxDigits)} ft"
                        } else {
                            "${(value * 0.000539957).toNumberString(maxDigits)} nmi"
                        }
                    }

                    2 -> {
                        // The switch point lies between 914 meters (999.56 yd, truncated to 999)
                        // and 915 meters (1000.65 yd, truncated to 1000). The latter gives 915 ×
                        // 0.000621371 ≈ 0.5686 "mile".
                        return if (isShortLength || (value * 1.09361).toInt() < 1000) {
                            "${(value * 1.09361).toNumberString(maxDigits)} yd"
                        } else {
                            "${(value * 0.000621371).toNumberString(maxDigits)} mile"
                        }
                    }

                    3 -> {
                        return if (isShortLength || (value * 1.09361).toInt() < 1000) {
                            "${(value * 1.09361).toNumberString(maxDigits)} yd"
                        } else {
                            "${(value * 0.000539957).toNumberString(maxDigits)} nmi"
                        }
                    }

                    4 -> {
                        // 201 meters gives 999.16, which stays "lk". 202 meters gives 1004.13, so
                        // the result is 202 × 0.049709595959 ≈ 10.04 "ch".
                        return if (isShortLength || (value * 4.9709595959).toInt() < 1000) {
                            "${(value * 4.9709595959).toNumberString(maxDigits)} lk"
                        } else {
                            "${(value * 0.049709595959).toNumberString(maxDigits)} ch"
                        }
                    }

                    else -> {
                        // An unknown imperial unit index falls back to metric meters and
                        // kilometres, with the same truncation as the metric fallback.
                        return if (isShortLength || value < 1000.0) {
                            "${value.toLong().toNumberString()} m"
                        } else {
                            "${(value / 1000).toNumberString(maxDigits)} km"
                        }
                    }
                }
            }

            else -> {
                // An unknown measure system is treated like the unit fallbacks: whole meters when
                // short or under 1000, otherwise kilometres.
                return if (isShortLength || value < 1000.0) {
                    "${value.toLong().toNumberString()} m"
                } else {
                    "${(value / 1000).toNumberString(maxDigits)} km"
                }
            }
        }
    }

    /**
     * Common BigDecimal distance value to string using system units instead parameters
     * @param distance BigDecimal distance in meters
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    @JvmOverloads
    fun distanceToString(
        distance: BigDecimal, maxDigits: Int = 2,
    ): String {
        // Reads the system, unit and short flag from settings itself, rather than delegating to a
        // worker. The test is written the other way round from the Double version: the long unit
        // is chosen when the short value is at least 1000. BigDecimal comparison uses compareTo,
        // so 1000.00 and 1000 count as equal regardless of scale.
        return when (getMeasureSystem()) {
            0 -> {
                when (getDistanceUnit()) {
                    0 -> {
                        // Dividing by 1000 only shifts the decimal point, so the exact divide()
                        // without a MathContext cannot hit a non-terminating result. For example,
                        // 2500 becomes 2.5 "km".
                        return if (!isUseShortLength() && distance >= BigDecimal(1000)) {
                            "${(distance.divide(BigDecimal(1000))).toNumberString(maxDigits)} km"
                        } else {
                            "${(distance).toNumberString(maxDigits)} m"
                        }
                    }

                    1 -> {
                        // Example: 2000 × 0.55 = 1100 is at least 1000, so the result is 2000 ×
                        // 0.00025 = 0.5 "ri". Below about 1818.18 meters the result stays in the
                        // short unit.
                        return if (!isUseShortLength() && (distance * BigDecimal(0.55)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.00025)).toNumberString(maxDigits)} ri"
                        } else {
                            "${(distance * BigDecimal(0.55)).toNumberString(maxDigits)} ken"
                        }
                    }

                    2 -> {
                        return if (!isUseShortLength() && (distance * BigDecimal(0.625)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.002)).toNumberString(maxDigits)} l\u00B2"
                        } else {
                            "${(distance * BigDecimal(0.625)).toNumberString(maxDigits)} b\u00B2"
                        }
                    }

                    else -> {
                        // In this fallback the meter branch drops the fractional part through
                        // toBigInteger() and formats it with no digit limit.
                        return if (!isUseShortLength() && distance >= BigDecimal(1000)) {
                            "${(distance.divide(BigDecimal(1000))).toNumberString(maxDigits)} km"
                        } else {
                            "${(distance.toBigInteger()).toNumberString()} m"
                        }
                    }
                }
            }

            1 -> {
                when (getDistanceUnit()) {
                    0 -> {
                        // Example: 304.8 meters × 3.28084 = 1000.000032, which is at least 1000,
                        // so the result switches to 304.8 × 0.000621371 ≈ 0.1894 "mile".
                        return if (!isUseShortLength() && (distance * BigDecimal(3.28084)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.000621371)).toNumberString(maxDigits)} mile"
                        } else {
                            "${(distance * BigDecimal(3.28084)).toNumberString(maxDigits)} ft"
                        }
                    }

                    1 -> {
                        return if (!isUseShortLength() && (distance * BigDecimal(3.28084)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.000539957)).toNumberString(maxDigits)} nmi"
                        } else {
                            "${(distance * BigDecimal(3.28084)).toNumberString(maxDigits)} ft"
                        }
                    }

                    2 -> {
                        return if (!isUseShortLength() && (distance * BigDecimal(1.09361)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.000621371)).toNumberString(maxDigits)} mile"
                        } else {
                            "${(distance * BigDecimal(1.09361)).toNumberString(maxDigits)} yd"
                        }
                    }

                    3 -> {
                        return if (!isUseShortLength() && (distance * BigDecimal(1.09361)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.000539957)).toNumberString(maxDigits)} nmi"
                        } else {
                            "${(distance * BigDecimal(1.09361)).toNumberString(maxDigits)} yd"
                        }
                    }

                    4 -> {
                        return if (!isUseShortLength() && (distance * BigDecimal(4.9709595959)) >= BigDecimal(1000)) {
                            "${(distance * BigDecimal(0.049709595959)).toNumberString(maxDigits)} ch"
                        } else {
                            "${(distance * BigDecimal(4.9709595959)).toNumberString(maxDigits)} lk"
                        }
                    }

                    else -> {
                        return if (!isUseShortLength() && distance >= BigDecimal(1000)) {
                            "${(distance.divide(BigDecimal(1000))).toNumberString(maxDigits)} km"
                        } else {
                            "${(distance.toBigInteger()).toNumberString()} m"
                        }
                    }
                }
            }

            else -> {
                return if (!isUseShortLength() && distance >= BigDecimal(1000)) {
                    "${(distance.divide(BigDecimal(1000))).toNumberString(maxDigits)} km"
                } else {
                    "${(distance.toBigInteger()).toNumberString()} m"
                }
            }
        }
    }

    /**
     * Area value to string using system units
     * @param area value double area
     */
    fun areaToString(area: Double): String {
        // Fills in the system, area unit and short-area flag from settings, and always asks for 2
        // fraction digits.
        return convertSqaureMetersToString(
            area,
            getMeasureSystem(),
            getAreaUnit(),
            isUseShortSurface(),
            2
        )
    }

    /**
     * Area value to string using system units
     * @param area BigDecimal area
     */
    fun areaToString(area: BigDecimal): String {
        // BigDecimal variant of the same delegation, with the same settings and a fixed 2 digits.
        return convertSqaureMetersToString(
            area,
            getMeasureSystem(),
            getAreaUnit(),
            isUseShortSurface(),
            2
        )
    }

    /**
     * Square meters value to string using given units
     * @param area BigDecimal area in square meters
     * @param isShortSurface use short format
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    fun convertSqaureMetersToString(
        area: BigDecimal,
        measureType: Int,
        measureUnit: Int,
        isShortSurface: Boolean,
        maxDigits: Int
    ): String {
        // A unit with a short/long pair uses its long unit when isShortSurface is false and the
        // long value, compared as a Double, is at least 1. Indices not listed in the inner `when`
        // blocks leave it without returning and end up in the unitless fallback at the bottom.
        when (measureType) {
            0 -> {
                when (measureUnit) {
                    0 -> {
                        // The switch happens at 1,000,000 m². For example, 2,500,000 becomes 2.5
                        // "km²", while smaller areas are truncated to whole square meters by
                        // toBigInteger().
                        return if (!isShortSurface && (area * BigDecimal(1e-06)).toDouble() >= 1.0) {
                            "${(area * BigDecimal(1e-06)).toNumberString(maxDigits)} km\u00B2"
                        } else {
                            "${(area.toBigInteger()).toNumberString()} m\u00B2"
                        }
                    }

                    1 -> {
                        // 15000 m² gives 1.5, which is at least 1, so "ha". 9000 m² gives 0.9 ha,
                        // so it falls to 9000 × 0.01 = 90 "a", formatted through Double.
                        return if (!isShortSurface && (area * BigDecimal(0.0001)).toDouble() >= 1.0) {
                            "${(area * BigDecimal(0.0001)).toNumberString(maxDigits)} ha"
                        } else {
                            "${(area * BigDecimal(0.01)).toDouble().toNumberString(maxDigits)} a"
                        }
                    }

                    // Indices 2, 3, 4, 5 and 8 have a single unit and ignore isShortSurface.
                    // getAreaUnit(Boolean) likewise returns the same label for them either way.
                    2 -> return "${(area * BigDecimal(0.0001)).toNumberString(maxDigits)} ha"

                    3 -> return "${(area * BigDecimal(0.0012033)).toNumberString(maxDigits)} f(v)"

                    4 -> return "${(area * BigDecimal(0.0001549)).toNumberString(maxDigits)} f(ca)"

                    5 -> return "${(area * BigDecimal(0.0001555)).toNumberString(maxDigits)} f(co)"

                    6 -> {
                        // The long unit is used from about 992.06 m² upward (1 / 0.001008). 2000
                        // m² gives 2.016 "tan", while 500 m² gives 0.504, so the result is 500 ×
                        // 0.3025 = 151.25 "ts(bu)".
                        return if (!isShortSurface && (area * BigDecimal(0.001008)).toDouble() >= 1.0) {
                            "${(area * BigDecimal(0.001008)).toNumberString(maxDigits)} tan"
                        } else {
                            "${(area * BigDecimal(0.3025)).toNumberString(maxDigits)} ts(bu)"
                        }
                    }

                    7 -> {
                        // The switch happens at about 666.67 m² (1 / 0.0015). 1000 m² gives 1.5
                        // "mu", while 600 m² gives 0.9, so the result is 600 × 0.15 = 90 with the
                        // short label.
                        return if (!isShortSurface && (area * BigDecimal(0.0015)).toDouble() >= 1.0) {
                            "${(area * BigDecimal(0.0015)).toNumberString(maxDigits)} mu"
                        } else {
                            "${(area * BigDecimal(0.15)).toNumberString(maxDigits)} l\u00B2"
                        }
                    }

                    8 -> return "${(area * BigDecimal(0.000254427)).toNumberString(maxDigits)} c"
                }
            }

            1 -> {
                when (measureUnit) {
                    0 -> {
                        // The factor is 3.8610216 / 10^7 per m², so the long unit starts at about
                        // 2,589,988 m². For example, 5,000,000 m² gives about 1.93 "sq mi".
                        // Smaller areas use 10.7639 per m², so 1000 m² gives 10763.9 "sq ft".
                        return if (!isShortSurface &&
                            (area * BigDecimal(3.8610216 / Math.pow(10.0, 7.0))).toDouble() >= 1.0
                        ) {
                            "${(area * BigDecimal(3.8610216 / Math.pow(10.0, 7.0))).toNumberString(maxDigits)} sq mi"
                        } else {
                            "${(area * BigDecimal(10.7639)).toNumberString(maxDigits)} sq ft"
                        }
                    }

                    1 -> {
                        // Same square-mile threshold as index 0; below it the short unit is
                        // 1.19599 per m², so 1000 m² gives 1195.99 "sq yd".
                        return if (!isShortSurface &&
                            (area * BigDecimal(3.8610216 / Math.pow(10.0, 7.0))).toDouble() >= 1.0
                        ) {
                            "${(area * BigDecimal(3.8610216 / Math.pow(10.0, 7.0))).toNumberString(maxDigits)} sq mi"
                        } else {
                            "${(area * BigDecimal(1.19599)).toNumberString(maxDigits)} sq yd"
                        }
                    }

                    // A single unit with no short/long switch: 10000 m² gives about 2.471 "acres".
                    2 -> return "${(area * BigDecimal(0.000247105)).toNumberString(maxDigits)} acres"
                }
            }
        }
        // Unknown system or unit: plain number without unit
        return if (!isShortSurface && area.divide(BigDecimal(1000)).toDouble() >= 1.0) {
            // Reached for an unknown system or unit index. Without the short flag, 5000 becomes 5
            // and no label is added. Dividing by 1000 is exact, so divide() cannot throw here.
            area.divide(BigDecimal(1000)).toNumberString(maxDigits)
        } else {
            area.toNumberString(maxDigits)
        }
    }

    /**
     * Square meters value to string using given units
     * @param area double area in square meters
     * @param isShortSurface use short format
     * @param maxDigits digits after comma
     * @return string with or without unit
     */
    fun convertSqaureMetersToString(
        area: Double,
        measureType: Int,
        measureUnit: Int,
        isShortSurface: Boolean,
        maxDigits: Int
    ): String {
        // Double counterpart of the BigDecimal worker, with the same units and factors. Its
        // thresholds truncate with toInt(), so the long unit is chosen only when at least one
        // whole long unit results. Unlisted indices again fall through to the unitless fallback.
        when (measureType) {
            0 -> {
                when (measureUnit) {
                    0 -> {
                        // area.toInt() × 1e-06 reaches 1 only from 1,000,000 m² upward. For
                        // example, 2,500,000 gives 2.5 "km²". The m² branch formats with 2 digits
                        // whatever maxDigits is.
                        return if (!isShortSurface && area.toInt() * 1e-06 >= 1.0) {
                            "${(area * 1e-06).toNumberString(maxDigits)} km\u00B2"
                        } else {
                            "${area.toNumberString(2)} m\u00B2"
                        }
                    }

                    1 -> {
                        if (!isShortSurface) {
                            val hectares = 0.0001 * area
                            // 15000 m² gives 1.5 hectares, truncated to 1, so the result is "1.5
                            // ha". 9000 m² gives 0.9, truncated to 0, so control reaches the "a"
                            // line: 90 "a".
                            if (hectares.toInt() >= 1) {
                                return "${hectares.toNumberString(maxDigits)} ha"
                            }
                        }
                        return "${(area * 0.01).toNumberString(maxDigits)} a"
                    }

                    // The single-unit indices ignore isShortSurface, matching the BigDecimal
                    // worker.
                    2 -> return "${(area * 0.0001).toNumberString(maxDigits)} ha"

                    3 -> return "${(area * 0.0012033).toNumberString(maxDigits)} f(v)"

                    4 -> return "${(area * 0.0001549).toNumberString(maxDigits)} f(ca)"

                    5 -> return "${(area * 0.0001555).toNumberString(maxDigits)} f(co)"

                    6 -> {
                        if (!isShortSurface) {
                            val tan = 0.001008 * area
                            // 2000 m² gives 2.016, truncated to 2, so the long unit is used. 500
                            // m² gives 0.504, truncated to 0, so the result is 151.25 "ts(bu)".
                            if (tan.toInt() >= 1) {
                                return "${tan.toNumberString(maxDigits)} tan"
                            }
                        }
                        return "${(area * 0.3025).toNumberString(maxDigits)} ts(bu)"
                    }

                    7 -> {
                        if (!isShortSurface) {
                            val mu = 0.0015 * area
                            // 1000 m² gives 1.5 "mu". 600 m² gives 0.9, truncated to 0, so the
                            // result is 600 × 0.15 = 90 with the short label.
                            if (mu.toInt() >= 1) {
                                return "${mu.toNumberString(maxDigits)} mu"
                            }
                        }
                        return "${(area * 0.15).toNumberString(maxDigits)} l\u00B2"
                    }

                    8 -> return "${(area * 0.000254427).toNumberString(maxDigits)} c"
                }
            }

            1 -> {
                when (measureUnit) {
                    0 -> {
                        if (!isShortSurface) {
                            // 5,000,000 m² gives about 1.93, truncated to 1, so the result is in
                            // square miles. Areas below about 2,589,988 m² truncate to 0 and fall
                            // to square feet.
                            val squareMiles = 3.8610216 * area / Math.pow(10.0, 7.0)
                            if (squareMiles.toInt() >= 1) {
                                return "${squareMiles.toNumberString(maxDigits)} sq mi"
                            }
                        }
                        return "${(area * 10.7639).toNumberString(maxDigits)} sq ft"
                    }

                    1 -> {
                        if (!isShortSurface) {
                            // The same square-mile test as index 0; if it fails, square yards at
                            // 1.19599 per m².
                            val squareMiles = 3.8610216 * area / Math.pow(10.0, 7.0)
                            if (squareMiles.toInt() >= 1) {
                                return "${squareMiles.toNumberString(maxDigits)} sq mi"
                            }
                        }
                        return "${(area * 1.19599).toNumberString(maxDigits)} sq yd"
                    }

                    // Single unit, independent of isShortSurface.
                    2 -> return "${(area * 0.000247105).toNumberString(maxDigits)} acres"
                }
            }
        }
        // Unknown system or unit: plain number without unit
        return if (!isShortSurface && area.toInt() / 1000 >= 1) {
            (area / 1000).toNumberString(maxDigits)
        } else {
            // This branch is taken when isShortSurface is set, or when integer division of the
            // truncated area by 1000 gives 0, as it does for 999.9. Like the other fallback
            // branch, it adds no unit label.
            area.toNumberString(maxDigits)
        }
    }

    /**
     * Return unit of local unit system
     * @return string name
     */
    fun getDistanceUnit(isShortUnits: Boolean = isUseShortLength()): String {
        // Returns only the label, with the same pairs the formatters use, so a caller can show a
        // converted number and its unit separately. The inner getDistanceUnit() call is the
        // private Int overload. Unknown indices or systems yield "m" or "km".
        return when (getMeasureSystem()) {
            0 -> {
                when (getDistanceUnit()) {
                    0 -> if (isShortUnits) "m" else "km"
                    1 -> if (isShortUnits) "ken" else "ri"
                    2 -> if (isShortUnits) "b\u00B2" else "l\u00B2"
                    else -> if (isShortUnits) "m" else "km"
                }
            }

            1 -> {
                when (getDistanceUnit()) {
                    0 -> if (isShortUnits) "ft" else "mile"
                    1 -> if (isShortUnits) "ft" else "nmi"
                    2 -> if (isShortUnits) "yd" else "mile"
                    3 -> if (isShortUnits) "yd" else "nmi"
                    4 -> if (isShortUnits) "lk" else "ch"
                    else -> if (isShortUnits) "m" else "km"
                }
            }

            else -> if (isShortUnits) "m" else "km"
        }
    }

    /**
     * Return unit of local unit system
     * @return string name
     */
    fun getAreaUnit(isShortUnits: Boolean = isUseShortSurface()): String {
        // Area labels for the current settings. They pair up the same way as
        // convertSqaureMetersToString: indices 2 to 5 and 8 and imperial 2 return one label
        // whatever isShortUnits is. Unknown indices yield "m²" or "km²".
        return when (getMeasureSystem()) {
            0 -> {
                when (getAreaUnit()) {
                    0 -> if (isShortUnits) "m\u00B2" else "km\u00B2"
                    1 -> if (isShortUnits) "a" else "ha"
                    2 -> "ha"
                    3 -> "f(v)"
                    4 -> "f(ca)"
                    5 -> "f(co)"
                    6 -> if (isShortUnits) "ts(bu)" else "tan"
                    7 -> if (isShortUnits) "l\u00B2" else "mu"
                    8 -> "c"
                    else -> if (isShortUnits) "m\u00B2" else "km\u00B2"
                }
            }

            1 -> {
                when (getAreaUnit()) {
                    0 -> if (isShortUnits) "sq ft" else "sq mi"
                    1 -> if (isShortUnits) "sq yd" else "sq mi"
                    2 -> "acres"
                    else -> if (isShortUnits) "m\u00B2" else "km\u00B2"
                }
            }

            else -> if (isShortUnits) "m\u00B2" else "km\u00B2"
        }
    }

    /**
     * Return status of local short unit system
     * @return boolean true - use short setting, false - not
     */
    fun isUseShortLength() = SettingsPrefs.instance.useShortDistance

    /**
     * Return status of local short unit system
     * @return boolean true - use short setting, false - not
     */
    fun isUseShortSurface() = SettingsPrefs.instance.useShortArea

    /**
     * Numeric counterpart of the Double distanceToString worker, with the same factors and the
     * same 1000 short-value threshold, but it returns the bare converted number. The result does
     * not say which unit was chosen; an unknown unit index or system returns the meters unchanged,
     * with no kilometre switch.
     */
    fun convertFromMeters(
        value: Double,
        measureType: Int,
        measureUnit: Int,
        isShortLength: Boolean
    ): Double {
        return when (measureType) {
            0 -> {
                when (measureUnit) {
                    // 1500 meters with isShortLength false gives 1.5 (kilometres); 800 meters
                    // gives 800.
                    0 -> if (isShortLength || value < 1000.0) {
                        value
                    } else {
                        value / 1000
                    }

                    // 2000 meters gives 1100 in the short unit, which is not below 1000, so the
                    // result is 0.5. 1000 meters gives 550.
                    1 -> if (isShortLength || value * 0.55 < 1000.0) {
                        value * 0.55
                    } else {
                        value * 0.00025
                    }

                    2 -> if (isShortLength || value * 0.625 < 1000.0) {
                        value * 0.625
                    } else {
                        value * 0.002
                    }

                    else -> value
                }
            }

            1 -> {
                when (measureUnit) {
                    // 300 meters gives 984.252. 305 meters gives 1000.66 in the short unit, which
                    // is not below 1000, so the result is about 0.1895.
                    0 -> if (isShortLength || value * 3.28084 < 1000.0) {
                        value * 3.28084
                    } else {
                        value * 0.000621371
                    }

                    // 2000 meters gives 6561.68 in the short unit, which is not below 1000, so the
                    // result is about 1.0799. 100 meters gives 328.084.
                    1 -> if (isShortLength || (value * 3.28084).toInt() < 1000) {
                        value * 3.28084
                    } else {
                        value * 0.000539957
                    }

                    2 -> if (isShortLength || (value * 1.09361).toInt() < 1000) {
                        value * 1.09361
                    } else {
                        value * 0.000621371
                    }

                    3 -> if (isShortLength || (value * 1.09361).toInt() < 1000) {
                        value * 1.09361
                    } else {
                        value * 0.000539957
                    }

                    // 202 meters gives 1004.13 in the short unit, truncated to 1004, so the result
                    // is about 10.04. 201 meters stays at about 999.16.
                    4 -> if (isShortLength || (value * 4.9709595959).toInt() < 1000) {
                        value * 4.9709595959
                    } else {
                        value * 0.049709595959
                    }

                    else -> value
                }
            }

            else -> value
        }
    }
}
