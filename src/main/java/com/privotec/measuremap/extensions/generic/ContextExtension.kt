/*
 * Context helpers for screen size, opening the Play Store, apps and URLs, package and permission
 * checks, and the soft keyboard. goToMarket tries the store's market scheme first and falls back
 * through goToMarketUrl to openUrl. Both paths end in an ACTION_VIEW intent for the same package
 * id.
 */
package com.privotec.measuremap.extensions.generic

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Current display metrics in pixels, so width and height swap when the device rotates.
 */
fun Context.getWindowWidth(): Int = resources.displayMetrics.widthPixels

fun Context.getWindowHeight(): Int = resources.displayMetrics.heightPixels

/**
 * Opens the package's page in the Play Store app, or in the browser when no store app handles it.
 */
fun Context.goToMarket(pkg: String = packageName) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
    } catch (e: Exception) {
        // Any failure of the first startActivity, for example ActivityNotFoundException when no
        // store app is installed, leads here. An exception from the browser intent is not caught.
        goToMarketUrl(pkg)
    }
}

fun Context.goToMarketUrl(pkg: String) = openUrl("https://play.google.com/store/apps/details?id=$pkg")

/**
 * Starts the package's launcher activity; does nothing when it is not installed.
 */
fun Context.launchApp(pkg: String) {
    // getLaunchIntentForPackage is null both for a missing package and for one without a launcher
    // activity, and either case starts nothing.
    packageManager.getLaunchIntentForPackage(pkg)?.let { startActivity(it) }
}

fun Context.isPackageInstalled(pkg: String): Boolean = try {
    // The returned info is dropped; only whether the lookup throws matters.
    packageManager.getPackageInfo(pkg, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Throws ActivityNotFoundException when nothing can view the URL, and callers get no fallback from
 * here.
 */
fun Context.openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/**
 * True when every one of the permissions is granted.
 */
fun Context.checkPermissions(vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Checks WRITE_EXTERNAL_STORAGE alone. Because checkPermissions uses all, a call with no
 * permissions at all would return true.
 */
fun isStoragePermissionGranted(context: Context): Boolean =
        context.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Hides the soft keyboard shown for the window of the token, e.g. a view's windowToken.
 */
fun Context.hideSoftKeyboard(windowToken: IBinder?) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Runs the block with the fragment's activity while it is attached; null when it is not.
 */
inline fun <R> Fragment.withActivity(block: (FragmentActivity) -> R): R? = activity?.let(block)
