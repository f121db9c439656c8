/*
 * Wraps the read-toggle callback with one fixed chapter; each call hands that chapter's id to the
 * callback.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterReadToggleAction36(
    private val onChapterReadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterReadToggle(chapter.id)
}
