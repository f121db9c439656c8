/*
 * Wraps one chapter as a no-argument callback that passes that chapter's id to the click handler
 * on each call.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterRowClickAction(
    private val onChapterClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterClick(chapter.id)
    }
}
