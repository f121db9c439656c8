/*
 * Wraps one chapter as a no-argument callback that passes that chapter's id to the translate click
 * handler on each call.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterTranslateClickAction(
    private val onChapterTranslateClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslateClick(chapter.id)
    }
}
