/*
 * A vertex of a PolygonDataModel2. Its neighbours are found by its place in the parent's points
 * list, treated as a closed ring. Angle, azimuth and edge lengths are computed with SphericalUtil.
 * The setters never move points directly: they compute a new location and ask the parent's
 * movePoint to apply it. Without a parent, the neighbours are null, the getters return 0.0 or -1
 * and the setters do nothing.
 */
package com.privotec.measuremap.map.model

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil

class PolygonPoint (id:String,  val parent: PolygonDataModel2?,latLng:LatLng) : BasePoint(id, GeometryType.POINT) {
    init {
        // Runs after BasePoint's init, so the position delegate receives the real coordinates.
        position = latLng
    }
    override fun makeIcon(): BitmapDescriptor? {
        return null
    }

    override fun update() {
        updateLabel()
    }

    /**
     * Starts at -1; getIndexDeep ignores this field and looks the point up in the parent list
     * instead.
     */
    var index:Int = -1

    /**
     * Rebuilt on each access so the options always carry the current position, drawn at z-index
     * 105 and not draggable.
     */
    override val options: MarkerOptions get() {
        val options: MarkerOptions =
            MarkerOptions().position(position).zIndex(105F).draggable(false)
        return options
    }

    fun getAngle():Double {
        val next: PolygonPoint? = getNext()
        val prev: PolygonPoint? = getPrev()
        return if (next == null || prev == null) {
            0.0
        } else SphericalUtil.computeAngle(
            prev.position,
            position,
            next.position
        )
    }

    /**
     * Keeps this point fixed and moves the next point, keeping the length of the edge to it. The
     * heading is taken from this point toward the previous one, minus the angle. For example, with
     * a heading of 90 to the previous point and an angle of 30, the next point is placed at
     * heading 60.
     */
    fun setAngle(angle: Double) {
        val prev: PolygonPoint? = getPrev()
        if (prev == null) {
        } else {
            val heading: Double = SphericalUtil.computeHeading360(
                position, prev.position
            ) - angle
            val newPosition: LatLng? = SphericalUtil.computeOffset(
                position,
                getDistanceToNext(),
                heading
            )
            val nextPoint = getNext()
            if (newPosition != null && nextPoint != null) {
                parent?.movePoint(nextPoint, newPosition)
            }
        }
    }

    fun getAzimuth():Double {
        val prev: PolygonPoint? = getPrev()
        return if (prev != null) SphericalUtil.computeHeading360(
            prev.position,
            position
        ) else 0.0
    }

    /**
     * Moves this point itself, not its neighbour, to lie at the same distance from the previous
     * point along the given azimuth, measured from that previous point.
     */
    fun setAzimuth(azimuth: Double) {
        val prevPoint = getPrev()
        if (prevPoint != null) {
            val newPosition: LatLng? = SphericalUtil.computeOffset(
                prevPoint.position,
                getDistanceToPrevious(),
                azimuth
            )
            parent?.movePoint(this,newPosition!!)
        }
    }

    // The polygon is closed: the first point's previous is the last point
    fun getPrev():PolygonPoint? {
        parent?.let{
            val index: Int = it.points.indexOf(this)
            // Wraps around: with four points, index 0 gives index 3.
            val prev: Int = if (index == 0) it.points.size - 1 else index - 1
            return it.points.getItem(prev)
        }
        return null
    }

    // The polygon is closed: the last point's next is the first point
    fun getNext():PolygonPoint? {
        parent?.let{
            val index: Int = it.points.indexOf(this)
            // With four points, index 3 wraps to index 0.
            val next: Int = if (index == it.points.size - 1) 0 else index + 1
            return it.points.getItem(next)
        }
        return null
    }

    fun getDistanceToPrevious():Double {
        val prev: PolygonPoint? = getPrev()
        return if (prev != null) SphericalUtil.computeDistanceBetween(
            prev.position,
            position
        ) else 0.0
    }

    fun getDistanceToNext():Double {
        val next: PolygonPoint? = getNext()
        return if (next != null) SphericalUtil.computeDistanceBetween(
            position,
            next.position
        ) else 0.0
    }

    fun getParentId():String?{
        parent?.let{
            return parent.id
        }
        return null
    }

    /**
     * Looks the point up in the parent's list on every call, so the result follows reordering; it
     * returns -1 without a parent.
     */
    fun getIndexDeep():Int{
        parent?.let{
            return parent.points.indexOf(this)
        }
        return -1
    }

}
