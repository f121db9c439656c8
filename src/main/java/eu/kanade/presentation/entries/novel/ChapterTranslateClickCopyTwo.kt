/*
 * Wraps a chapter and an id-taking callback; each no-argument invocation forwards the chapter's id
 * to that callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslateClickCopyTwo(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslateClick(chapter.id)
}
