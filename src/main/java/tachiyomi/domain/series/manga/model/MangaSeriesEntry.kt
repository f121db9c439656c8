package tachiyomi.domain.series.manga.model

/**
 * One manga's place in a series; position orders the entries.
 */
data class MangaSeriesEntry(
    val id: Long,
    val seriesId: Long,
    val position: Int,
    val mangaId: Long,
)
