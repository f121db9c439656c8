/*
 * Persists the opposite of a chapter's bookmark flag through the chapter repository.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate

suspend fun NovelScreenModel.toggleChapterBookmarkUpdate(
    chapterId: Long,
    chapter: NovelChapter,
) {
    // The new value comes from the passed snapshot, not from a fresh read of the stored chapter.
    val bookmarked = !chapter.bookmark
    novelChapterRepository.updateChapter(
        NovelChapterUpdate(
            id = chapterId,
            bookmark = bookmarked,
        ),
    )
}
