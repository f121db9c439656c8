package eu.kanade.tachiyomi.data.track.anilist

import eu.kanade.tachiyomi.data.track.BaseTracker

/** AniList: signs in through its page in the browser. */
class Anilist(id: Long) : BaseTracker(id, "AniList") {
    override val authUrl = "https://anilist.co/api/v2/oauth/authorize?client_id=aurora&response_type=token"
}
