/*
 * Wraps one chapter as a no-argument callback that passes that chapter's id to the bookmark toggle
 * handler on each call.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterBookmarkToggleAction(
    private val onChapterBookmarkToggle: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterBookmarkToggle(chapter.id)
    }
}
