/*
 * Binds one chapter to a read-toggle callback as a no-argument function that calls the callback
 * with that chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterReadToggleAction(
    private val onChapterReadToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterReadToggle(chapter.id)
    }
}
