/*
 * Models a map point shown as a marker with a chosen icon and colour, plus a text label, and
 * persists it through mmCore.saveGeometry. Most setters change the marker options or the label and
 * then call saveToDB, which writes only while canSave is true and the spot is created or hidden.
 * The constructor and loadFromData turn saving off around their setup so that intermediate states
 * are not written.
 */
package com.privotec.measuremap.model.map

import android.content.Context

import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.SpotData
import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.BitmapHolder
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class Spot : BasePoint {

    var spotIconId = DEFAULT_ICON
        private set
    var spotIconColor = SettingsPrefs.instance.spotIconColor
    /**
     * Stored by setSpotIcon and copied by deepClone; the colour overload of setSpotIcon always
     * stores '0'.
     */
    private var customIconChar = ' '

    /**
     * The getter returns "" when the marker title is null; the setter also rebuilds the label and
     * saves without an undo checkpoint.
     */
    override var name: String
        get() = options.title ?: ""
        set(name) {
            this.options.title(name)
            initDescriptionLabel(name, latitude, longitude)
            this.descriptionLabel?.setTitle(name, true)
            saveToDB(false)
        }
    override val type = BaseGeometry.TYPE_SPOT
    /**
     * Read from settings on each access, so a changed size applies at the next generateIcon.
     */
    private val spotIconSize: Int
        get() = SettingsPrefs.instance.spotIconSize

    override fun getSnippet(): String =
            SNIPPET

    /**
     * Saving is disabled so that the saveToDB inside setSpotIcon does not write during
     * construction.
     */
    constructor(id: String, latitude: Double, longitude: Double, altitude: Double, descText: String, iconId: Int) : super(id, latitude, longitude, altitude, descText, initOptions = true) {
        disableSaveToDB()
        this.visible = SettingsPrefs.instance.showSpots
        setSpotIcon(iconId)
        enableSaveToDB()
    }

    constructor(point: LatLng) : this("NO_ID", point.latitude, point.longitude, -2.0, "", DEFAULT_ICON)

    constructor(point: LatLng, altitude: Double) : this("NO_ID", point.latitude, point.longitude, altitude, "", DEFAULT_ICON)

    @JvmOverloads
    constructor(spotIconId: Int = DEFAULT_ICON) : this("NO_ID", Double.NaN, Double.NaN, -2.0, "", spotIconId)

    /**
     * The name is assigned after construction, so its setter runs on the copy and goes through
     * saveToDB.
     */
    override fun deepClone(): Spot =
            Spot(id, latitude, longitude, altitude, descriptionText, spotIconId).also {
                it.name = this.name
                it.customIconChar = this.customIconChar
                it.showInReport = this.showInReport
                it.showDescription = this.showDescription
                it.address = this.address
            }

    /**
     * Replaces the options with a visible, non-draggable marker at the current position;
     * Z_INDEX_POINT (105) keeps it under description labels (106).
     */
    override fun setDefaultOptions() {
        options.set(MarkerOptions().visible(true).draggable(false)
                .position(LatLng(latitude, longitude))
                .snippet(getSnippet())
                .zIndex(Z_INDEX_POINT)
        )
        initDescriptionLabel(name)
    }

    /**
     * updateIcon is ignored; only the text changes, saved without an undo checkpoint.
     */
    override fun setDescription(desc: String, updateIcon: Boolean) {
        descriptionText = desc
        saveToDB(false)
    }

    /**
     * Creates the label at the given position if none exists, otherwise moves it; the save adds an
     * undo checkpoint.
     */
    fun setNameLabelPosition(latitude: Double, longitude: Double) {
        Logger.i(TAG, "setNameLabelPosition - (name=$name; latitude=$latitude; longitude=$longitude)")
        if (descriptionLabel == null) initDescriptionLabel(name, latitude, longitude)
        else descriptionLabel?.position = LatLng(latitude, longitude)

        saveToDB()
    }

    fun setNameLabelVisible(visible: Boolean) {
        Logger.i(TAG, "setNameLabelVisible - (name=$name; visible=$visible)")
        showDescription = visible

        // The label is read once; a label created here keeps its default background
        val label = descriptionLabel
        label?.apply {
            setTitle(this@Spot.name, true)
            this.visible = visible
            setTitle(this@Spot.name, true)
        } ?: initDescriptionLabel(name, latitude, longitude)
        label?.hasBackground = showLabelBackground

        saveToDB(false)
    }

    /**
     * The default colour is the current one, so omitting it keeps the colour.
     */
    fun setSpotIcon(iconId: Int, color: Int = spotIconColor) {
        this.spotIconColor = color
        setSpotIcon(iconId, '0')
    }

    /**
     * The icon is redrawn before saving, and the save adds an undo checkpoint.
     */
    fun setSpotIcon(iconId: Int, customChar: Char) {
        this.spotIconId = iconId
        this.customIconChar = customChar
        updateIcon()
        saveToDB()
    }

    /**
     * A selected spot always shows the fixed selected drawable, ignoring icon id and colour; both
     * sizes are spotIconSize.
     */
    override fun generateIcon(): BitmapDescriptor? =
            if (selected) BitmapHolder.getBitmapFromResource(app as Context, R.drawable.ic_spot_selected, spotIconSize, spotIconSize)
            else SpotIconFetcher.getBitmap(app as Context, spotIconId, spotIconSize, spotIconSize, spotIconColor)

    override fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)?) {
        // A visible spot that is not yet created is not written; for example, canSave true,
        // isCreated false and visible true skips the save.
        if ((isCreated || !visible) && canSave) mmCore.saveGeometry(this, addUndoCheckpoint, callback)
    }

    override fun loadFromData(data: GeometryData) {
        // Any data that is not SpotData throws ClassCastException here.
        val spotData = (data as SpotData)

        // Set directly, not via disableSaveToDB, so every setter below skips writing.
        canSave = false
        id = data.id
        move(LatLng(spotData.latitude, spotData.longitude), false, false)
        altitude = spotData.altitude
        showLabelBackground = spotData.showLabelBackground

        val spotIconId = spotData.iconId
        val spotIconColor = spotData.iconColor

        setSpotIcon(spotIconId, spotIconColor)

        name = spotData.name
        setNameLabelVisible(spotData.showName)
        // After the name and the label's visibility, whose setters write the name over the label's
        // text: the label shows the description, as create() makes it.
        initDescriptionLabel(spotData.description)
        setNameLabelPosition(spotData.descriptionLabelPosition.latitude, spotData.descriptionLabelPosition.longitude)

        showInReport = spotData.showInReport
        // Re-enabled directly, so no pending saveAfter is flushed here.
        canSave = true
    }

    companion object {

        const val DEFAULT_ICON = 0
        private const val TAG = "SPOT"
        /**
         * Returned by getSnippet and set as the marker snippet.
         */
        const val SNIPPET = "isSpotPoint"
    }

}
