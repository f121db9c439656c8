package tachiyomi.domain.series.manga.interactor

import tachiyomi.domain.series.manga.repository.MangaSeriesRepository

class RemoveMangaFromSeries(
    private val repository: MangaSeriesRepository,
) {
    /** Takes the manga out of its series; the manga stays in the library as a single entry. */
    suspend fun await(mangaId: Long) {
        repository.deleteEntry(mangaId)
    }
}
