package eu.kanade.tachiyomi.data.track

import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack

/** A tracker that keeps reading lists (manga and novels): its search, binding and progress. */
interface MangaTracker {
    /** Titles matching [query]; each result is an unsaved track holding the remote entry. */
    suspend fun search(query: String): List<MangaTrack>

    /** Adds the chosen result to the user's list; the track comes back with its list entry id. */
    suspend fun bind(track: MangaTrack): MangaTrack

    /** Sends the track's progress to the user's list. */
    suspend fun update(track: MangaTrack, didReadChapter: Boolean = false): MangaTrack
}
