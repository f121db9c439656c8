package eu.kanade.tachiyomi.data.track.mangaupdates

import eu.kanade.tachiyomi.data.track.BaseTracker
import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** MangaUpdates: signs in with user name and password; the session token is kept as the sign-in. */
class MangaUpdates(id: Long) : BaseTracker(id, "MangaUpdates") {

    private val api by lazy { MangaUpdatesApi(Injekt.get<NetworkHelper>().client) }

    override suspend fun login(username: String, password: String) {
        try {
            saveCredentials(username, api.authenticate(username, password))
        } catch (e: Throwable) {
            logout()
            throw e
        }
    }
}
