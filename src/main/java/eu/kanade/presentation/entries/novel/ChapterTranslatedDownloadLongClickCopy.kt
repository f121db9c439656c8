/*
 * Pairs a chapter with an id-taking callback so a no-argument call delivers that chapter's id to
 * it.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterTranslatedDownloadLongClickCopy(
    private val onChapterTranslatedDownloadLongClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() = onChapterTranslatedDownloadLongClick(chapter.id)
}
