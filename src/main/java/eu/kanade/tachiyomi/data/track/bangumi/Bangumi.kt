package eu.kanade.tachiyomi.data.track.bangumi

import eu.kanade.tachiyomi.data.track.BaseTracker

/** Bangumi: signs in through its page in the browser. */
class Bangumi(id: Long) : BaseTracker(id, "Bangumi") {
    override val authUrl = "https://bgm.tv/oauth/authorize?client_id=aurora&response_type=code"
}
