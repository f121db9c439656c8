package tachiyomi.domain.series.manga.model

import tachiyomi.domain.library.manga.LibraryManga

/**
 * A series with its library manga in position order.
 */
data class LibraryMangaSeries(
    val series: MangaSeries,
    val mangas: List<LibraryManga>,
) {
    val id: Long get() = series.id

    val pinned: Boolean get() = series.pinned

    /** The series' manga in position order (the series screen's rows). */
    val entries: List<LibraryManga> get() = mangas
}
