package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.domain.entries.anime.model.toSAnime
import kotlinx.coroutines.CoroutineScope

/**
 * Extension function to fetch seasons from source
 */
internal suspend fun AnimeScreenModel.fetchSeasonsFromSourceBody(
    scope: CoroutineScope,
    successState: AnimeScreenModel.State.Success,
    manualFetch: Boolean,
) {
    // Retrieve the source from state
    val source = successState.source!!

    // Start torrent server if needed
    startTorrentServerIfNeeded(source)

    // Convert anime to SAnime for source API
    val sAnime = successState.anime.toSAnime()

    // Fetch seasons from source
    val fetchedSeasons = source.getSeasonList(sAnime)

    // Sync seasons with database
    val newSeasons = syncSeasonsWithSource.await(
        fetchedSeasons,
        successState.anime,
        successState.source,
        Pair(0L, 0L),
    )

    // Chain episode fetch if the preference is enabled
    if (libraryPreferences.preferenceStore.getBoolean("pref_update_season_on_refresh", false).get()) {
        // Episodes are fetched only for the seasons returned by the sync, and only when this
        // preference is set. It defaults to off, so by default a refresh updates seasons alone.
        fetchEpisodesFromSeasons(scope, newSeasons, manualFetch)
    }
}
