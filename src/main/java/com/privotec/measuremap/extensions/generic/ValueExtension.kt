package com.privotec.measuremap.extensions.generic

import android.app.Activity
import android.graphics.Color
import org.json.JSONObject
import java.security.MessageDigest
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The first number in the text, e.g. 12.5 from "12.5°" or "12,5 m"; null when there is none.
 */
fun String.extractDouble(): Double? =
        Regex("-?\\d*[.,]?\\d+").find(this)?.value?.replace(',', '.')?.toDoubleOrNull()

/**
 * True when this and all the others hold more than whitespace.
 */
fun String.notBlank(vararg others: String): Boolean = isNotBlank() && others.all { it.isNotBlank() }

/**
 * True for an empty argument list; infinities pass, since only NaN is tested.
 */
fun notNan(vararg values: Double): Boolean = values.none { it.isNaN() }

/**
 * Parses "#RRGGBB" or "#AARRGGBB"; the inverse of colorToHex and colorToHexAlpha.
 */
fun String.toIntColor(): Int = Color.parseColor(this)

/**
 * "#RRGGBB", dropping the alpha.
 */
fun Int.colorToHex(): String = String.format("#%06X", this and 0xFFFFFF)

/**
 * A negative int prints unsigned, so 0xFF112233 gives "#FF112233" and never a minus sign.
 */
fun Int.colorToHexAlpha(): String = String.format("#%08X", this)

/**
 * An alpha of 0 to 255 as an opacity of 0 to 1.
 */
fun Int.toOpacity(): Double = this / 255.0

/**
 * At most maxDigits decimals, a point as separator and no grouping, so toDouble reads it back,
 * e.g. 12.3456 with 2 gives "12.35" and 12.0 gives "12".
 */
fun Number.toNumberString(maxDigits: Int = 0): String = NumberFormat.getNumberInstance(Locale.US).run {
    // Extra digits are rounded half-even, NumberFormat's default, so 0.125 with 2 gives "0.12";
    // trailing zeros are dropped.
    maximumFractionDigits = maxDigits
    isGroupingUsed = false
    // Inside run, this is the NumberFormat, so the labelled this picks the number being formatted.
    format(this@toNumberString)
}

/**
 * Maps the value linearly from inMin..inMax to outMin..outMax.
 */
fun Number.map(inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float =
        (toFloat() - inMin) * (outMax - outMin) / (inMax - inMin) + outMin

/**
 * Compares with Activity.RESULT_OK, which is -1, so RESULT_CANCELED (0) and any custom result code
 * read as not ok.
 */
val Int.isOk: Boolean
    get() = this == Activity.RESULT_OK

/**
 * MMM follows the device locale, so the month abbreviation is in the user's language. A new
 * SimpleDateFormat is made on each call, so threads never share one.
 */
fun Date.toDateString(pattern: String = "yyyy MMM dd HH:mm"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * The SHA-256 of the UTF-8 text as 64 lower-case hex digits.
 */
fun String.sha256(): String =
        MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * A map, list or plain value (e.g. a Firebase snapshot's value) as JSON text.
 */
fun Any.toJSONString(): String = JSONObject.wrap(this).toString()

/**
 * The text after the last dot of the name, e.g. "kmz" for "plan.v2.kmz"; empty without a dot.
 */
fun String.getFileExtension(): String = substringAfterLast('.', "")
