/*
 * Turns coordinates into one comma-joined address string through the platform Geocoder and keeps
 * results in a bounded in-memory map keyed by "latitude-longitude". loadAddress runs the lookup on
 * a background thread with doAsync and hands the result to its callback on the UI thread. The
 * TextView overload tries the cache first, shows a searching message, then writes the result into
 * both the point and the view, or shows a red failure text. Every non-empty geocoder result is
 * stored by getAddress, so later cache lookups with the same coordinate strings hit.
 */
package com.privotec.measuremap.custom

import android.graphics.Color
import android.location.Geocoder
import android.widget.TextView

import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BasePoint
import com.google.android.gms.maps.model.LatLng

import java.util.HashMap
import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object AddressGetter {
    private val mLock = Object()
    private val mAddressCache = HashMap<String, String>()
    /**
     * Eviction starts only once the size exceeds this, so the map can hold up to 201 entries.
     */
    private val maxItemsCache = 200

    fun getAddressFromCache(point: BasePoint): String? = getAddressFromCache(point.latitude, point.longitude)
    fun getAddressFromCache(position: LatLng): String? = getAddressFromCache(position.latitude, position.longitude)
    /**
     * The key is built from the doubles' string forms. Latitude 48.1 with longitude -11.5 gives
     * "48.1--11.5", and the lookup matches only that exact text.
     */
    fun getAddressFromCache(latitude: Double, longitude: Double) = mAddressCache["$latitude-$longitude"]

    private fun saveAddress(key: String, address: String) {
        val cache = mAddressCache
        synchronized(mLock) {
            // Evict one entry once the cache is over its limit
            if (cache.size > maxItemsCache) {
                // The removed key is the first one in HashMap iteration order, which does not
                // follow insertion order.
                with(cache.keys.iterator()) {
                    cache.remove(next())
                }
            }
            cache.put(key, address)
        }
    }

    fun loadAddress(point: BasePoint, textView: TextView) {
        val cachedAddress = getAddressFromCache(point)
        if (cachedAddress != null) {
            point.address = cachedAddress
            cachedAddress.apply { textView.text = this }
        } else {
            val app = App.getInstance()

            with(textView) {
                // The color is reset because an earlier failed lookup on this view may have left
                // it red.
                setTextColor(app.getPrimaryColor())
                text = app.getString(R.string.searching_address)
                loadAddress(point.latitude, point.longitude) {
                    // A null result covers both an exception and an empty geocoder answer.
                    it?.let {
                        point.address = it
                        setTextColor(app.getPrimaryColor())
                        text = it
                    } ?: run {
                        setTextColor(Color.RED)
                        text = app.getString(R.string.no_address)
                    }
                }
            }
        }
    }

    fun loadAddress(point: LatLng, callback: ((String?) -> Unit)) = loadAddress(point.latitude, point.longitude, callback)

    fun loadAddress(latitude: Double, longitude: Double, callback: ((String?) -> Unit)) {
        doAsync {
            val address = getAddress(latitude, longitude, Locale.getDefault())

            uiThread { callback(address) }
        }
    }

    fun getAddress(latitude: Double, longitude: Double, locale: Locale): String? {
        try {
            // Only one result is requested, and a null list is skipped by the safe call.
            Geocoder(App.getInstance(), locale).getFromLocation(latitude, longitude, 1)?.let {
                with(it) {
                    if (isNotEmpty()) {
                        val address = get(0)
                        var fullAddress = ""

                        for (i in 0..address.maxAddressLineIndex) {
                            fullAddress += address.getAddressLine(i)
                            if (i < address.maxAddressLineIndex) fullAddress += ","
                        }

                        saveAddress("$latitude-$longitude", fullAddress)

                        return fullAddress
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached when the list is empty or the geocoder throws; any exception is swallowed.
        return null
    }
}
