/*
 * Sets or clears the fillermark flag on episodes, saving all changes in one batch.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate

internal suspend fun AnimeScreenModel.fillermarkEpisodesBody(
    episodes: List<Episode>,
    fillermarked: Boolean,
) {
    // Episodes already holding the wanted value are skipped, so the list may end up empty.
    val updates =
        episodes
            .filter { it.fillermark != fillermarked }
            .map { episode ->
                EpisodeUpdate(
                    id = episode.id,
                    fillermark = fillermarked,
                )
            }
    updateEpisode.awaitAll(updates)
}
