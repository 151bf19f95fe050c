package com.privotec.measuremap.utils

import com.privotec.measuremap.extensions.generic.toNumberString
import kotlin.math.abs

fun decimalToDMSSigned(value: Double): String{
    // Whole degrees, whole minutes and the seconds that remain; the sign goes before the degrees
    // only, so -0.7417 gives -0° 44' 30.12".
    val degrees = abs(value).toInt()
    val minutes = ((abs(value) - degrees) * 60.0).toInt()
    val seconds = ((abs(value) - degrees) * 60.0 - minutes) * 60.0

    return "${if (value < 0) "-" else ""}${degrees}° ${minutes}\' ${seconds.toNumberString(4)}\""
}

fun decimalToDMS(value: Double, isLatitude: Boolean): String{
    // toInt truncates toward zero, so -12.5 gives degrees -12 and minutes -30.0; abs then prints
    // 12° 30' with W or S as the sign.
    val degrees = value.toInt()
    val minutes = ((value - degrees) * 60.0)
    val seconds = ((minutes - minutes.toInt()) * 60.0)

    val secondsString = abs(seconds).toNumberString(4)
    val orientation = if(isLatitude && value >= 0.0) "N" else if(isLatitude && value < 0.0) "S" else if(!isLatitude && value < 0.0) "W" else "E"

    return "${abs(degrees)}° ${abs(minutes).toInt()}\' $secondsString\" $orientation"
}

fun decimalToDM(value: Double) : String{
    // Degrees are truncated as in DMS, so 10.75 gives 10° and 45 minutes; the sign goes before the
    // degrees only, so -0.18 gives -0° 10.8 minutes.
    val degrees = abs(value).toInt()
    val minutes = (abs(value) - degrees) * 60.0

    return "${if (value < 0) "-" else ""}${degrees}° ${minutes.toNumberString(4)}\'"
}

fun convertDmsToDecimal(hemisphereOUmeridien: String?, degres: Double, minutes: Double, seconds: Double): Double {
    // Either a S/W hemisphere or a negative degree value (-0 included) makes the result negative;
    // minutes and seconds are taken as positive.
    val signe = if (hemisphereOUmeridien == "S" || hemisphereOUmeridien == "W" || 1 / degres < 0) -1 else 1
    return signe * (abs(degres) + (minutes / 60.0) + (seconds / 3600.0))
}
