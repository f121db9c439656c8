/*
 * Exposes the library's novel series, each with its novels, as the repository's Flow, passed
 * through unchanged.
 */
package tachiyomi.domain.series.novel.interactor

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class GetLibraryNovelSeries(
    val repository: NovelSeriesRepository,
) {
    fun subscribe(): Flow<List<LibraryNovelSeries>> = repository.getLibrarySeriesWithEntries()
}
