package eu.kanade.tachiyomi.data.track.tmdb

import eu.kanade.tachiyomi.data.track.BaseTracker

/** TMDB: signs in through its page in the browser. */
class Tmdb(id: Long) : BaseTracker(id, "TMDB") {
    override val authUrl = "https://www.themoviedb.org/auth/access"
}
