package tachiyomi.domain.updates.manga.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations

interface MangaUpdatesRepository {
    /** Updates fetched after [after] (epoch ms), read ones included, newest first. */
    fun subscribeWithRead(after: Long): Flow<List<MangaUpdatesWithRelations>>
}
