package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home hub model of the Manga page. */
class MangaHomeHubScreenModel : HomeHubScreenModel(HomeHubSection.Manga) {

    /** The chapter of the last history entry, which "continue" opens in the reader. */
    @Volatile
    var heroChapter: Chapter? = null
        private set

    /** The chapter id of the last history entry, for when the chapter itself is gone. */
    @Volatile
    var originalHeroChapterId: Long? = null
        private set

    /**
     * Follows the manga library: the last read manga from history is the hero, the library mangas
     * read before form the recent row (latest first), the ones not started yet the recommendations.
     */
    override suspend fun observeLiveUpdates() {
        val historyRepository = Injekt.get<MangaHistoryRepository>()
        Injekt.get<MangaRepository>().getLibraryMangaAsFlow().collect { rows ->
            val last = historyRepository.getLastMangaHistory()
            originalHeroChapterId = last?.chapterId
            heroChapter = last?.let { Injekt.get<ChapterRepository>().getChapterById(it.chapterId) }
            val hero = last?.let {
                HomeHubHero(
                    it.mangaId,
                    it.title,
                    it.chapterNumber,
                    EntryCover(it.mangaId, it.source, it.favorite, it.thumbnailUrl, it.coverLastModified),
                )
            }
            // The library lists a manga once per category; one in a category hidden from the home hub stays off it.
            val hidden = Injekt.get<MangaCategoryRepository>().getCategories().filter { it.hiddenFromHomeHub }.map { it.id }.toSet()
            val library = rows.filterHomeHubEntriesByDistinct({ it.id }, rows.groupBy({ it.id }, { it.category }), hidden)
            val history = library.filter { it.lastRead > 0 }
                .sortedByDescending { it.lastRead }
                .map { HomeHubHistory(it.id, it.manga.title, lastReadChapterNumber(it.id), it.manga.cover(), section) }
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

    /** The number of the chapter that the manga's latest history entry points at. */
    private suspend fun lastReadChapterNumber(mangaId: Long): Double {
        val last = Injekt.get<MangaHistoryRepository>().getHistoryByMangaId(mangaId).maxBy { it.readAt?.time ?: 0L }
        return Injekt.get<ChapterRepository>().getChapterById(last.chapterId)?.chapterNumber ?: 0.0
    }

    private fun tachiyomi.domain.entries.manga.model.Manga.cover() =
        EntryCover(id, source, favorite, thumbnailUrl, coverLastModified)
}
