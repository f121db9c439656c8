package eu.kanade.tachiyomi.data.download

import eu.kanade.tachiyomi.util.system.NetworkState

/** Whether a download queue may run on the current network. */
enum class DownloadNetworkStatus {
    Available,
    NoNetwork,
    NoWifi,
}

fun NetworkState.toDownloadNetworkStatus(downloadOnlyOverWifi: Boolean): DownloadNetworkStatus = when {
    !isConnected -> DownloadNetworkStatus.NoNetwork
    downloadOnlyOverWifi && !isWifi -> DownloadNetworkStatus.NoWifi
    else -> DownloadNetworkStatus.Available
}
