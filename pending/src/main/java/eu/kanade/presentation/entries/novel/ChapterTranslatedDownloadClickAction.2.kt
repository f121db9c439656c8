/*
 * Wraps one chapter as a no-argument callback that passes that chapter's id to the
 * translated-download click handler on each call.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterTranslatedDownloadClickAction(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadClick(chapter.id)
    }
}
