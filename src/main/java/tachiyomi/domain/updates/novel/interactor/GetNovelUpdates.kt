/*
 * Holds a NovelUpdatesRepository for later use and defines no operations of its own.
 */
package tachiyomi.domain.updates.novel.interactor

import tachiyomi.domain.updates.novel.repository.NovelUpdatesRepository

class GetNovelUpdates(
    val repository: NovelUpdatesRepository,
) {
}
