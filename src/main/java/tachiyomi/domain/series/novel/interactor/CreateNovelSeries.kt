/*
 * Creates a novel series. It inserts a row with default fields, then appends the novels through
 * AddNovelsToSeries under the id the insert returned.
 */
package tachiyomi.domain.series.novel.interactor

import tachiyomi.domain.series.model.SeriesCoverMode
import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class CreateNovelSeries(
    private val repository: NovelSeriesRepository,
) {
    /** Creates a series named [name] holding [novelIds] in that order; returns its id. */
    suspend fun await(name: String, novelIds: List<Long>): Long {
        val seriesId = repository.insertSeries(
            NovelSeries(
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
        // Must follow the insert, which supplies the series id. Novels already in a series are
        // skipped, so the new series may hold fewer than novelIds.
        AddNovelsToSeries(repository).await(seriesId, novelIds)
        return seriesId
    }
}
