/*
 * Formats a distance by passing maxDigits, which defaults to 2, on to
 * MeasureUtil.distanceToString.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.utils.MeasureUtil

fun Double.distanceToString(maxDigits: Int = 2): String =
    MeasureUtil.distanceToString(this, maxDigits)
