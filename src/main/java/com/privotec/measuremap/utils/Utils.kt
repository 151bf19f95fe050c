/*
 * Collects stateless helpers used across the app: thread checks, device and connectivity queries,
 * file and ZIP handling, color and text formatting, timer formatting, and flat-plane and UTM
 * geometry on LatLng points. Everything is a member of the singleton Utils object, and its only
 * fields are constants and two fixed state-set arrays, so no method depends on state left by
 * another. Some helpers build on each other: the hue converters end in convertRgbToHue, both ZIP
 * extractors vet destinations through isInsideDir, the perpendicular-point helpers reuse
 * computePerpendicularHeight and isLeft, and overloads such as getDataFromFile, copyfile and
 * getCirclePoints delegate to a single implementation. No call order between methods is required.
 */
package com.privotec.measuremap.utils

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.R

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.maps.android.SphericalUtil

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlin.math.atan2
import kotlin.math.sqrt

import uk.me.jstott.jcoord.RefEll
import uk.me.jstott.jcoord.UTMRef

/**
 * Singleton holder, so every helper is called as Utils.name without creating an instance.
 */
object Utils {

    const val EARTH_RADIUS = 6367445.0

    /**
     * Compares the main looper's thread with the current thread, so it also answers correctly on
     * threads that never prepared a Looper.
     */
    val isOnUiThread: Boolean
        get() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Compares the current thread's Looper with the main one; a thread without a Looper gets null
     * here and so counts as not main.
     */
    val isOnMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Simply the negation of isOnMainThread, so any thread lacking the main looper, including
     * looper-less worker threads, is treated as background.
     */
    val isOnBackgroundThread: Boolean
        get() = !isOnMainThread

