/*
 * Keeps geometries in three structures kept in step: a map from id to geometry, and separate
 * ordered lists of polygons and of spots. Every add goes through addToCache and every remove
 * through removeFromCache, which update the map and the matching list together. Reads by index
 * treat the collection as all polygons followed by all spots, while membership tests use the map's
 * values. compareAndSet compares this list with another, calling create on geometries that are new
 * and remove on ones that are gone. updateElevationAsync flattens polygon points and spots into
 * one list for ElevationApi.
 */
package com.privotec.measuremap.custom

import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.ElevationApi

class AwesomeGeometriesList : MutableList<BaseGeometry> {

    /**
     * Keyed by geometry id, so there is one entry per id and size counts distinct ids; adding a
     * geometry whose id is already present replaces the earlier one.
     */
    private val mCache: HashMap<String, BaseGeometry> = HashMap()
    /**
     * Kept in first-insertion order; a replacement with the same id keeps the old slot, so indexes
     * stay stable.
     */
    private val mutablePolygons: MutableList<AwesomePolygon>
    private val mutableSpots: MutableList<Spot>

    var currentGeometry : BaseGeometry? = null
    constructor() : super() {
        mutablePolygons = ArrayList<AwesomePolygon>()
        mutableSpots = ArrayList()

    }

    /**
     * Copies through add, so a null source gives an empty list and entries sharing an id collapse
     * to the last one.
     */
    constructor(toAdd: AwesomeGeometriesList?) : this() {
        toAdd?.forEach { add(it) }
    }

    override val size: Int
        get() = mCache.size

    fun getGeometry(gid: String): BaseGeometry? {
        return mCache[gid]
    }

    val polygons: List<AwesomePolygon>
        get() = mutablePolygons

    val spots: List<Spot>
        get() = mutableSpots

    /**
     * First polygon in insertion order whose isLocked is false; null when there are no polygons or
     * all are locked.
     */
    val currentPolygon: AwesomePolygon?
        get() {
            for(polygon in polygons) {
                if(!polygon.isLocked) {
                    return polygon
                }
            }
            return null
        }

    val polygonsCount: Int
        get() = polygons.size

    val spotsCount: Int
        get() = spots.size

    /**
     * Order sent is each polygon's points in polygon order, then the spots; results arrive only
     * through the callback.
     */
    fun updateElevationAsync(callback: ElevationApi.ElevationResultCallback) {
        val geoList : ArrayList<BasePoint> = ArrayList()
        for(polygon in polygons) {
            geoList.addAll(polygon.points)
        }
        geoList.addAll(spots)
        ElevationApi.updateElevationAsync(geoList, callback)
    }

    /**
     * Each element is checked with equals against the map's values, a linear scan per element; an
     * empty input returns true.
     */
    override fun containsAll(elements: Collection<BaseGeometry>): Boolean {
        elements.forEach {
            if (!mCache.containsValue(it))
                return false
        }
        return true
    }

    /**
     * Walks a snapshot of the map values in HashMap order, not the polygons-then-spots order of
     * get, and changes made through it do not reach this list.
     */
    override fun listIterator(): MutableListIterator<BaseGeometry> {
        return ArrayList(mCache.values).listIterator()
    }

    override fun listIterator(location: Int): MutableListIterator<BaseGeometry> {
        return ArrayList(mCache.values).listIterator(location)
    }

    private inner class ListItr(location: Int) : MutableListIterator<BaseGeometry> {
        private var currentGeo: BaseGeometry? = null
        private var location = -1
        private val mSize = size

        override fun hasNext(): Boolean {
            return location != mSize
        }

        override fun next(): BaseGeometry {
            val geo =
                if (location >= mutablePolygons.size)
                    mutableSpots[location - mutablePolygons.size]
                else
                    mutablePolygons[location]
            currentGeo = geo
            location++
            return geo
        }

        override fun hasPrevious(): Boolean {
            return location >= 0
        }

        override fun nextIndex(): Int {
            return location
        }

        override fun previous(): BaseGeometry {
            val geo =
                if (location >= mutablePolygons.size)
                    mutableSpots[location - mutablePolygons.size]
                else
                    mutablePolygons[location]
            currentGeo = geo
            location--
            return geo
        }

        override fun previousIndex(): Int {
            return location - 1
        }

        override fun add(element: BaseGeometry) {
            addToCache(element)
        }

        override fun set(element: BaseGeometry) {
            // No-op; required by the interface
        }

        override fun remove() {
            removeFromCache(currentGeo)
        }

        init {
            this.location = location
        }
    }

    /**
     * Returns null for an unknown id; the cast throws ClassCastException when the id belongs to a
     * spot.
     */
    fun getPolygon(pid: String): AwesomePolygon? {
        val baseGeo = getGeometry(pid)
        return baseGeo as AwesomePolygon?

    }

    // Creates the geometries that are new and removes the ones no longer present
    fun compareAndSet(newList: AwesomeGeometriesList): AwesomeGeometriesList {

        // contains relies on BaseGeometry equality, so a geometry that is equal but is a different
        // instance counts as already present.
        newList.forEach {
            if(!this.contains(it)) {
                it.create()
            }
        }

        // forEach runs over the snapshot from iterator(); it.remove() here is the geometry's own
        // remove, not removal from this list.
        this.forEach {
            if(!newList.contains(it)) {
                it.remove()
            }
        }
        // This list is left unchanged, so the caller must keep the returned list to hold the new
        // state.
        return newList
    }

