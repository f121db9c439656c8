/*
 * Creates a manga series and then fills it; the series row is inserted first so that entries can
 * refer to its id.
 */
package tachiyomi.domain.series.manga.interactor

import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.series.model.SeriesCoverMode

class CreateMangaSeries(
    private val repository: MangaSeriesRepository,
) {
    /** Creates a series named [name] holding [mangaIds] in that order; returns its id. */
    suspend fun await(name: String, mangaIds: List<Long>): Long {
        // Id 0 only fills the field; the id the repository returns is the one used from here on.
        val seriesId = repository.insertSeries(
            MangaSeries(
                id = 0,
                title = name,
                description = null,
                categoryId = 0,
                sortOrder = 0,
                dateAdded = System.currentTimeMillis(),
                coverLastModified = 0,
                pinned = false,
                coverMode = SeriesCoverMode.AUTO,
                coverEntryId = null,
            ),
        )
        // Manga already in any series are skipped, so the new series can end up with fewer entries
        // or none.
        AddMangasToSeries(repository).await(seriesId, mangaIds)
        return seriesId
    }
}
