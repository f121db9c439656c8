package eu.kanade.tachiyomi.data.track.trakt

import eu.kanade.tachiyomi.data.track.BaseTracker

/** Trakt: signs in through its page in the browser. */
class Trakt(id: Long) : BaseTracker(id, "Trakt") {
    override val authUrl = "https://trakt.tv/oauth/authorize?response_type=code&client_id=aurora"
}
