/*
 * An abstract map point that also serves as a cluster item. Its position, description, label,
 * label visibility and label size are held through ChangeDelegate property delegates, while
 * altitude, the marker and the visibility flags are plain fields. A move resets the altitude when
 * the coordinates change, stores a new position and then calls the subclass's update(). The text
 * label is created lazily by updateLabel. The marker reference is set and cleared by the marker
 * lifecycle callbacks.
 */
package com.privotec.measuremap.map.model

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.map.ChangeDelegate
import com.privotec.measuremap.map.ChangeDelegateNulllable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

abstract class BasePoint(id: String, type: Int): BaseGeometry(id, type),ClusterItem {
    override var position: LatLng by ChangeDelegate(LatLng(0.0,0.0))
    /**
     * Only meaningful for the position it was recorded at, so move sets it back to 0.0 whenever
     * latitude or longitude differs.
     */
    var altitude: Double = 0.0
    var description: String by ChangeDelegate("")
    var label: Label? by ChangeDelegateNulllable<Label>()
    var showInReport: Boolean = true
    var showLabelOnMap:Boolean by ChangeDelegate(false)
    var descriptionLabelSize: Int by ChangeDelegate(13)
    var marker: Marker? = null
    override var animateMarker: Boolean = true
    override var visible: Boolean = true
    override var icon: BitmapDescriptor? = null

    fun getLat():Double {
        return this.position.latitude
    }
    fun getLng():Double {
        return position.longitude

    }

    fun move(newLatLng: LatLng) {
        // Altitude is only valid for the original location
        if (newLatLng.latitude != this.getLat() || newLatLng.longitude != this.getLng()) altitude = 0.0
        position = LatLng(newLatLng.latitude, newLatLng.longitude)
        // Runs the subclass hook after the position is stored, so any refresh it does
        // (PolygonPoint rebuilds its label) sees the new coordinates.
        update()
    }

    /**
     * offsetX is added to latitude and offsetY to longitude, both in degrees. For example, (10.0,
     * 20.0) with offsets (0.5, -1.0) moves to (10.5, 19.0). Going through move resets the altitude
     * unless both offsets are zero.
     */
    fun moveOffset(offsetX:Double,offsetY:Double) {
        move(LatLng(position.latitude+offsetX,position.longitude+offsetY))
    }

    /**
     * Falls back to the point's own position while no label exists yet.
     */
    fun getDescriptionPosition():LatLng{
        label?.let{
            return it.position
        } ?: return position
    }

    /**
     * A null argument uses the point's position. The first call creates a Label with the point's
     * id. Every call then copies the current description and label size into it, so it must be
     * called again after either changes.
     */
    fun updateLabel(position: LatLng? = null) {
        val newPosition = position ?: this.position
        if (label == null) {
            label = Label(id, newPosition)
        }
        label?.position = newPosition
        label?.textSize = descriptionLabelSize
        label?.text = description
    }

    /**
     * Compares the coordinates with exact double equality and returns false for null; it ignores
     * id and altitude.
     */
    fun equalsPosition(other: BasePoint?): Boolean {
        return (other != null) &&  this.getLat() == other.getLat()&& this.getLng() == other.getLng()
    }
    override fun onMarkerCreated(marker: Marker) {
        this.marker = marker
    }
    override fun onMarkerDestroyed() {
        this.marker = null
    }

    override fun onCreatingMarker() {}

    /**
     * Property initializers run first, so this replaces the default 13 with the size stored in the
     * settings for every new point.
     */
    init {
        descriptionLabelSize = SettingsPrefs.getInstance().descriptionSize
    }

}
