/*
 * Derives feature tiers from the version identifier stored in app preferences, which is read again
 * on every access.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.framework.project.prefs.AppPrefs

val currentVersion
    get() = AppPrefs.instance.currentVersion

/**
 * Any identifier other than the two listed, including unknown ones, counts as pro.
 */
fun hasProVersion(): Boolean =
    currentVersion != "com.privotec.measuremaplite" && currentVersion != "com.privotec.measuremap"

fun hasFullVersion(): Boolean =
        currentVersion == "com.privotec.agromeasuremappro" || currentVersion == "com.privotec.wheelitoff"

fun hasVersion(version: String): Boolean = currentVersion == version
