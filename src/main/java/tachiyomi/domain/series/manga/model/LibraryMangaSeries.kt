package tachiyomi.domain.series.manga.model

import tachiyomi.domain.entries.manga.model.LibraryManga

/**
 * A series with its library manga in position order.
 */
data class LibraryMangaSeries(
    val series: MangaSeries,
    val mangas: List<LibraryManga>,
)