    /**
     * Avoids repeating the brand: with manufacturer "abc" and model "abc Z1" the model already
     * starts with it and the result is "Abc Z1"; with model "Z1" the two are joined as "Abc Z1".
     * The prefix test is case-sensitive.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }

    /**
     * True from API level 23 (Build.VERSION_CODES.M) upward; it is the only version check here
     * that reads Build.VERSION.
     */
    fun hasMashmellow(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * This and the following has...() checks return true without consulting the SDK level.
     */
    fun hasHoneycombMR1(): Boolean {
        return true
    }

    fun hasJellyBean(): Boolean {
        return true
    }

    fun hasKitkat(): Boolean {
        return true
    }

    fun hasLollipop(): Boolean {
        return true
    }

    fun hasGingerbread(): Boolean {
        return true
    }

    fun hasHoneycomb(): Boolean {
        return true
    }

    fun hasFroyo(): Boolean {
        return true
    }

    fun hasVersion17(): Boolean {
        return true
    }

    /**
     * Null or empty input gives an empty string; only the first character is changed, so "abc"
     * becomes "Abc" and "ABC" is returned unchanged.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first) + s.substring(1)
        }
    }

    /**
     * Scales the HSV value (brightness) by 0.8 while hue and saturation stay put, e.g. value 1.0
     * becomes 0.8; HSVToColor(FloatArray) returns a fully opaque color, so any alpha in the input
     * is dropped.
     */
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    /**
     * The exponent is the whole part of log(bytes) in base unit and picks the prefix letter at exp
     * - 1: 1536 bytes with si=false gives exp 1, "Ki", 1536/1024 = 1.5, so "1.5 KiB"; with si=true
     * it gives "1.5 kB". Values below the unit, including negatives, print as plain "N B".
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return bytes.toString() + " B"
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = if (si) "kMGTPE"[exp - 1].toString() + "" else "KMGTPE"[exp - 1].toString() + "i"
        return String.format("%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    fun getMyLocation(context: Context): Location? {
        // Returns the first last known location found among the enabled providers
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers; the loop stops at the first one holding
        // a cached fix, so the answer depends on that list's order, may be old, and is null when
        // no provider has one. No new fix is requested, and the call needs location permission.
        val providers = lm.getProviders(true)
        var location: Location? = null
        for (i in providers.indices) {
            location = lm.getLastKnownLocation(providers[i])
            if (location != null) {
                break
            }
        }

        return location
    }

    fun hasRtl(ctx: Context): Boolean {
        // Reads the layout direction of the current resource configuration, so it follows the
        // active locale rather than any single view.
        return ctx.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun getDataFromFile(filePath: String?): ByteArray? {
        // Wraps the path in a File; a null path makes the File constructor throw
        // NullPointerException.
        return getDataFromFile(File(filePath))
    }

    /**
     * Sizes the array from file.length() converted to Int and fills it with a single read call;
     * any exception is printed and the array is still returned, so null means only that the file
     * does not exist.
     */
    fun getDataFromFile(file: File): ByteArray? {
        if (file.exists()) {
            val size = file.length().toInt()
            val bytes = ByteArray(size)
            try {
                val buf = BufferedInputStream(FileInputStream(file))
                buf.read(bytes, 0, bytes.size)
                buf.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bytes
        }
        return null
    }

    /**
     * Deletes only the direct children and ignores each result; File.delete fails on a non-empty
     * subdirectory, so nested content is left in place. A non-directory argument is ignored.
     */
    fun deleteChildren(dir: File) {
        if (dir.isDirectory) {
            val children = dir.listFiles()
            for (child in children) {
                child.delete()
            }
        }
    }

    /**
     * Depth-first: every child is removed before the directory itself, and the first failure
     * returns false at once, leaving the remaining entries. A plain file is just deleted; a
     * missing path returns false from delete().
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * Converts sparse array to list.
     *
     * @param value to convert
     * @return list
     */
    fun <C> asList(value: SparseArray<C>?): List<C>? {
        if (value == null) {
            return null
        }
        // SparseArray keeps keys in ascending order, so values come out in key order and the keys
        // themselves are lost.
        val result = ArrayList<C>(value.size())
        val size = value.size()
        for (i in 0..size - 1) {
            result.add(value.valueAt(i))
        }
        return result
    }

    /**
     * Calculates the hue of a hex color.
     *
     * @param hex the color as hex value
     * @return the hue
     */
    fun convertHexToHue(hex: String?): Int {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and the alpha
        // channel of the parsed color plays no part in the hue.
        val color = Color.parseColor(hex)
        return convertRgbToHue(Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Calculates the hue of a color.
     *
     * @param color the color as int
     * @return the hue
     */
    fun convertColorToHue(color: Int): Int {
        return convertRgbToHue(Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Returns the hue angle in whole degrees, in the range 0 to 359.
     */
    fun convertRgbToHue(r: Int, g: Int, b: Int): Int {
        // atan2 of sqrt(3)*(g-b) against 2r-g-b gives the usual hue angle.
        val rad = atan2(sqrt(3.0) * (g - b), 2.0 * r - g - b)
        // Adding 360 before the modulo maps the atan2 range of -180 to 180 degrees onto 0 to 360,
        // and toInt truncates: pure red gives 0, pure green 120, pure blue atan2(-441.7, -255) =
        // -120 so 240; greys give atan2(0, 0) = 0.
        return ((Math.toDegrees(rad) + 360) % 360).toInt()
    }

    /**
     * A missing LOCATION_MODE setting is logged and treated as disabled; any mode other than
     * LOCATION_MODE_OFF counts as enabled.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val mode: Int
        try {
            mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            return false
        }

        return mode != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Returns two digits each for minutes and seconds, with two more hour digits in front only
     * when hours > 0. For 3,725,000 ms: 1 hour, remainder 125,000 gives 2 minutes, remainder 5,000
     * gives 5 seconds, so [0,1,0,2,0,5]; 65,000 ms gives [0,1,0,5].
     */
    fun getTimerDigitsFromMilliSeconds(milliseconds: Long): IntArray {
        var milliseconds = milliseconds
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        milliseconds %= 1000 * 60 * 60
        val minutes = milliseconds.toInt() / (1000 * 60)
        milliseconds %= 1000 * 60
        val seconds = (milliseconds / 1000).toInt()
        var digits: IntArray
        var i = 0


        if (hours > 0) {
            digits = IntArray(6)
            if (hours < 10) {
                digits[i++] = 0
                digits[i++] = hours
            } else {
                // Hours above 99 are clamped to 99 so they still fit the two hour slots.
                val tmp = if (hours > 99) 99 else hours
                digits[i++] = tmp / 10
                digits[i++] = tmp % 10
            }
        } else
            digits = IntArray(4)

        if (minutes < 10) {
            digits[i++] = 0
            digits[i++] = minutes
        } else {
            digits[i++] = minutes / 10
            digits[i++] = minutes % 10
        }

        if (seconds < 10) {
            digits[i++] = 0
            digits[i++] = seconds
        } else {
            digits[i++] = seconds / 10
            digits[i++] = seconds % 10
        }

        return digits
    }

    fun getSecondsPartFromTime(milliseconds: Long): Int {
        // Seconds within the minute, 0 to 59 for non-negative input; 3,725,000 ms gives 5.
        return (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
    }

    fun getMinutesPartFromTime(milliseconds: Long): Int {
        // Minutes within the hour, 0 to 59 for non-negative input; 3,725,000 ms gives 2. The Int
        // conversion is applied after the modulo, so the value always fits.
        return (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
    }

    /**
     * Produces a 32-character lowercase hex MD5 of the key's UTF-8 bytes; if MD5 were unavailable
     * it falls back to the decimal String.hashCode, which can be negative and so contain a minus
     * sign.
     */
    fun hashKeyForDisk(key: String): String {
        var cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray(charset("UTF-8")))
            cacheKey = bytesToHexString(mDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            cacheKey = key.hashCode().toString()
        }

        return cacheKey
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes "ff", and a single digit
            // such as "a" for byte 10 is padded to "0a".
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Queries a content provider with the key as the selection argument and expects the value in
     * column index 1; the decimal string is parsed as a Long and returned as lowercase hex, e.g.
     * "255" gives "ff". An absent cursor, an empty result, fewer than two columns, a non-numeric
     * value or any exception, including a permission failure, all give null.
     */
    fun getAndroidDeviceId(ctx: Context): String? {
        // gsf
        val URI = Uri.parse("content://com.google.android.gsf.gservices")
        val ID_KEY = "android_id"
        val params = arrayOf(ID_KEY)
        try {
            val c = ctx.contentResolver.query(URI, null, null, params, null)
            if (c == null || !c.moveToFirst() || c.columnCount < 2) {
                return null
            }
            try {
                return java.lang.Long.toHexString(java.lang.Long.parseLong(c.getString(1))).toLowerCase()
            } catch (e: NumberFormatException) {
                return null
            }

        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Only when a network is reported connected does it make a real HTTP request, and it succeeds
     * only if the endpoint answers 204 with zero content length, which separates actual
     * reachability from a network that merely looks connected. This performs network I/O, so it
     * must run off the main thread.
     */
    fun hasActiveInternetConnection(context: Context): Boolean {
        if (isNetworkConnected(context)) {
            try {
                val url = URL("http://clients3.google.com/generate_204")
                // The connection is wrapped through FirebasePerfUrlConnection.instrument so the
                // request is included in performance monitoring; only the connect timeout of 1500
                // ms is set here.
                val urlc = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                urlc.setRequestProperty("User-Agent", "Android")
                urlc.setRequestProperty("Connection", "close")
                urlc.connectTimeout = 1500
                urlc.connect()
                return urlc.responseCode == 204 && urlc.contentLength == 0
            } catch (e: IOException) {
                Logger.e("Utils", "Error checking internet connection", e)
            } catch (e: Exception) {
                Logger.e("Utils", "Error checking internet connection", e)
            }

        } else {
            Logger.d("Utils", "No network available!")
        }
        return false
    }

    fun isNetworkConnected(ctx: Context): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        // activeNetworkInfo is null when there is no default network, which is treated as not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun getMimeTypeFromResource(ctx: Context, resId: Int): String? {
        // Builds an android.resource URI from the package name and the numeric id; the content
        // resolver may return null if it cannot determine a type.
        val uri = Uri.parse("android.resource://" + ctx.packageName + "/" + resId)
        return ctx.contentResolver.getType(uri)
    }




    /**
     * Each call loads the font from assets anew with no caching, and createFromAsset throws if the
     * file is missing. The two fonts sit at different asset paths.
     */
    object TypeFaces {
        fun Helvetica(ctx: Context): Typeface {
            return Typeface.createFromAsset(ctx.assets, "fonts/helvetica.otf")
        }

        fun ArialRounded(ctx: Context): Typeface {
            return Typeface.createFromAsset(ctx.assets, "arial.ttf")
        }
    }

    fun toLatLng(sll: String): LatLng? {
        try {
            // Expects "lat,lng": "40.4,-3.7" gives LatLng(40.4, -3.7), and parseDouble trims
            // surrounding spaces; components beyond the second are ignored, and a missing or
            // non-numeric part throws and yields null.
            val ll = sll.split(",").toTypedArray()
            return LatLng(java.lang.Double.parseDouble(ll[0]), java.lang.Double.parseDouble(ll[1]))
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * A negative attribute id means the state is absent, so this set matches views that are not
     * enabled.
     */
    private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    fun getThemeDrawableTintList(ctx: Context): ColorStateList {
        val activatedColor = ctx.getPrimaryColor()
        val pressedColor = ctx.getPrimaryColor()
        val disabledColor = Color.GRAY

        // ColorStateList uses the first state set that matches, in array order: disabled gives
        // grey, checked gives the primary color, and the empty set matches everything else.
        // Because disabled comes first, a disabled but checked view is grey.
        val stateList = ColorStateList(arrayOf(DISABLED_STATE_SET, CHECKED_STATE_SET, IntArray(0)), intArrayOf(disabledColor, activatedColor, pressedColor))

        return stateList

    }

    /**
     * Walks the whole view tree recursively; TextView subclasses such as buttons and edit fields
     * get the typeface too, and a null typeface resets them to the default.
     */
    fun applyCustomFont(list: ViewGroup, customTypeface: Typeface?) {
        val count = list.childCount
        for (i in 0..count - 1) {
            val v = list.getChildAt(i)
            if (v is TextView) {
                v.typeface = customTypeface
            } else if (v is ViewGroup)
                applyCustomFont(v, customTypeface)
        }
    }

    fun convertDipToPixels(c: Context, dips: Float): Int {
        val resources = c.resources
        val metrics = resources.displayMetrics
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (dips * metrics.density + 0.5f).toInt()
    }

    fun isGpsEnabled(c: Context): Boolean {

        val mgr = c.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Reports only the GPS provider; network-based location can still be on when this returns
        // false.
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun getPrimaryColor(context: Context): Int {
        val typedValue = TypedValue()

        // A new TypedValue's data is 0, so this reads colorPrimary straight from the context's
        // theme; a color that cannot be resolved yields 0, and the TypedArray must be recycled
        // after reading, as the next lines do.
        val a = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary))
        val color = a.getColor(0, 0)

        a.recycle()

        return color
    }


    fun getDistanceBetween(point1: LatLng, point2: LatLng): Double {
        val lon1 = point1.longitude
        val lat1 = point1.latitude
        val lon2 = point2.longitude
        val lat2 = point2.latitude

        val location1 = Location("")
        location1.latitude = lat1
        location1.longitude = lon1

        val location2 = Location("")
        location2.latitude = lat2
        location2.longitude = lon2

        // Location.distanceTo returns an approximate distance in meters as a Float, which is
        // widened here; the empty provider name has no effect on the result.
        val distance = location1.distanceTo(location2).toDouble()
        return distance
    }

    fun copyfile(`in`: InputStream, dtFile: String?) {
        // Wraps the path in a File; a null path throws from the File constructor.
        copyfile(`in`, File(dtFile))
    }

    /**
     * Copies in 1 KB chunks until read returns -1 (or 0), overwriting an existing destination,
     * then closes both streams, including the caller's input stream. Exceptions are printed and
     * not rethrown, so callers cannot detect a failed copy.
     */
    fun copyfile(`in`: InputStream, dstFile: File?) {
        try {
            val out = FileOutputStream(dstFile)
            val buf = ByteArray(1024)
            while (true) {
                val len = `in`.read(buf)
                if (len <= 0) break
                out.write(buf, 0, len)
            }
            `in`.close()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uncompress all files from zip
     *
     * @param path    folder that contains the ZIP file and where it will be uncompressed
     * @param zipname name of the ZIP file inside path
     * @return true if unzip was successful
     */
    fun unzip(path: String, zipname: String): Boolean {

        try {

            val `is` = FileInputStream(path + zipname)
            val zis = ZipInputStream(
                    BufferedInputStream(`is`))
            var ze: ZipEntry
            val buffer = ByteArray(1024)
            var count: Int

            while (true) {
                ze = zis.nextEntry ?: break
                val filename = ze.name

                // Rejects names such as "../x" that resolve outside the target folder;
                // canonicalPath can throw IOException, which ends the whole extraction with false.
                if (!isInsideDir(File(path), File(path + filename))) {
                    continue
                }

                if (ze.isDirectory) {
                    File(path + filename).mkdirs()
                    continue
                }

                // Parent folders are created here, since archives may omit directory entries.
                File(path + filename).parentFile?.mkdirs()
                // FileOutputStream replaces any existing file of the same name.
                val fout = FileOutputStream(path + filename)

                while (true) {
                    // A read of -1 marks the end of the current entry only; closeEntry then lets
                    // nextEntry move on to the following one.
                    count = zis.read(buffer)
                    if (count == -1)
                        break
                    fout.write(buffer, 0, count)
                }
                fout.close()
                zis.closeEntry()
            }

            zis.close()

            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }

    fun convertKmzToKml(kmzFile: File): File? {
        val kmzFileName = kmzFile.name
        // The extension test is case-sensitive, so a name ending in ".KMZ" returns null.
        if (!kmzFileName.endsWith(".kmz")) return null

        try {

            val `is` = FileInputStream(kmzFile)
            val zis = ZipInputStream(
                    BufferedInputStream(`is`))
            val ze: ZipEntry? = zis.nextEntry
            val buffer = ByteArray(1024)
            var count: Int
            val kmlFile: File?

            // Only the first entry of the archive is extracted
            if (ze != null) {
                val filename = ze.name

                if (ze.isDirectory) {
                    return null
                }

                // The output goes next to the KMZ under the entry's own name, so the returned file
                // need not end in ".kml"; an empty archive returns null.
                kmlFile = File(kmzFile.parent, filename)
                // The absolute parent is used so that a relative kmzFile still has a folder to
                // compare against; an entry that would land outside it returns null without
                // writing.
                if (!isInsideDir(kmzFile.absoluteFile.parentFile, kmlFile)) {
                    return null
                }
                val fout = FileOutputStream(kmlFile)

                while (true) {
                    count = zis.read(buffer)
                    if (count == -1)
                        break
                    fout.write(buffer, 0, count)
                }
                fout.close()
                zis.closeEntry()
            } else {
                kmlFile = null
            }

            zis.close()

            return kmlFile
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }

    @Throws(IOException::class)
    private fun isInsideDir(dir: File, target: File): Boolean {
        // Canonical paths resolve "..", "." and symbolic links, so "/a/b/../c" compares as "/a/c".
        // The appended separator stops "/a/bc" from counting as inside "/a/b", while the directory
        // itself counts as inside.
        val dirPath = dir.canonicalPath
        val targetPath = target.canonicalPath
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return targetPath == dirPath || targetPath.startsWith(prefix)
    }

    fun getTriangleArea(b: Double, h: Double): Double {
        //b = base, h = height
        return b * h / 2
    }

    fun getTriangleArea(a: Double, b: Double, c: Double): Double {
        // Heron's formula: sides 3, 4, 5 give p = 6 and sqrt(6*3*2*1) = 6. Sides that cannot form
        // a triangle make the product negative and the result NaN.
        val p = (a + b + c) / 2        //p = semi-perimeter
        //a, b, and c are triangle's length sides
        return Math.sqrt(p * (p - a) * (p - b) * (p - c))
    }

    fun getPolygonArea(a: Double, p: Double): Double {
        //a = apothem, p = perimeter
        return a * p / 2
    }

    fun getCircleArea(radius: Double): Double {
        return Math.PI * Math.pow(radius, 2.0)
    }

    fun getCirclePerimeter(radius: Double): Double {
        return 2 * Math.PI * radius
    }

    fun convertDegToRad(deg: Double): Double {
        // 180 degrees becomes π.
        return deg / 180 * Math.PI
    }

    fun convertRadToDeg(rad: Double): Double {
        return rad / Math.PI * 180
    }

    fun getLatitudeInMeters(lat: Double): Double {
        // Scales degrees by the same constant as getLongitudeInMeters, so both axes share one
        // scale whatever the latitude.
        return lat * 111319.49079327358
    }

    fun getLongitudeInMeters(lon: Double): Double {
        return lon * 111319.49079327358
    }

    fun getPolygonArea2(pol: AwesomePolygon): Double {

        // Pairs only consecutive points (indices 0 to n-2), so closing the ring relies on the list
        // already repeating its first point at the end; with fewer than two points both loops are
        // empty and the area is 0.
        val points = pol.pointsLatLng
        var area = 0.0
        val n = points.size

        // Shoelace formula over consecutive points
        for (i in 0..n - 2) {
            val p1 = points[i]
            val p2 = points[i + 1]
            val long1 = getLatitudeInMeters(p1.latitude)
            val lat2 = getLongitudeInMeters(p2.longitude)
            area += long1 * lat2
        }

        for (i in 0..n - 2) {
            val p1 = points[i]
            val p2 = points[i + 1]
            val long2 = getLongitudeInMeters(p1.longitude)
            val lat1 = getLatitudeInMeters(p2.latitude)
            area -= long2 * lat1
        }

        return Math.abs(area) / 2
    }

    fun getPolygonArea3(pol: AwesomePolygon): Double {
        var area = 0.0
        // A copy is modified so the polygon's own list stays intact; the last point is dropped as
        // the repeat of the first, and an empty list makes removeAt throw.
        val rings = pol.pointsLatLng.toMutableList()
        rings.removeAt(rings.size-1)
        // j trails i and starts at the last remaining point, so the first pass pairs last with
        // first and closes the ring. The sum is signed: reversing the point order flips its sign.
        var j = rings.size - 1
        for (i in rings.indices) {
            area += (getLatitudeInMeters(rings[j].latitude) + getLatitudeInMeters(rings[i].latitude)) *
                    (getLongitudeInMeters(rings[j].longitude) - getLongitudeInMeters(rings[i].longitude))
            j = i
        }
        return area / 2
    }

    fun getPolygonArea(points: List<LatLng>): Double {

        try {
            // SphericalUtil.computeArea gives the area on a sphere in square meters; any exception
            // is turned into 0.0.
            return SphericalUtil.computeArea(points)
        } catch (e: Exception) {
            return 0.0
        }

    }


    fun getPolygonCenter2(points: List<PolygonPoint>?): LatLng? {
        // Takes the middle of the bounding box, not the mean of the points: (0,0), (0,10), (2,0)
        // give lat 0 to 2 and lng 0 to 10, so (1, 5). The Int extremes serve as starting bounds;
        // an empty list leaves them crossed and yields (-0.5, -0.5).
        if (points != null) {
            // add all the points and get the central value
            var minLat = Int.MAX_VALUE.toDouble()
            var minLong = Int.MAX_VALUE.toDouble()
            var maxLat = Int.MIN_VALUE.toDouble()
            var maxLong = Int.MIN_VALUE.toDouble()

            for (point in points) {
                minLat = Math.min(point.latitude, minLat)
                minLong = Math.min(point.longitude, minLong)
                maxLat = Math.max(point.latitude, maxLat)
                maxLong = Math.max(point.longitude, maxLong)
            }

            return LatLng(minLat + (maxLat - minLat) / 2, minLong + (maxLong - minLong) / 2)
        }
        return null
    }

    fun getPolygonCenter2(points: Array<PolygonPoint>?): LatLng? {

        // Same bounding-box midpoint as the List overload, for arrays.
        if (points != null) {
            // add all the points and get the central value
            var minLat = Int.MAX_VALUE.toDouble()
            var minLong = Int.MAX_VALUE.toDouble()
            var maxLat = Int.MIN_VALUE.toDouble()
            var maxLong = Int.MIN_VALUE.toDouble()

            for (point in points) {
                minLat = Math.min(point.latitude, minLat)
                minLong = Math.min(point.longitude, minLong)
                maxLat = Math.max(point.latitude, maxLat)
                maxLong = Math.max(point.longitude, maxLong)
            }

            return LatLng(minLat + (maxLat - minLat) / 2, minLong + (maxLong - minLong) / 2)
        }
        return null

    }

    /**
     * Hours appear only when non-zero and are not clamped, unlike getTimerDigitsFromMilliSeconds:
     * 3,725,000 ms gives "01:02:05", 65,000 gives "01:05", and 100 hours give "100:00:00".
     */
    fun getTimerFromMilliSeconds(milliseconds: Long): String {
        var milliseconds = milliseconds
        var display = ""
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        milliseconds %= 1000 * 60 * 60
        val minutes = milliseconds.toInt() / (1000 * 60)
        milliseconds %= 1000 * 60
        val seconds = (milliseconds / 1000).toInt()

        if (hours > 0) {

            if (hours < 10)
                display += "0"

            display += hours.toString() + ":"
        }

        if (minutes < 10)
            display += "0"

        display += minutes.toString() + ":"

        if (seconds < 10)
            display += "0"

        display += seconds.toString()

        return display
    }

    fun getColoredString(text: String, hexColor: String): Spanned {

        // The text is inserted without escaping, so any markup characters in it are interpreted by
        // Html.fromHtml.
        val finalText = "<font color='$hexColor'>$text</font>"

        return Html.fromHtml(finalText)
    }

    fun map(x: Double, inMin: Double, inMax: Double, outMin: Double,
            outMax: Double): Double {

        // Linear rescale: map(5, 0, 10, 0, 100) gives 50. Equal inMin and inMax divide by zero,
        // giving infinity or NaN here.
        return (x - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    fun map(x: Long, inMin: Long, inMax: Long, outMin: Long,
            outMax: Long): Long {

        // Multiplies before dividing to keep precision, then truncates: map(1, 0, 3, 0, 10) gives
        // 10 / 3 = 3. Equal inMin and inMax throw ArithmeticException.
        return (x - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    fun getHexFromColor(color: Int): String {

        //returns hex string without 0xFF from start
        val hex = Integer.toHexString(color)

        // toHexString has no leading zeros; for an opaque color such as 0xFF112233 it gives
        // "ff112233" and the first two characters are cut to "112233". Only colors 0 to 15, which
        // give a single digit, return "000000".
        return if (hex.length > 1) {
            hex.substring(2)
        } else
            "000000"

    }

    fun getHexFromColorWithAlpha(color: Int): String {
        // Unpadded lowercase hex including alpha: 0xFF112233 gives "ff112233".
        return Integer.toHexString(color)
    }



    fun getTime(): String {
        // Formats the current time in the default time zone and locale.
        return SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().time)
    }

    /**
     * Coordinates are treated as flat x/y; the right angle is found by equality of squared sides
     * up to rounding.
     */
    fun findFourthVertix(a: LatLng, b: LatLng, c: LatLng): LatLng? {
        // da, db and dc are the squared lengths of ab, bc and ca; the Pythagorean check below
        // picks the corner with the right angle, and the fourth point is the sum of its two
        // neighbours minus that corner.
        val da = Math.pow(b.latitude - a.latitude, 2.0) + Math.pow(b.longitude - a.longitude, 2.0)
        val db = Math.pow(c.latitude - b.latitude, 2.0) + Math.pow(c.longitude - b.longitude, 2.0)
        val dc = Math.pow(a.latitude - c.latitude, 2.0) + Math.pow(a.longitude - c.longitude, 2.0)

        // Equality within a relative tolerance of 1e-9 of the larger value; if all three points
        // coincide every sum is 0, so the first branch matches.
        fun same(x: Double, y: Double) = Math.abs(x - y) <= 1e-9 * Math.max(x, y)
        // For a = (0,0), b = (0,1), c = (1,1): da = 1, db = 1, dc = 2, so the right angle is at b
        // and the result is a + c - b = (1, 0). With no right angle within tolerance the result is
        // null.
        if (same(da + db, dc))
            return LatLng(a.latitude + (c.latitude - b.latitude), a.longitude + (c.longitude - b.longitude))
        else if (same(da + dc, db))
            return LatLng(b.latitude + (c.latitude - a.latitude), b.longitude + (c.longitude - a.longitude))
        else if (same(dc + db, da))
            return LatLng(a.latitude + (b.latitude - c.latitude), a.longitude + (b.longitude - c.longitude))

        return null
    }

    fun computeFourthRectanglePoint(a: LatLng, b: LatLng, c: LatLng): LatLng {
        // Reflects b through the midpoint of a and c, giving a + c - b; no right-angle check is
        // made, so any three points yield the fourth corner of a parallelogram with b opposite the
        // new point.
        val m = LatLng((a.latitude + c.latitude) / 2, (a.longitude + c.longitude) / 2)
        return LatLng(2 * m.latitude - b.latitude, 2 * m.longitude - b.longitude)
    }

    fun computePerpendicularHeight2(lp1: LatLng, lp2: LatLng, outP: LatLng): Double {
        // Treats latitude as x and longitude as y, like the other perpendicular helpers.
        var m = (lp2.longitude - lp1.longitude) / (lp2.latitude - lp1.latitude)          //pendiente lp1-lp2
        m = -1 / m                                                                      //pendiente perpendicular
        val b = -m * outP.latitude + outP.longitude                                     //formula para calcular la interseccion basada en m
        val d = (-m * lp1.latitude + lp1.longitude) - b
        val h = Math.abs(d / Math.sqrt(Math.pow(outP.latitude, 2.0) + Math.pow(outP.longitude, 2.0)))
        //h = altura/distancia de la perpendicular desde Latlng 3 a la linea lp1-lp2
        return h
    }

    fun computePerpendicularHeight(p1: LatLng, p2: LatLng, outP: LatLng): Double {
        // Point-to-line distance |m*x0 - y0 + c| / sqrt(m^2 + 1) with latitude as x, in degree
        // units: p1 = (0,0), p2 = (1,1), outP = (0,2) give 2 / 1.414 = 1.414. If p1 and p2 share a
        // latitude the slope is infinite and the result is not a finite number.
        val m = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)
        val d = Math.abs(m * outP.latitude - outP.longitude + p1.longitude - m * p1.latitude) / Math.sqrt(Math.pow(m, 2.0) + Math.pow(-1.0, 2.0))
        //d = distancia de la perpendicular desde Latlng 3 a la linea = altura b

        return d
    }

    fun computePerpendicularPointWithDistance(p1: LatLng, p2: LatLng, dist: Double): LatLng {

        // Steps from p2 along the perpendicular slope r; dist / sqrt(1 + r^2) is the latitude part
        // of a step of length dist, and the step is always toward lower latitude. For p1 = (0,0),
        // p2 = (1,1), dist = 1.414: r = -1, lat = 0, long = 1 + 1 = 2, so (0, 2).
        val m = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)
        val r = -1 / m

        val lat = p2.latitude - dist / Math.sqrt(1 + Math.pow(r, 2.0))

        //long
        val long = p2.longitude + r * lat - r * p2.latitude

        return LatLng(lat, long)
    }

    fun computePerpendicularPointFrom3rdRandomPoint(p1: LatLng, p2: LatLng, outP: LatLng): LatLng {

        // Reuses the point-to-line distance of outP as the step length along the perpendicular
        // through p2.
        val d = computePerpendicularHeight(p1, p2, outP)

        val m = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)
        val r = -1 / m



        val lat: Double
        // isLeft picks the direction: true steps toward higher latitude, false toward lower. For
        // p1 = (0,0), p2 = (1,1), outP = (0,2): d = 1.414, isLeft is true, and the result is (2,
        // 0).
        if (isLeft(p1, p2, outP)) {

            lat = p2.latitude + d / Math.sqrt(1 + Math.pow(r, 2.0))

        } else {
            lat = p2.latitude - d / Math.sqrt(1 + Math.pow(r, 2.0))
        }

        //long
        val long = p2.longitude + r * lat - r * p2.latitude

        return LatLng(lat, long)
    }

    fun computePerpendicularPointFrom3rdRandomPoint2(p1: LatLng, p2: LatLng, outP: LatLng): LatLng {

        // Intersects the line through p1 with slope m and the line through outP with slope -1/m,
        // giving the foot of the perpendicular from outP: p1 = (0,0), p2 = (1,1), outP = (0,2)
        // yield (1, 1). If p1 and p2 share a longitude, m is 0 and the result is not finite.
        val m = (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude)
        val m2 = -1 / m

        val long = ((outP.longitude - outP.latitude * m2) * m - (p1.longitude - p1.latitude * m) * m2) / (m - m2)
        val lat = (long - p1.longitude + p1.latitude * m) / m

        return LatLng(lat, long)
    }


    // Tests whether point c lies left of the infinite line through a and b.
    fun isLeft(a: LatLng, b: LatLng, c: LatLng): Boolean {

        // Sign of the cross product of (b - a) and (c - a) with latitude as x: a = (0,0), b =
        // (1,0), c = (0,1) give 1, so true. Points exactly on the line give false.
        return (b.latitude - a.latitude) * (c.longitude - a.longitude) - (b.longitude - a.longitude) * (c.latitude - a.latitude) > 0
    }

    fun decimalToDMS(coord: Double): String {

        // toInt truncates toward zero, so values between -1 and 0 would lose their sign; the
        // explicit "-" keeps it, so -0.5 starts with "-0".
        val degrees = (if (coord < 0 && coord.toInt() == 0) "-" else "") + coord.toInt().toString()
        // Kotlin's % keeps the sign of the dividend, so minutes and seconds may be negative and
        // are made positive below. 10.25 gives fraction 0.25, 15 minutes and 0.0 seconds, so
        // "10°15'0.0\"" with the seconds printed as a raw Double.
        val pre_min = coord % 1 * 60
        val min = pre_min.toInt()
        val second = pre_min % 1 * 60

        return degrees + "°" + (if (min < 0) min * -1 else min) + "'" + (if (second < 0.0) second * -1.0 else second) + "\""
    }

    fun decimalToDM(coord: Double): String {

        // Same sign handling as decimalToDMS, with minutes truncated and no seconds: -0.25 gives
        // "-0°15'".
        val min = (coord % 1 * 60).toInt()
        return "" + (if (coord < 0 && coord.toInt() == 0) "-" else "") + coord.toInt() + "°" + (if (min < 0) min * -1 else min) + "'"
    }

    fun convertDmsToDecimal(hemisphereOUmeridien: String?, degres: Double, minutes: Double, secondes: Double): Double {

        val cardinal_direction: Double

        // The result is negative for "W" or "S" (exact uppercase) or for negative degrees; only
        // the degrees are made absolute, so minutes and seconds are added as given. "S", 33, 30, 0
        // gives -33.5.
        cardinal_direction = if (hemisphereOUmeridien != null && (hemisphereOUmeridien == "W" || hemisphereOUmeridien == "S") || degres < 0)
            -1.0
        else
            1.0

        return cardinal_direction * (Math.abs(degres) + minutes / 60.0 + secondes / 3600.0)
    }

    fun toUTMRef(p: LatLng, major:Double, eccentricitySquared:Double): uk.me.jstott.jcoord.UTMRef {

        val longitude = p.longitude
        val latitude = p.latitude

        val lat = latitude * 0.017453292519943295
        val lng = longitude * 0.017453292519943295

        // Standard 6-degree UTM zones: longitude -3.7 gives floor(176.3 / 6) + 1 = 30; the blocks
        // below then override the zone inside the listed latitude and longitude ranges.
        var lng_zone = Math.floor((180.0 + longitude) / 6).toInt() + 1

        // Special zone for Norway
        if (latitude >= 56.0 && latitude < 64.0 && longitude >= 3.0 && longitude < 12.0) {
            lng_zone = 32
        }

        // Special zones for Svalbard
        if (latitude >= 72.0 && latitude < 84.0) {
            if (longitude >= 0.0 && longitude < 9.0) {
                lng_zone = 31
            } else if (longitude >= 9.0 && longitude < 21.0) {
                lng_zone = 33
            } else if (longitude >= 21.0 && longitude < 33.0) {
                lng_zone = 35
            } else if (longitude >= 33.0 && longitude < 42.0) {
                lng_zone = 37
            }
        }

        // Central meridian of the zone in degrees: zone 30 gives 29*6 - 180 + 3 = -3. A is the
        // angular distance from it used by the series below.
        val cm = (lng_zone - 1) * 6 - 180 + 3
        val lng0 = cm * 0.017453292519943295

        val longZone = lng_zone

        // The latitude band letter comes from the library's UTMRef helper, using the degree
        // latitude.
        val latZone = UTMRef.getUTMLatitudeZoneLetter(latitude)

        //calculate UTM reference
        //calculate varible polynomials
        // let e' sqared = b^2 / a^2
        val eccentricity_squared_dash = eccentricitySquared / (1 - eccentricitySquared)

        // prime vertical radius of curvature
        val prime_vertical_radius = major / Math.sqrt(1 - eccentricitySquared * Math.sin(lat) * Math.sin(lat))

        // let T = tan(lat)^2
        val T = Math.tan(lat) * Math.tan(lat)

        // let C = e'^2 cos^2(lat)
        val C = eccentricity_squared_dash * Math.cos(lat) * Math.cos(lat)

        // let A = (lng - lng0)cos(lat)
        val A = (lng - lng0) * Math.cos(lat)

        // meridian arc length
        val L = major * ((1 - eccentricitySquared / 4 - 3 * eccentricitySquared * eccentricitySquared / 64 - 5 * eccentricitySquared * eccentricitySquared * eccentricitySquared / 256) * lat - (3 * eccentricitySquared / 8 + 3 * eccentricitySquared * eccentricitySquared / 32 + 45 * eccentricitySquared * eccentricitySquared * eccentricitySquared / 1024) * Math.sin(2 * lat) + (15 * eccentricitySquared * eccentricitySquared / 256 + 45 * eccentricitySquared * eccentricitySquared * eccentricitySquared / 1024) * Math.sin(4 * lat) - 35 * eccentricitySquared * eccentricitySquared * eccentricitySquared / 3072 * Math.sin(6 * lat))

        //lets calculate the easting
        val easting_raw = 0.9996 * prime_vertical_radius * (A + (1 - T + C) * Math.pow(A, 3.0) / 6 + (5 - 18 * T + T * T + 72 * C - 58 * eccentricity_squared_dash) * Math.pow(A, 5.0) / 120)

        // 0.9996 is the UTM central scale factor and 500000 m the false easting, which keeps
        // eastings positive west of the central meridian.
        val easting = easting_raw + 500000

        var northing_raw = (L + prime_vertical_radius * Math.tan(lat) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * Math.pow(A, 4.0) / 24 + (61 - 58 * T + T * T + 600 * C - 330 * eccentricity_squared_dash) * Math.pow(A, 6.0) / 720)) * 0.9996

        // Southern latitudes get a false northing of 10,000,000 m so northings stay positive.
        if (latitude < 0) {
            northing_raw += 10000000
        }

        return UTMRef(easting, northing_raw, latZone, longZone)
    }

    /**
     * Same transverse Mercator series as the overload above, with the semi-major axis and
     * eccentricity squared taken from the RefEll's maj and ecc fields; the two bodies are separate
     * copies, so a change to the series must be made in both.
     */
    fun toUTMRef(p: LatLng, m:RefEll): uk.me.jstott.jcoord.UTMRef {

        val major = m.maj
        val eccentricity_squared_top = m.ecc

        val longitude = p.longitude
        val latitude = p.latitude

        val lng = longitude * 0.017453292519943295
        var lng_zone = Math.floor((180.0 + longitude) / 6).toInt() + 1
        val lat = latitude * 0.017453292519943295

        // Special zone for Norway
        if (latitude >= 56.0 && latitude < 64.0 && longitude >= 3.0 && longitude < 12.0) {
            lng_zone = 32
        }

        // Special zones for Svalbard
        if (latitude >= 72.0 && latitude < 84.0) {
            if (longitude >= 0.0 && longitude < 9.0) {
                lng_zone = 31
            } else if (longitude >= 9.0 && longitude < 21.0) {
                lng_zone = 33
            } else if (longitude >= 21.0 && longitude < 33.0) {
                lng_zone = 35
            } else if (longitude >= 33.0 && longitude < 42.0) {
                lng_zone = 37
            }
        }

        val cm = (lng_zone - 1) * 6 - 180 + 3
        val lng0 = cm * 0.017453292519943295

        val longZone = lng_zone

        val latZone = UTMRef.getUTMLatitudeZoneLetter(latitude)

        //calculate UTM reference
        //calculate varible polynomials
        // let e' sqared = b^2 / a^2
        val eccentricity_squared_dash = eccentricity_squared_top / (1 - eccentricity_squared_top)

        // prime vertical radius of curvature
        val prime_vertical_radius = major / Math.sqrt(1 - eccentricity_squared_top * Math.sin(lat) * Math.sin(lat))

        // let T = tan(lat)^2
        val T = Math.tan(lat) * Math.tan(lat)

        // let C = e'^2 cos^2(lat)
        val C = eccentricity_squared_dash * Math.cos(lat) * Math.cos(lat)

        // let A = (lng - lng0)cos(lat)
        val A = (lng - lng0) * Math.cos(lat)

        // meridian arc length
        val L = major * ((1 - eccentricity_squared_top / 4 - 3 * eccentricity_squared_top * eccentricity_squared_top / 64 - 5 * eccentricity_squared_top * eccentricity_squared_top * eccentricity_squared_top / 256) * lat - (3 * eccentricity_squared_top / 8 + 3 * eccentricity_squared_top * eccentricity_squared_top / 32 + 45 * eccentricity_squared_top * eccentricity_squared_top * eccentricity_squared_top / 1024) * Math.sin(2 * lat) + (15 * eccentricity_squared_top * eccentricity_squared_top / 256 + 45 * eccentricity_squared_top * eccentricity_squared_top * eccentricity_squared_top / 1024) * Math.sin(4 * lat) - 35 * eccentricity_squared_top * eccentricity_squared_top * eccentricity_squared_top / 3072 * Math.sin(6 * lat))

        //lets calculate the easting
        val easting_raw = 0.9996 * prime_vertical_radius * (A + (1 - T + C) * Math.pow(A, 3.0) / 6 + (5 - 18 * T + T * T + 72 * C - 58 * eccentricity_squared_dash) * Math.pow(A, 5.0) / 120)

        val easting = easting_raw + 500000

        var northing_raw = (L + prime_vertical_radius * Math.tan(lat) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * Math.pow(A, 4.0) / 24 + (61 - 58 * T + T * T + 600 * C - 330 * eccentricity_squared_dash) * Math.pow(A, 6.0) / 720)) * 0.9996

        if (latitude < 0) {
            northing_raw += 10000000
        }

        return UTMRef(easting, northing_raw, latZone, longZone)
    }

    fun getCirclePoints(center: LatLng, radius: Double): ArrayList<LatLng> {

        // Delegates using the center's latitude and longitude.
        return getCirclePoints(center.latitude, center.longitude, radius)
    }

    fun getCirclePoints(latitude: Double, longitude: Double, radius: Double): ArrayList<LatLng> {


        val list = ArrayList<LatLng>()
        // 0 to 360

        for (i in 0..360)
            // Headings 0 to 360 inclusive give 361 points, so the last repeats the first and
            // closes the ring; computeOffset places each point radius meters from the center on a
            // sphere, heading in degrees clockwise from north.
            list.add(SphericalUtil.computeOffset(latitude, longitude, radius, i.toDouble()))

        return list
    }

    fun setListViewHeightBasedOnChildren(listView: ListView) {
        try {
            // No adapter means nothing to measure, and the view is left unchanged.
            val listAdapter = listView.adapter ?: return

            val numberOfItems = listAdapter.count
            var totalItemsHeight = 0

            for (itemPos in 0..numberOfItems - 1) {
                // Passing null as convertView inflates a fresh row for each item; measure(0, 0) is
                // an unspecified measure spec, so each row reports its natural height.
                val item = listAdapter.getView(itemPos, null, listView)

                if (item != null) {
                    item.measure(0, 0)
                    totalItemsHeight += item.measuredHeight
                }
            }

            // Height is the sum of row heights plus one divider between each pair of rows plus
            // vertical padding, so the list can show every row without scrolling itself; any
            // exception, for example missing layout params, leaves the view unchanged.
            val totalDividersHeight = listView.dividerHeight * (listAdapter.count - 1)
            val totalPadding = listView.paddingTop + listView.paddingBottom

            val params = listView.layoutParams
            params.height = totalItemsHeight + totalDividersHeight + totalPadding

            listView.layoutParams = params
            listView.requestLayout()

        } catch (ignored: Exception) {
        }

    }

    fun comparePoints(p1: LatLng, p2: LatLng): Boolean {
        // Exact double comparison with no tolerance, so points differing only by rounding count as
        // different.
        return p1.latitude == p2.latitude && p1.longitude == p2.longitude
    }

    fun isMBTiles(filename: String): Boolean {
        try {
            val n = filename.lastIndexOf('.')
            // n > 0 excludes names that start with the dot; the comparison is case-insensitive, so
            // "map.MBTiles" gives true.
            if (n > 0) {
                val extension = filename.substring(n + 1).toLowerCase()
                return extension == "mbtiles"
            }

            return false
        } catch (e: Exception) {
            return false

        }

    }


    fun imageFromString(svgAsString: String?): Bitmap? {
        try {
            val svg = SVG.getFromString(svgAsString)

            // AndroidSVG reports -1 when the document gives no width or height, in which case 500
            // is used; fractional sizes are rounded up to whole pixels.
            val width = if (svg.documentWidth == -1f) 500f else svg.documentWidth
            val height = if (svg.documentHeight == -1f) 500f else svg.documentHeight

            val newBM = Bitmap.createBitmap(Math.ceil(width.toDouble()).toInt(),
                    Math.ceil(height.toDouble()).toInt(),
                    Bitmap.Config.ARGB_8888)
            val bmcanvas = Canvas(newBM)

            // Clear background to transparent
            bmcanvas.drawARGB(0, 0, 0, 0)

            // Render our document onto our canvas
            svg.renderToCanvas(bmcanvas)

            return newBM
        } catch (e: SVGParseException) {
            e.printStackTrace()
            return null
        }

    }

    @Throws(IOException::class)
    fun byteArrayFromInputStream(`is`: InputStream): ByteArray {
        val buffer = ByteArrayOutputStream()
        var nRead: Int
        val data = ByteArray(16384)

        nRead = `is`.read(data, 0, data.size)
        while (nRead != -1) {
            buffer.write(data, 0, nRead)
            nRead = `is`.read(data, 0, data.size)
        }

        buffer.flush()

        return buffer.toByteArray()
    }

    fun getFolderSize(dir: File?): Long {
        var size: Long = 0
        // Sums file lengths recursively; null, missing or unlistable directories contribute 0.
        if (dir != null && dir.exists() && dir.listFiles() != null) {
            for (file in dir.listFiles()) {
                size += if (file.isFile)
                    file.length()
                else
                    getFolderSize(file)
            }
        }
        return size
    }

    fun highlightText(originalText: String?, offset: Int, length: Int, color: String): Spanned? {
        if (originalText != null) {
            val end = length + offset
            try {
                // The end index is clamped to the text's length, and the chosen substring is
                // handed to the other overload, which colors every occurrence of it, not just the
                // one at offset: "abcabc" with offset 3 and length 3 highlights both "abc". An
                // out-of-range offset throws and falls back to the unhighlighted text.
                val textToChange = if (end >= originalText.length) {
                    originalText.substring(offset)
                } else {
                    originalText.substring(offset, end)
                }

                return highlightText(originalText, textToChange, color)
            } catch (iobe: Exception) {
                return Html.fromHtml(originalText)
            }
        }

        return null
    }


    fun highlightText(originalText: String?, textToHighlight: String, colorHex: String): Spanned? {

        var changedText: String

        if (originalText != null) {
            try {
                // textToHighlight is used as a regex pattern, so characters such as "." or "(" act
                // as pattern syntax, and "$" or "\" in the inserted text are read as replacement
                // syntax; an invalid pattern throws and falls back to the plain text parsed as
                // HTML.
                changedText = originalText.replace(textToHighlight.toRegex(), "<font color='$colorHex'>" + textToHighlight + "</font>")
                return Html.fromHtml(changedText)


            } catch (e: Exception) {
                return Html.fromHtml(originalText)
            }

        }
        return null
    }



    /**
     * Two conditions must both hold: the search app's package is installed, and among launcher
     * activities (ACTION_MAIN with CATEGORY_LAUNCHER) one has the voice-search activity's class
     * name. Both queries are subject to the platform's package visibility rules.
     */
    fun hasVoiceSearch(ctx: Context): Boolean {
        val main = Intent(Intent.ACTION_MAIN, null)
        main.addCategory(Intent.CATEGORY_LAUNCHER)

        val pInfos = ctx.packageManager.getInstalledPackages(0)

        val appList = ctx.packageManager.queryIntentActivities(main, 0)

        var isGoogleInstalled: Boolean
        isGoogleInstalled = false
        for (pInfo in pInfos) {
            val packageName = pInfo.applicationInfo.packageName
            if (packageName != null)
                if (packageName == "com.google.android.googlequicksearchbox") {
                    isGoogleInstalled = true
                    break
                }
        }

        // Skips the launcher scan when the package is missing, since the activity cannot exist
        // without it.
        if (!isGoogleInstalled) return false

        var isVoiceInstalled: Boolean
        isVoiceInstalled = false
        for (ri in appList) {
            val ai = ri.activityInfo
            if (ai != null && ai.name != null)
                if (ai.name == "com.google.android.googlequicksearchbox.VoiceSearchActivity") {
                    isVoiceInstalled = true
                    break
                }
        }

        return isVoiceInstalled

    }


}
