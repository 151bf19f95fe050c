/*
 * A text label that is itself a LABEL-type geometry and cluster item, with a position independent
 * of the point it describes. update and onCreatingMarker do nothing and makeIcon returns whatever
 * icon was assigned, so the owner must set the icon, text and textSize.
 */
package com.privotec.measuremap.map.model

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem

class Label (id:String,
             position: LatLng
) : BaseGeometry(id, GeometryType.LABEL), ClusterItem {
    override var position: LatLng = position

    var marker: Marker? = null

    override var icon: BitmapDescriptor? = null

    var textSize:Int = 13
    var text:String = ""

    /**
     * A single MarkerOptions instance created once, unlike PolygonPoint, which builds new options
     * on every access.
     */
    override val options: MarkerOptions = MarkerOptions()
    override var visible: Boolean = true
    override var animateMarker: Boolean = true

    override fun onMarkerCreated(marker: Marker) {
        this.marker = marker
    }

    override fun onMarkerDestroyed() {
        this.marker = null
    }

    override fun makeIcon(): BitmapDescriptor? {
        return icon
    }

    override fun onCreatingMarker() {

    }

    override fun update() {

    }
}
