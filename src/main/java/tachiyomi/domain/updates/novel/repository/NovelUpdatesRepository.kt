/*
 * Declares a single call that subscribes to novel updates after a given Long value and returns
 * them as an untyped Flow.
 */
package tachiyomi.domain.updates.novel.repository

import kotlinx.coroutines.flow.Flow

interface NovelUpdatesRepository {

    fun subscribeAllNovelUpdates(
        after: Long,
    ): Flow<*>
}
