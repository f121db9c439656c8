/*
 * Turns Android connectivity data into a two-flag NetworkState, either read once or as a stream of
 * changes. Both paths go through toNetworkState, where connected means the network offers internet
 * and Wi-Fi means Wi-Fi or Ethernet transport. networkStateFlow keeps a default-network callback
 * registered for as long as it is collected.
 */
package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The device's default network as the download queues see it. */
data class NetworkState(
    val isConnected: Boolean,
    val isWifi: Boolean,
)

private val Context.connectivity: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * Null capabilities give both flags false, because the safe calls yield null and `== true` turns
 * that into false.
 */
private fun NetworkCapabilities?.toNetworkState() = NetworkState(
    isConnected = this?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
    isWifi = this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
        this?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true,
)

fun Context.activeNetworkState(): NetworkState {
    val connectivity = connectivity
    // With no active network the capabilities come back null, which toNetworkState reports as
    // disconnected.
    return connectivity.getNetworkCapabilities(connectivity.activeNetwork).toNetworkState()
}

/** The default network's state on every change (the current one is not emitted first). */
fun networkStateFlow(context: Context): Flow<NetworkState> = callbackFlow {
    val connectivity = context.connectivity
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // trySend does not suspend, so it can run on the callback's thread; a send that fails
            // is dropped.
            trySend(capabilities.toNetworkState())
        }

        override fun onLost(network: Network) {
            // A lost network has no capabilities to read, so the state is read again from
            // whichever network is active now.
            trySend(context.activeNetworkState())
        }
    }
    connectivity.registerDefaultNetworkCallback(callback)
    // Keeps the flow open until the collector cancels, then unregisters so the callback does not
    // outlive the collection.
    awaitClose { connectivity.unregisterNetworkCallback(callback) }
}
