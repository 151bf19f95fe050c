package com.privotec.measuremap.custom

import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.google.android.gms.maps.model.LatLng

/**
 * The ordered points of a polygon, linked as a ring through prev and next: each point's next is
 * the one after it and the last point's next is the first (a single point links to itself), as
 * the loader expects when it walks the stored nextId links back to the first point. index is set
 * by updateIndexes.
 */
class AwesomePointsList : Iterable<PolygonPoint> {

    private val list = ArrayList<PolygonPoint>()

    val size: Int
        get() = list.size

    val first: PolygonPoint?
        get() = list.firstOrNull()

    val last: PolygonPoint?
        get() = list.lastOrNull()

    /**
     * The positions of the points, in order, as a new list.
     */
    val points: MutableList<LatLng>
        get() = list.mapTo(ArrayList()) { it.position }

    operator fun get(index: Int): PolygonPoint = list[index]

    override fun iterator(): Iterator<PolygonPoint> = list.iterator()

    fun isNotEmpty(): Boolean = list.isNotEmpty()

    fun indexOf(point: PolygonPoint): Int = list.indexOf(point)

    fun getById(id: String): PolygonPoint? = list.firstOrNull { it.id == id }

    fun getAsLatLng(index: Int): LatLng = list[index].position

    fun add(point: PolygonPoint) {
        val first = first
        val last = last
        list.add(point)
        if (first == null || last == null) {
            link(point, point)
        } else {
            link(last, point)
            link(point, first)
        }
    }

    /**
     * Puts the point in front of indexPoint, or at the end when indexPoint is not in the list.
     */
    fun addBefore(point: PolygonPoint, indexPoint: PolygonPoint) {
        val i = list.indexOf(indexPoint)
        if (i < 0) {
            add(point)
            return
        }
        val prev = indexPoint.prev ?: indexPoint
        list.add(i, point)
        link(prev, point)
        link(point, indexPoint)
    }

    fun remove(point: PolygonPoint) {
        if (!list.remove(point)) return
        val prev = point.prev
        val next = point.next
        if (list.isNotEmpty() && prev != null && next != null) {
            link(prev, next)
        }
    }

    fun clear() {
        list.clear()
    }

    fun updateIndexes() {
        list.forEachIndexed { i, point -> point.index = i }
    }

    /**
     * Splits the ring along the line between the points at start and end (start <= end): the
     * first list goes from start to end, the second from end round to start, both ends in each.
     * The points are copies made for polygon1 and polygon2. A closed polygon's last point repeats
     * its first and is left out of the ring, so an index at that copy stands for the first point.
     */
    fun split(polygon1: AwesomePolygon, polygon2: AwesomePolygon, start: Int, end: Int): List<AwesomePointsList> {
        val first = first
        val last = last
        val count = if (first != null && last != null && size > 1 && first.equalsPosition(last)) size - 1 else size
        val half1 = AwesomePointsList()
        val half2 = AwesomePointsList()
        for (i in start..end) half1.add(list[i % count].deepClone(polygon1))
        for (i in end..start + count) half2.add(list[i % count].deepClone(polygon2))
        return listOf(half1, half2)
    }

    private fun link(from: PolygonPoint, to: PolygonPoint) {
        from.next = to
        to.prev = from
    }
}
