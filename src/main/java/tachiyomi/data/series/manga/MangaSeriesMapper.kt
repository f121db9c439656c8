/*
 * Turns raw manga_series and manga_series_entries columns into domain objects, converting stored
 * numbers into the model's own types.
 */
package tachiyomi.data.series.manga

import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.model.SeriesCoverMode

/**
 * Row mappers for manga_series and manga_series_entries, parameters in column order.
 */
object MangaSeriesMapper {
    /**
     * coverMode is stored as a number and becomes a SeriesCoverMode through SeriesCoverMode.from;
     * every other value is copied as is.
     */
    fun mapMangaSeries(
        id: Long,
        title: String,
        description: String?,
        categoryId: Long,
        sortOrder: Long,
        dateAdded: Long,
        coverLastModified: Long,
        pinned: Boolean,
        coverMode: Long,
        coverEntryId: Long?,
    ): MangaSeries = MangaSeries(
        id = id,
        title = title,
        description = description,
        categoryId = categoryId,
        sortOrder = sortOrder,
        dateAdded = dateAdded,
        coverLastModified = coverLastModified,
        pinned = pinned,
        coverMode = SeriesCoverMode.from(coverMode),
        coverEntryId = coverEntryId,
    )

    /**
     * Parameters come in the order id, seriesId, mangaId, position, and the model is built by
     * name. position is narrowed from Long to Int with toInt, which keeps only the low 32 bits of
     * values outside the Int range.
     */
    fun mapMangaSeriesEntry(
        id: Long,
        seriesId: Long,
        mangaId: Long,
        position: Long,
    ): MangaSeriesEntry = MangaSeriesEntry(
        id = id,
        seriesId = seriesId,
        position = position.toInt(),
        mangaId = mangaId,
    )
}
