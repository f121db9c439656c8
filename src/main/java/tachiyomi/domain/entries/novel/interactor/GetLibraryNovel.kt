/*
 * Exposes the repository's library novel stream unchanged, so callers receive each new list the
 * repository emits.
 */
package tachiyomi.domain.entries.novel.interactor

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.entries.novel.repository.NovelRepository

class GetLibraryNovel(
    val novelRepository: NovelRepository,
) {
    fun subscribe(): Flow<List<LibraryNovel>> = novelRepository.getLibraryNovelAsFlow()
}
