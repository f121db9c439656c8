package eu.kanade.tachiyomi.data.track.myanimelist

import eu.kanade.tachiyomi.data.track.BaseTracker

/** MyAnimeList: signs in through its page in the browser. */
class MyAnimeList(id: Long) : BaseTracker(id, "MyAnimeList") {
    override val authUrl = "https://myanimelist.net/v1/oauth2/authorize?response_type=code&client_id=aurora"
}
