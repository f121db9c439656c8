/*
 * Streams the anime updates fetched after a time in epoch ms, newest first, with seen episodes
 * included.
 */
package tachiyomi.domain.updates.anime.interactor

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.updates.anime.model.AnimeUpdatesWithRelations
import tachiyomi.domain.updates.anime.repository.AnimeUpdatesRepository

class GetAnimeUpdates(
    val repository: AnimeUpdatesRepository,
) {
    fun subscribeWithSeen(after: Long): Flow<List<AnimeUpdatesWithRelations>> = repository.subscribeWithSeen(after)
}
