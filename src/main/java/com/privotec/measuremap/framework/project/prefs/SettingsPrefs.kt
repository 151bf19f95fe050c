/*
 * Keeps the app's user settings in one private SharedPreferences file, exposed through a single
 * shared instance. Each setting is a property delegated to DelegatedPreferences, which takes the
 * shared prefs and that setting's default value. Callers can watch for changes through
 * registerListener and unregisterListener, and can wipe every setting with clear. A few read-only
 * values are computed from stored settings or from the app's theme.
 */
package com.privotec.measuremap.framework.project.prefs

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.Logger
import org.jetbrains.anko.dip

class SettingsPrefs private constructor() {
    private val app = App.instance

    companion object {
        @JvmField
        val instance = SettingsPrefs()

        /**
         * Lets callers reach the shared instance through a method, while the field above is also
         * exposed directly.
         */
        fun getInstance() = instance

        private val DEF_HUE_AREA: Int
        private val DEF_HUE_LINE: Int

        /**
         * Both values are hues from Color.colorToHSV, which range from 0 to 360 and are cut down
         * to whole numbers. For example, a hue of 359.7 becomes 359. App.instance must already be
         * set when the companion first loads.
         */
        init {
            val hsv = FloatArray(3)
            Color.colorToHSV(App.instance.getPrimaryColor(), hsv)
            DEF_HUE_AREA = hsv[0].toInt()

            Color.colorToHSV(Color.parseColor("#f44444"), hsv)
            DEF_HUE_LINE = hsv[0].toInt()
        }
    }


