package com.dorsadex.android.custom

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources

/**
 * Gives the heights of the system bars, read from the framework's own dimensions, so that views
 * drawn behind a translucent status or navigation bar can be padded clear of it. Without an
 * activity the system resources are read.
 */
class SystemBarTintManager(activity: Activity?) {

    val config = SystemBarConfig(activity?.resources ?: Resources.getSystem())

    class SystemBarConfig(private val res: Resources) {

        val statusBarHeight: Int = dimension("status_bar_height")

        val navigationBarHeight: Int = dimension(
            if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height"
            else "navigation_bar_height_landscape"
        )

        /**
         * 0 when the framework has no dimension of that name.
         */
        private fun dimension(name: String): Int {
            val id = res.getIdentifier(name, "dimen", "android")
            return if (id != 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
