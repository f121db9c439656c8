package tachiyomi.domain.series.novel.model

/**
 * One novel's place in a series; position orders the entries.
 */
data class NovelSeriesEntry(
    val id: Long,
    val seriesId: Long,
    val position: Int,
    val novelId: Long,
)
