/*
 * Keeps objects in a process-wide map under increasing ids, so only code in the same process can
 * take them back.
 */
package com.privotec.measuremap.framework.generic

/**
 * Hands an object to another screen of the same process by an id, where an intent extra would
 * have to parcel it: put keeps it until take returns and forgets it.
 */
object ObjectHolder {
    private var lastId = 0
    private val objects = HashMap<Int, Any>()

    fun put(obj: Any): Int {
        // Ids start at 1 and are never reused; an object that is never taken stays referenced.
        objects[++lastId] = obj
        return lastId
    }

    /**
     * Null when nothing is held under the id, e.g. after the process was restarted.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> take(id: Int): T? = objects.remove(id) as T?
}
