package tachiyomi.domain.series.novel.model

import tachiyomi.domain.library.novel.LibraryNovel

/**
 * A series with its library novels in position order.
 */
data class LibraryNovelSeries(
    val series: NovelSeries,
    val novels: List<LibraryNovel>,
) {
    val id: Long get() = series.id

    val pinned: Boolean get() = series.pinned
}
