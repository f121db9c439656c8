package eu.kanade.tachiyomi.ui.home

import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home hub model of the Novel page. */
class NovelHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Novel) {

    /** The chapter of the last history entry. */
    @Volatile
    var originalHeroChapterId: Long? = null
        private set

    /** Where "continue" goes: the chapter after the last one read when that one is finished. */
    @Volatile
    var lastResolvedHeroChapterId: Long? = null
        private set

    /**
     * Follows the novel library: the last read novel from history is the hero, the library novels
     * read before form the recent row (latest first), the ones not started yet the recommendations.
     */
    override suspend fun observeLiveUpdates() {
        val historyRepository = Injekt.get<NovelHistoryRepository>()
        Injekt.get<NovelRepository>().getLibraryNovelAsFlow().collect { rows ->
            val last = historyRepository.getLastNovelHistory()
            originalHeroChapterId = last?.chapterId
            lastResolvedHeroChapterId = last?.let { resolveContinueChapterId(it.novelId, it.chapterId) }
            val hero = last?.let {
                HomeHubHero(
                    it.novelId,
                    it.title,
                    it.chapterNumber,
                    EntryCover(it.novelId, it.source, it.favorite, it.thumbnailUrl, it.coverLastModified),
                )
            }
            // The library lists a novel once per category; one in a category hidden from the home hub stays off it.
            val hidden = Injekt.get<NovelCategoryRepository>().getCategories().filter { it.hiddenFromHomeHub }.map { it.id }.toSet()
            val library = rows.filterHomeHubEntriesByDistinct({ it.id }, rows.groupBy({ it.id }, { it.category }), hidden)
            val history = library.filter { it.lastRead > 0 }
                .sortedByDescending { it.lastRead }
                .map { HomeHubHistory(it.id, it.novel.title, lastReadChapterNumber(it.id), it.novel.cover(), section) }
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

    private suspend fun resolveContinueChapterId(novelId: Long, chapterId: Long): Long? {
        val chapters = Injekt.get<NovelChapterRepository>().getChapterByNovelId(novelId)
            .sortedWith(novelReadingOrderComparator)
        val index = chapters.indexOfFirst { it.id == chapterId }
        if (index < 0) return null
        val chapter = chapters[index]
        return if (chapter.read) chapters.drop(index + 1).firstOrNull { !it.read }?.id ?: chapter.id else chapter.id
    }

    /** The number of the chapter that the novel's latest history entry points at. */
    private suspend fun lastReadChapterNumber(novelId: Long): Double {
        val last = Injekt.get<NovelHistoryRepository>().getHistoryByNovelId(novelId).maxBy { it.readAt?.time ?: 0L }
        return Injekt.get<NovelChapterRepository>().getChapterById(last.chapterId)?.chapterNumber ?: 0.0
    }

    private fun tachiyomi.domain.entries.novel.model.Novel.cover() =
        EntryCover(id, source, favorite, thumbnailUrl, coverLastModified)
}
