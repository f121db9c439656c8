package tachiyomi.domain.series.novel.model

import tachiyomi.domain.series.model.SeriesCoverMode

/**
 * A user-made series grouping several library novels in one library item.
 */
data class NovelSeries(
    val id: Long,
    val title: String,
    val description: String?,
    val categoryId: Long,
    val sortOrder: Long,
    val dateAdded: Long,
    val coverLastModified: Long,
    val pinned: Boolean,
    val coverMode: SeriesCoverMode,
    val coverEntryId: Long?,
)
