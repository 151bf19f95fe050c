/*
 * Holds two steps that set state shared across the JVM: a default ProxySelector that sends every
 * connection not bound for this machine through a proxy on it, and a map clear done through the
 * core.
 */
package com.privotec.measuremap

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** State the tests share: no internet and a clean map (static state outlives a test). */
object TestState {
    /**
     * Keeps the tests off the internet, as on a device with no network: every http(s) connection the app opens (tiles,
     * Mapbox, map previews) is sent to a closed port of this machine and fails. Connections to this machine stay direct.
     */
    fun noInternet() = ProxySelector.setDefault(object : ProxySelector() {
        override fun select(uri: URI): List<Proxy> =
            if (uri.host == "localhost" || uri.host == "127.0.0.1") listOf(Proxy.NO_PROXY)
            else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

        // Failures are not recorded, so the same route is used on every retry.
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
    })

    /**
     * Clears what an earlier test of this JVM left on the map and in the database (the database instance outlives a test),
     * as the main screen's "clear map" does, once the screen has loaded the last session (its loader would draw it again).
     */
    fun clearMap(main: android.app.Activity) {
        val core = com.privotec.measuremap.main.App.getInstance().mmCore
        waitFor { core.map != null && !main.findViewById<android.view.View>(R.id.pbMainLoading).isShown }
        core.clearMap()
        core.clearTablesAndCache()
        // The test goes on only when both the geometry list and the current polygon are empty.
        waitFor { core.geometries.isEmpty() && core.currentPolygon == null }
    }
}
