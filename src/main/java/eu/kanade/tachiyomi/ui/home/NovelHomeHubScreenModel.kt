package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home hub model of the Novel page. */
class NovelHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Novel) {

    /**
     * Follows the novel library: the last read novel from history is the hero, the library novels
     * read before form the recent row (latest first), the ones not started yet the recommendations.
     */
    override suspend fun observeLiveUpdates() {
        val historyRepository = Injekt.get<NovelHistoryRepository>()
        Injekt.get<NovelRepository>().getLibraryNovelAsFlow().collect { rows ->
            val last = historyRepository.getLastNovelHistory()
            val hero = last?.let {
                HomeHubHero(
                    it.novelId,
                    it.title,
                    it.chapterNumber,
                    EntryCover(it.novelId, it.source, it.favorite, it.thumbnailUrl, it.coverLastModified),
                )
            }
            // The library lists a novel once per category.
            val library = rows.distinctBy { it.id }
            val history = library.filter { it.lastRead > 0 }
                .sortedByDescending { it.lastRead }
                .map { HomeHubHistory(it.id, it.novel.title, it.readCount.toDouble(), it.novel.cover(), section) }
            val recommendations = library.filterNot { it.hasStarted }
                .map {
                    HomeHubRecommendation(
                        it.id, it.novel.title, it.novel.cover(), section = section,
                        progressNumerator = it.readCount, progressDenominator = it.totalChapters,
                    )
                }
            setEntries(hero, history, recommendations)
        }
    }

    private fun tachiyomi.domain.entries.novel.model.Novel.cover() =
        EntryCover(id, source, favorite, thumbnailUrl, coverLastModified)
}
