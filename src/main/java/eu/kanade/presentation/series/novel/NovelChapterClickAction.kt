/*
 * Turns a chapter click into an action with no arguments that calls onChapterClicked with the
 * stored novel and chapter.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.novel.LibraryNovel

private class NovelChapterClickAction(
    private val onChapterClicked: (LibraryNovel, NovelChapter) -> Unit,
    private val libraryNovel: LibraryNovel,
    private val chapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        onChapterClicked(libraryNovel, chapter)
    }
}
