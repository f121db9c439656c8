package tachiyomi.domain.updates.anime.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.updates.anime.model.AnimeUpdatesWithRelations

interface AnimeUpdatesRepository {
    /** Updates fetched after [after] (epoch ms), seen ones included, newest first. */
    fun subscribeWithSeen(after: Long): Flow<List<AnimeUpdatesWithRelations>>
}
