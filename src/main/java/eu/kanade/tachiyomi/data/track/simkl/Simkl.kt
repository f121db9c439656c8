package eu.kanade.tachiyomi.data.track.simkl

import eu.kanade.tachiyomi.data.track.BaseTracker

/** Simkl: signs in through its page in the browser. */
class Simkl(id: Long) : BaseTracker(id, "Simkl") {
    override val authUrl = "https://simkl.com/oauth/authorize?response_type=code&client_id=aurora"
}
