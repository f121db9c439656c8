package tachiyomi.domain.series.novel.interactor

import tachiyomi.domain.series.novel.repository.NovelSeriesRepository

class RemoveNovelFromSeries(
    private val repository: NovelSeriesRepository,
) {
    /** Takes the novel out of its series; the novel stays in the library as a single entry. */
    suspend fun await(novelId: Long) {
        repository.deleteEntry(novelId)
    }
}
