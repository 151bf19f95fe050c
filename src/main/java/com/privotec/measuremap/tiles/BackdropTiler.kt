/*
 * Places decoded tile images on a GoogleMap as ground overlays, reusing overlays that have moved
 * out of the visible region before adding new ones. createGroundOverlay runs on the main
 * dispatcher and asks findReusableGroundOverlay for an overlay whose bounds miss the viewport. It
 * moves and re-images that overlay, or falls back to createNewOverlay, which adds a map overlay
 * and records it in the shared overlays list. clearUnused, clearCacheAndRemoveOverlays and
 * clearCache prune that list, and only the first two also remove overlays from the map.
 */
package com.privotec.measuremap.tiles

import android.graphics.BitmapFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Tile
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BackdropTiler(private val mMap: GoogleMap) {

    /**
     * Holds every overlay added by createNewOverlay, in insertion order; reuse and pruning both
     * scan it.
     */
    private val overlays = ArrayList<TileGroundOverlay>()
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope's other jobs, and
     * Dispatchers.Main keeps the map calls on the main thread.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun getBackdropCount(): Int {
        return overlays.size
    }

    /**
     * The lock covers only launching the coroutine; the launched body runs later on the main
     * thread, after the lock is released.
     */
    @Synchronized
    fun createGroundOverlay(x: Int, y: Int, zoom: Int, t: Tile, bounds: LatLngBounds,
                            callback: ((TileGroundOverlay?) -> Unit)? = null): Job = mainScope.launch {
        // The tile must carry data, otherwise the non-null assertion throws inside the coroutine.
        val data = t.data!!
        val bm = BitmapFactory.decodeByteArray(data, 0, data.size)
        val img = BitmapDescriptorFactory.fromBitmap(bm)

        // reuse an overlay that is off screen, otherwise add a new one
        var ret: TileGroundOverlay? = findReusableGroundOverlay()
        if (ret == null) {
            ret = createNewOverlay(x, y, zoom, bounds, img)
        } else {
            try {
                // While taken is set, clearUnused skips this overlay; the flag is cleared once the
                // new position and image are in place.
                ret.setTaken(true)

                ret.setX(x)
                ret.setY(y)
                ret.setZoom(zoom)

                val img1 = img

                val g1 = ret.getGroundOverlay()
                g1.setPositionFromBounds(bounds)
                g1.setImage(img1)

                ret.setTaken(false)

            } catch (iae: IllegalArgumentException) {
                // If the map rejects the reposition or image, a fresh overlay is added instead.
                ret = createNewOverlay(x, y, zoom, bounds, img)
            }
        }

        // The descriptor refers to the bitmap, so it is freed only once the overlay has its image.
        bm?.recycle()

        // The callback receives null when createNewOverlay could not add an overlay.
        callback?.let { it(ret) }
    }


    /**
     * Returns null when the image is null, when the map returns no overlay, or when adding throws;
     * only a successful add grows the overlays list.
     */
    internal fun createNewOverlay(x: Int, y: Int, zoom: Int, bounds: LatLngBounds, img: BitmapDescriptor?): TileGroundOverlay? {
        var ret: TileGroundOverlay? = null
        if (img != null) {
            try {
                val goo = GroundOverlayOptions()
                        .visible(true)
                        .zIndex(1f)
                        .clickable(false)
                        .positionFromBounds(bounds)
                        .image(img)
                val groundOverlay = mMap.addGroundOverlay(goo)

                if (groundOverlay != null) {
                    ret = TileGroundOverlay(groundOverlay, x, y, zoom)
                    overlays.add(ret)
                }
            } catch (e: Exception) {
                // we ignore any exception
                e.printStackTrace()
            }
        }
        return ret
    }

    @Synchronized
    internal fun findReusableGroundOverlay(): TileGroundOverlay? {
        var ret: TileGroundOverlay? = null
        // The first overlay in list order whose bounds do not intersect the current viewport is
        // returned, or null if every overlay is still at least partly visible.
        val bbox = mMap.projection.visibleRegion.latLngBounds
        for (go in overlays) {
            val goBounds = go.getGroundOverlay().bounds
            if (!SphericalUtil.intersects(bbox, goBounds)) {
                ret = go
                break
            }
        }

        return ret
    }

    @Synchronized
    fun clearUnused() {
        val bbox = mMap.projection.visibleRegion.latLngBounds

        val iterator = overlays.listIterator()
        while (iterator.hasNext()) {
            val go = iterator.next()

            // Overlays being repositioned or already removed are left alone.
            if (!go.isTaken() && !go.isRemoved()) {
                val goBounds = go.getGroundOverlay().bounds
                if (!SphericalUtil.intersects(bbox, goBounds)) {
                    // The removed flag is set before the map overlay is removed, and
                    // iterator.remove drops the entry without disturbing the loop.
                    go.setRemoved(true)
                    go.getGroundOverlay().remove()
                    iterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun clearCacheAndRemoveOverlays() {
        for (go in overlays) {
            go.getGroundOverlay().remove()
        }
        // The list is cleared only after each overlay has been taken off the map.
        overlays.clear()
    }

    @Synchronized
    fun clearCache() {
        // Forgets the overlays without removing them from the map, so they stay drawn but this
        // class can no longer reuse or clear them.
        overlays.clear()
    }
}
