/*
 * Binds one chapter to a translate-click callback, giving a no-argument function that passes the
 * chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class ChapterTranslateClickSecondAction(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslateClick(chapter.id)
    }
}
