/*
 * Binds a library manga and a chapter to a two-argument callback so it can be used where a
 * one-argument chapter handler is expected.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.library.manga.LibraryManga

private class ChapterClickAction(
    private val onChapterClicked: (LibraryManga, Chapter) -> Unit,
    private val libraryManga: LibraryManga,
    private val chapter: Chapter,
) : (Chapter) -> Unit {
    /**
     * Reports the chapter captured at construction along with the manga.
     */
    override fun invoke(item: Chapter) {
        onChapterClicked(libraryManga, chapter)
    }
}
