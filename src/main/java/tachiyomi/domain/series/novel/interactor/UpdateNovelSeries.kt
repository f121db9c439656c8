/*
 * Saves an edited novel series by passing the whole model to the repository's updateSeries.
 */
package tachiyomi.domain.series.novel.interactor

import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class UpdateNovelSeries(
    val repository: NovelSeriesRepository,
) {
    suspend fun await(series: NovelSeries) {
        repository.updateSeries(series)
    }
}
