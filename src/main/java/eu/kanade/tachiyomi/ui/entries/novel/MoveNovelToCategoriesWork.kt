/*
 * Sets a novel's categories and, if the novel is not yet a favorite, adds it to the library with
 * the current time as its added date.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import java.time.Instant

internal suspend fun NovelScreenModel.moveNovelToCategoriesAndAddToLibraryWork(
    novel: Novel,
    categoryIds: List<Long>,
) {
    setNovelCategories.repository.setNovelCategories(novel.id, categoryIds)
    // Existing favorites keep their original dateAdded.
    if (!novel.favorite) {
        updateNovel.novelRepository.updateNovel(
            NovelUpdate(
                id = novel.id,
                favorite = true,
                dateAdded = Instant.now().toEpochMilli(),
            ),
        )
    }
}
