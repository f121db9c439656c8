package eu.kanade.tachiyomi.data.track.shikimori

import eu.kanade.tachiyomi.data.track.BaseTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Shikimori: signs in through its page in the browser (ShikimoriLoginActivity takes the code); the
 * app's one [ShikimoriApi] keeps the token.
 */
class Shikimori(id: Long) : BaseTracker(id, "Shikimori") {

    val api: ShikimoriApi by lazy { Injekt.get<ShikimoriApi>() }

    override val authUrl: String get() = api.authUrl()

    override val isLoggedIn: Boolean get() = api.oauth != null

    override fun isLoggedInFlow(): Flow<Boolean> =
        Injekt.get<PreferenceStore>().getString(TOKEN_KEY).changes().map { api.oauth != null }

    override fun logout() {
        api.logout()
    }

    companion object {
        const val TOKEN_KEY = "track_token_shikimori"
    }
}
