/*
 * Fetches the hoster list for the player's current episode, stores it with that episode's id in
 * the view model and saved state, and wraps it in a load result titled from the anime and chosen
 * episode. On any exception the result carries a null hoster list.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.data.database.models.anime.Episode
import eu.kanade.tachiyomi.data.database.models.anime.toDomainEpisode
import eu.kanade.tachiyomi.ui.player.loader.EpisodeLoader
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.aniyomi.AYMR

internal suspend fun PlayerViewModel.loadEpisodeResult(scope: CoroutineScope, anime: Anime, source: AnimeSource, chosenEpisode: Episode): PlayerViewModel.EpisodeLoadResult {

    return try {
        // A missing current episode throws, so it ends in the catch block's null-hoster result.
        val episode = currentEpisode.value ?: throw PlayerViewModel.ExceptionWithStringResource("No episode loaded", AYMR.strings.no_episode_loaded)
        val hosterList = EpisodeLoader.getHosters(
            episode = episode.toDomainEpisode()!!,
            anime = anime,
            source = source,
        )
        // The list is assigned before the id check, so a null id throws after the new list is
        // already stored.
        currentHosterList = hosterList
        val id = episode.id!!
        savedState["episode_id"] = id
        episodeId = id

        PlayerViewModel.EpisodeLoadResult(currentHosterList, anime.title + " - " + chosenEpisode.name, source)
    } catch (e: Exception) {

        // Logs at WARN and falls back to a fixed message when the exception has none.
        scope.logcat(LogPriority.WARN, e) { e.message ?: "Error getting links" }
        PlayerViewModel.EpisodeLoadResult(null, anime.title + " - " + chosenEpisode.name, source)
    }
}
