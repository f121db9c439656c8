/*
 * Inputs for the series overlay; offering onward reading requires both nextManga and nextChapterId
 * non-null.
 */
package eu.kanade.presentation.reader.manga

import tachiyomi.domain.library.manga.LibraryManga

data class MangaSeriesInterstitialState(
    val seriesTitle: String,
    val currentMangaTitle: String,
    val nextManga: LibraryManga?,
    val nextChapterId: Long?,
    val nextChapterName: String?,
)