    override fun add(element: BaseGeometry): Boolean {
        addToCache(element)
        return true
    }

    /**
     * The index is ignored; position is decided by addToCache by type and id.
     */
    override fun add(index: Int, element: BaseGeometry) {
        addToCache(element)
    }

    override fun addAll(index: Int, elements: Collection<BaseGeometry>): Boolean {
        elements.forEach {
            addToCache(it)
        }
        return true
    }

    override fun addAll(elements: Collection<BaseGeometry>): Boolean {
        elements.forEach {
            addToCache(it)
        }
        return true
    }

    /**
     * All three structures are cleared together so the map and lists cannot disagree.
     */
    override fun clear() {
        mCache.clear()
        mutablePolygons.clear()
        mutableSpots.clear()
    }

    override fun contains(element: BaseGeometry): Boolean {
        return mCache.containsValue(element)
    }

    /**
     * Example with 2 polygons and 3 spots: index 1 gives polygons[1], index 3 gives spots[3 - 2] =
     * spots[1].
     */
    override fun get(index: Int): BaseGeometry {
        if(index >= size)
            throw IndexOutOfBoundsException()
        return if(index < mutablePolygons.size)
            mutablePolygons[index]
        else
            mutableSpots[index - mutablePolygons.size]
    }

    override fun isEmpty(): Boolean {
        return mCache.isEmpty()
    }

    /**
     * The snapshot is taken up front, so removing through this iterator updates the list without
     * disturbing the iteration.
     */
    override fun iterator(): MutableIterator<BaseGeometry> {
        val itr = toArrayList().iterator()
        return object : MutableIterator<BaseGeometry> {
            private var last: BaseGeometry? = null
            override fun hasNext(): Boolean = itr.hasNext()
            override fun next(): BaseGeometry {
                val geo = itr.next()
                last = geo
                return geo
            }
            override fun remove() {
                removeFromCache(last)
                last = null
            }
        }
    }

    /**
     * Looks up by index, then removes by equality through remove.
     */
    override fun removeAt(index: Int): BaseGeometry {
        val geo = get(index)
        remove(geo)
        return geo
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<BaseGeometry> {
        return ArrayList()
    }

    override fun lastIndexOf(element: BaseGeometry): Int {
        return 0
    }

    override fun set(index: Int, geo: BaseGeometry): BaseGeometry {
        return geo
    }

    override fun indexOf(element: BaseGeometry): Int {
        return 0
    }

    override fun removeAll(elements: Collection<BaseGeometry>): Boolean {
        elements.forEach { remove(it) }
        return true
    }

    override fun retainAll(elements: Collection<BaseGeometry>): Boolean {
        return false
    }

    fun getById(gid: String): BaseGeometry? {
        return mCache[gid]
    }

    /**
     * Builds a new list in the same order that get uses, polygons first and then spots.
     */
    fun toArrayList(): ArrayList<BaseGeometry> {
        val arrayList : ArrayList<BaseGeometry> = ArrayList()
        arrayList.addAll(polygons)
        arrayList.addAll(spots)
        return arrayList
    }

    fun removeById(id: Int): BaseGeometry {
        // The parameter is used as an index into get, so an index at or past size throws
        // IndexOutOfBoundsException.
        val geo  = this[id]
        removeFromCache(geo)
        return geo
    }

    override fun remove(element: BaseGeometry): Boolean {
        val geo  = element
        return removeFromCache(geo)
    }

    // Replaces an entry with the same id, otherwise appends it
    private fun addToCache(geo: BaseGeometry?): Boolean {
        // A null geometry changes nothing and returns false.
        var isAdded = false
        geo?.also { theGeo ->
            val id = theGeo.id
            // The map is updated first, replacing any entry with the same id.
            mCache[id] = theGeo

            // The type field picks the list; the casts below throw if type disagrees with the
            // object's class.
            if (theGeo.type == BaseGeometry.TYPE_POLYGON) {
                val size = polygons.size
                // Linear search by id. Example: polygon ids [a, b]; adding a new b replaces index
                // 1, and set returns the old non-null element, so isAdded is true and no append
                // happens.
                for(i in 0 until size) {
                    if(polygons[i].id == id) {
                        isAdded = mutablePolygons.set(i, theGeo as AwesomePolygon) != null
                        break
                    }
                }
                if (!isAdded)
                    isAdded = mutablePolygons.add(theGeo as AwesomePolygon)
            } else {
                val size = spots.size
                for(i in 0 until size) {
                    if(spots[i].id == id) {
                        isAdded = mutableSpots.set(i, theGeo as Spot) != null
                        break
                    }
                }
                if (!isAdded)
                    isAdded = mutableSpots.add(theGeo as Spot)
            }
        }

        return isAdded
    }


    @Suppress("UNCHECKED_CAST")
    private fun removeFromCache(geo: BaseGeometry?): Boolean {
        // A null geometry changes nothing and returns false.
        var isRemoved = false
        geo?.also { theGeo ->
            mCache.remove(theGeo.id)
            if(theGeo.type == BaseGeometry.TYPE_POLYGON) {
                // The cast lets the typed list accept a BaseGeometry argument for remove.
                isRemoved = (mutablePolygons as MutableCollection<BaseGeometry>).remove(theGeo)
            } else {
                isRemoved = (mutableSpots as MutableCollection<BaseGeometry>).remove(theGeo)
            }
        }
        return isRemoved
    }


}
