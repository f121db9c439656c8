package eu.kanade.tachiyomi.data.download

import eu.kanade.tachiyomi.util.system.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Test

/** When a download queue may run: a connection is needed, and Wi-Fi too while "only over Wi-Fi" is on. */
class DownloadNetworkStatusTest {

    @Test
    fun statusFollowsConnectionAndWifiPreference() {
        val offline = NetworkState(isConnected = false, isWifi = false)
        val mobile = NetworkState(isConnected = true, isWifi = false)
        val wifi = NetworkState(isConnected = true, isWifi = true)
        assertEquals(DownloadNetworkStatus.NoNetwork, offline.toDownloadNetworkStatus(downloadOnlyOverWifi = false))
        assertEquals(DownloadNetworkStatus.NoWifi, mobile.toDownloadNetworkStatus(downloadOnlyOverWifi = true))
        assertEquals(DownloadNetworkStatus.Available, mobile.toDownloadNetworkStatus(downloadOnlyOverWifi = false))
        assertEquals(DownloadNetworkStatus.Available, wifi.toDownloadNetworkStatus(downloadOnlyOverWifi = true))
    }
}
