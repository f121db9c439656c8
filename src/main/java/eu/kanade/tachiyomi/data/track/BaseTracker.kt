package eu.kanade.tachiyomi.data.track

import eu.kanade.domain.track.service.TrackPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A tracker whose sign-in is kept in [TrackPreferences] as a user name and a password (or the
 * token that stands for it). Trackers that sign in through their own page in the browser
 * ([authUrl]) finish the sign-in where that page sends the user back.
 */
abstract class BaseTracker(override val id: Long, override val name: String) : Tracker {

    protected val trackPreferences: TrackPreferences by lazy { Injekt.get<TrackPreferences>() }

    /** The page where the user allows the app, for trackers that sign in in the browser. */
    open val authUrl: String? = null

    override val isLoggedIn: Boolean
        get() = getUsername().isNotEmpty() && getPassword().isNotEmpty()

    override fun isLoggedInFlow(): Flow<Boolean> =
        combine(
            trackPreferences.trackUsername(this).changes(),
            trackPreferences.trackPassword(this).changes(),
        ) { username, password -> username.isNotEmpty() && password.isNotEmpty() }

    override fun getUsername(): String = trackPreferences.trackUsername(this).get()

    fun getPassword(): String = trackPreferences.trackPassword(this).get()

    fun saveCredentials(username: String, password: String) {
        trackPreferences.setCredentials(this, username, password)
    }

    override suspend fun login(username: String, password: String) {
        throw UnsupportedOperationException("$name signs in through its page")
    }

    override fun logout() {
        trackPreferences.setCredentials(this, "", "")
        trackPreferences.trackToken(this).delete()
    }
}
