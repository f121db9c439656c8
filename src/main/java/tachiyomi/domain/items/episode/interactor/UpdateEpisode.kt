/*
 * Passes episode changes to the repository as one batch; a single change becomes a one-element
 * list, so both paths share the empty check.
 */
package tachiyomi.domain.items.episode.interactor

import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository

class UpdateEpisode(
    private val episodeRepository: EpisodeRepository,
) {
    suspend fun await(episodeUpdate: EpisodeUpdate) = awaitAll(listOf(episodeUpdate))

    /** An empty list writes nothing. */
    suspend fun awaitAll(episodeUpdates: List<EpisodeUpdate>) {
        if (episodeUpdates.isEmpty()) return
        episodeRepository.updateAll(episodeUpdates)
    }
}
