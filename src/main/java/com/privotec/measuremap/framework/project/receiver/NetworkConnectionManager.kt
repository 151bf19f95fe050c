package com.privotec.measuremap.framework.project.receiver

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Notify of network connectivity changes.
 *
 * @property context Context used to reach the connectivity service.
 * @property listener Receiver of network connectivity changes.
 */
class NetworkConnectionManager(
    val context: Context,
    val listener: Listener
) : ConnectivityManager.NetworkCallback() {

    /**
     * Listener for network connectivity changes.
     */
    interface Listener {
        /**
         * Indicates a change that the network is available.
         */
        fun onAvailable()
        /**
         * Indicates a change that the network is losing.
         */
        fun onLosing()
        /**
         * Indicates a change that the network is lost.
         */
        fun onLost()
        /**
         * Indicates a change that the network is unavailable.
         */
        fun onUnavailable()
    }

    companion object {
        private const val STATE_AVAILABLE = 1
        private const val STATE_UNAVAILABLE = 2
        private const val STATE_LOSING = 3
        private const val STATE_LOST = 4
    }

    /**
     * SupervisorJob keeps one failing listener call from cancelling the scope and so stopping
     * later notifications.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Starts as available, so the first onAvailable after enable() is swallowed and the listener
     * hears nothing until some other state has been seen.
     */
    private var lastState = STATE_AVAILABLE
    /**
     * Networks that match the request and are currently available.
     */
    private val availableNetworks = mutableSetOf<Network>()
    /**
     * A network that carries either cellular or Wi-Fi transport matches this request.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    /**
     * Start listening for network connectivity changes.
     */
    fun enable() {
        availableNetworks.clear()
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(networkRequest, this)
    }

    /**
     * Stop listening for network connectivity changes.
     */
    fun disable() {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(this)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        availableNetworks.add(network)

        // Repeated callbacks of the same kind, such as onAvailable for each network that matches,
        // are collapsed into one listener call per change of state.
        if (lastState != STATE_AVAILABLE) {
            // The callback runs on a framework thread, so listener calls are posted to the main
            // thread. Because lastState is set outside the coroutine, the next callback's check
            // sees it at once.
            mainScope.launch {
                listener.onAvailable()
            }
            lastState = STATE_AVAILABLE
        }
    }

    /**
     * The framework only calls this for requestNetwork, not registerNetworkCallback, so with
     * enable() this path is never reached.
     */
    override fun onUnavailable() {
        super.onUnavailable()

        if (lastState != STATE_UNAVAILABLE) {
            mainScope.launch {
                listener.onUnavailable()
            }
            lastState = STATE_UNAVAILABLE
        }
    }

    /**
     * Unlike the other callbacks, the state is set to losing even when it already was, which
     * leaves the outcome unchanged because the guard already skipped the repeat.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)

        if (lastState != STATE_LOSING) {
            mainScope.launch {
                listener.onLosing()
            }
        }
        lastState = STATE_LOSING
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        availableNetworks.remove(network)

        if (availableNetworks.isNotEmpty()) {
            if (lastState != STATE_AVAILABLE) {
                mainScope.launch {
                    listener.onAvailable()
                }
                lastState = STATE_AVAILABLE
            }
        } else if (lastState != STATE_LOST) {
            mainScope.launch {
                listener.onLost()
            }
            lastState = STATE_LOST
        }
    }
}
