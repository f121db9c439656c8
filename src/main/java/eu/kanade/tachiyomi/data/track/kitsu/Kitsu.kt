package eu.kanade.tachiyomi.data.track.kitsu

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import eu.kanade.tachiyomi.data.track.BaseTracker
import eu.kanade.tachiyomi.data.track.MangaTracker
import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Kitsu: signs in with the account's email and password; the user id and the access token are
 * kept as the sign-in. A title is bound by adding it to the user's library.
 */
class Kitsu(id: Long) : BaseTracker(id, "Kitsu"), MangaTracker {

    val api by lazy { KitsuApi(Injekt.get<NetworkHelper>().client, { getPassword() }) }

    override suspend fun login(username: String, password: String) {
        try {
            val token = api.login(username, password)
            val userId = api.getUserId(token)
            trackPreferences.trackToken(this).set(userId.toString())
            saveCredentials(username, token)
        } catch (e: Throwable) {
            logout()
            throw e
        }
    }

    override suspend fun search(query: String): List<MangaTrack> = api.search(query)

    override suspend fun bind(track: MangaTrack): MangaTrack =
        api.addLibraryEntry(track, trackPreferences.trackToken(this).get().toLong(), statusOf(track))

    override suspend fun update(track: MangaTrack, didReadChapter: Boolean): MangaTrack =
        api.updateLibraryEntry(track, statusOf(track))

    /** Kitsu's library status: reading until the last chapter is read. */
    private fun statusOf(track: MangaTrack): String =
        if (track.total_chapters > 0 && track.last_chapter_read >= track.total_chapters) "completed" else "current"

    companion object {
        const val ID = 3L
    }
}
