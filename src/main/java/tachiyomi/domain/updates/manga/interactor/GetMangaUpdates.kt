/*
 * Streams the manga updates fetched after a time in epoch ms, newest first, with read chapters
 * included.
 */
package tachiyomi.domain.updates.manga.interactor

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations
import tachiyomi.domain.updates.manga.repository.MangaUpdatesRepository

class GetMangaUpdates(
    val repository: MangaUpdatesRepository,
) {
    fun subscribeWithRead(after: Long): Flow<List<MangaUpdatesWithRelations>> = repository.subscribeWithRead(after)
}
