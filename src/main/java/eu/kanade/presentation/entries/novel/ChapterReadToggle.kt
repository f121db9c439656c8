/*
 * Captures one chapter so a no-argument invocation calls the given callback with that chapter's id
 * every time.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterReadToggle(
    private val onChapterReadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterReadToggle(chapter.id)
}
