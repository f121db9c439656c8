package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home hub model of the Manga page. */
class MangaHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Manga) {

    /**
     * Follows the manga library: the last read manga from history is the hero, the library mangas
     * read before form the recent row (latest first), the ones not started yet the recommendations.
     */
    override suspend fun observeLiveUpdates() {
        val historyRepository = Injekt.get<MangaHistoryRepository>()
        Injekt.get<MangaRepository>().getLibraryMangaAsFlow().collect { rows ->
            val last = historyRepository.getLastMangaHistory()
            val hero = last?.let {
                HomeHubHero(
                    it.mangaId,
                    it.title,
                    it.chapterNumber,
                    EntryCover(it.mangaId, it.source, it.favorite, it.thumbnailUrl, it.coverLastModified),
                )
            }
            // The library lists a manga once per category.
            val library = rows.distinctBy { it.id }
            val history = library.filter { it.lastRead > 0 }
                .sortedByDescending { it.lastRead }
                .map { HomeHubHistory(it.id, it.manga.title, it.readCount.toDouble(), it.manga.cover(), section) }
            val recommendations = library.filterNot { it.hasStarted }
                .map {
                    HomeHubRecommendation(
                        it.id, it.manga.title, it.manga.cover(), section = section,
                        progressNumerator = it.readCount, progressDenominator = it.totalChapters,
                    )
                }
            setEntries(hero, history, recommendations)
        }
    }

    private fun tachiyomi.domain.entries.manga.model.Manga.cover() =
        EntryCover(id, source, favorite, thumbnailUrl, coverLastModified)
}
