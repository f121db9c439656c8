/*
 * Pairs a library manga with one of its chapters as a single value.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.library.manga.LibraryManga

data class MangaSeriesReadingTarget(
    val manga: LibraryManga,
    val chapter: Chapter,
)