    /**
     * Although this is lazy, the delegate on the next line reads prefs while the object is being
     * built. The file is therefore opened as soon as the instance is created.
     */
    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences(App.instance.packageName + ".SettingsPrefs", Context.MODE_PRIVATE)
    }

    var measureSystem: Int by DelegatedPreferences(prefs, 0)
    var distanceUnit: Int by DelegatedPreferences(prefs, 0)
    var areaUnit: Int by DelegatedPreferences(prefs, 0)
    var coordinateUnit: Int by DelegatedPreferences(prefs, 0)
    var mapType: Int by DelegatedPreferences(prefs, 0)
    /**
     * The default is read from defaultFillColor once, when the instance is created. A later change
     * to the theme does not change the default held here.
     */
    var areaColor: Int by DelegatedPreferences(prefs, defaultFillColor)
    var lineColor: Int by DelegatedPreferences(prefs, defaultStrokeColor)
    var lineWidth: Int by DelegatedPreferences(prefs, 6) //Stroke width
    var descriptionAlpha: Int by DelegatedPreferences(prefs, 255) //Label alpha
    var descriptionSize: Int by DelegatedPreferences(prefs, 15)
    var distanceAlpha: Int by DelegatedPreferences(prefs, 200) //distance alpha
    var distanceSize: Int by DelegatedPreferences(prefs, 10)
    var titleLabelSize: Int by DelegatedPreferences(prefs, 10)
    var isCrosshairTap: Boolean by DelegatedPreferences(prefs, true)
    var showIntermediateDistances: Boolean by DelegatedPreferences(prefs, true)
    var showPolygonTitleLabelBackground: Boolean by DelegatedPreferences(prefs, true)
    var showDescriptionLabelBackground: Boolean by DelegatedPreferences(prefs, true)
    var isPinSound: Boolean by DelegatedPreferences(prefs, true)
    var isSleepMode: Boolean by DelegatedPreferences(prefs, true)
    var showTransparentToolbar: Boolean by DelegatedPreferences(prefs, false)
    var useShortDistance: Boolean by DelegatedPreferences(prefs, false)
    var useShortArea: Boolean by DelegatedPreferences(prefs, false)
    var showUserLocation: Boolean by DelegatedPreferences(prefs, true)
    var showGeodesic: Boolean by DelegatedPreferences(prefs, false)
    var showBuildings: Boolean by DelegatedPreferences(prefs, false)
    var utmDatum: Int by DelegatedPreferences(prefs, 0)
    var downloadImagesWifiOnly: Boolean by DelegatedPreferences(prefs, false)
    /**
     * hasProVersion() is checked only once, at construction. If pro status changes while the app
     * runs, this default does not follow it.
     */
    var showCompassInPictures: Boolean by DelegatedPreferences(prefs, hasProVersion())
    var showScaleBar: Boolean by DelegatedPreferences(prefs, true)
    var showHdTiles: Boolean by DelegatedPreferences(prefs, false)
    var previewCrosshairOp: Boolean by DelegatedPreferences(prefs, true)
    var showRoads: Boolean by DelegatedPreferences(prefs, false)
    var spotIcon: Int by DelegatedPreferences(prefs, 0)
    var spotIconColor: Int by DelegatedPreferences(prefs, Color.GRAY)
    /**
     * dip turns 30 dp into pixels using the screen density at construction time, so this default
     * is stored in pixels.
     */
    var spotIconSize: Int by DelegatedPreferences(prefs, app.dip(30f))
    var pinIconSize: Int by DelegatedPreferences(prefs, app.dip(35f))
    var clusteringEnabled: Boolean by DelegatedPreferences(prefs, true)
    var showHelpbox: Boolean by DelegatedPreferences(prefs, true)
    var showPolygons: Boolean by DelegatedPreferences(prefs, true)
    var showSpots: Boolean by DelegatedPreferences(prefs, true)
    var showPins: Boolean by DelegatedPreferences(prefs, true)
    var showLabels: Boolean by DelegatedPreferences(prefs, true)
    var showHoles: Boolean by DelegatedPreferences(prefs, true)

    var showCrosshair: Boolean by DelegatedPreferences(prefs, true)

    var bufferJoinStyle: Int by DelegatedPreferences(prefs, 1)

    var defaultSpotIcon: Int by DelegatedPreferences(prefs, 0)

    var autoDownloadOfflineMaps: Boolean by DelegatedPreferences(prefs, true)
    var autoUpdateOfflineMaps: Boolean by DelegatedPreferences(prefs, true)

    var autoBackupCloudOnClose: Boolean by DelegatedPreferences(prefs, false)
    var currentTileProvider: Int by DelegatedPreferences(prefs, 0)
    var lastTileUpdate: Long by DelegatedPreferences(prefs, 0L)



    var exportPdf: Boolean by DelegatedPreferences(prefs, true)
    var exportPng: Boolean by DelegatedPreferences(prefs, true)
    var exportKml: Boolean by DelegatedPreferences(prefs, true)
    var exportGeoJson: Boolean by DelegatedPreferences(prefs, true)
    var exportCsv: Boolean by DelegatedPreferences(prefs, true)
    var exportDxf: Boolean by DelegatedPreferences(prefs, true)
    var exportGpx: Boolean by DelegatedPreferences(prefs, true)
    var exportMmp: Boolean by DelegatedPreferences(prefs, true)
    var exportTxt: Boolean by DelegatedPreferences(prefs, true)

    /**
     * This is true only when the transparent toolbar is turned on and mapType is 1 or 2. For
     * example, mapType 0 always gives false.
     */
    val darkToolbar: Boolean
        get() = showTransparentToolbar && (mapType == 1 || mapType == 2)

    /**
     * SharedPreferences keeps registered listeners only weakly, so the caller must hold its own
     * reference or the listener can be collected.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Removes every stored setting in this file. apply() updates memory at once and writes to disk
     * in the background.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    val defaultStrokeColor: Int
        get() = Color.parseColor("#f44444")

    /**
     * This getter logs each time it is read. It keeps the primary color's RGB and sets alpha to
     * 127, so 0xFF3F51B5 becomes 0x7F3F51B5, about half opaque.
     */
    val defaultFillColor: Int
        get() {
            val color = App.instance.getPrimaryColor()
            Logger.d("getDefaultFillColor", "getDefaultFillColor  $color")
            return Color.argb(127, Color.red(color), Color.green(color), Color.blue(color))
        }

}
