/*
 * Wraps a click callback so that invoking it with no arguments sends the bound chapter's id.
 */
package eu.kanade.presentation.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterTranslatedDownloadClick(
    private val onChapterTranslatedDownloadClick: (Long) -> Unit,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterTranslatedDownloadClick(chapter.id)
    }
}
