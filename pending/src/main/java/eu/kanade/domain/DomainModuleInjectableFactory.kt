/*
 * Builds domain interactors and data repositories on demand from an integer id, pulling each
 * constructor argument out of an InjektRegistrar by type. invoke() picks a branch with a when over
 * classId and constructs a new object on every call. Several branches ask the registrar for
 * objects that other branches of this same factory produce, such as UpdateEpisode,
 * GetChaptersByMangaId or NovelChapterRepository. Those bindings must therefore be resolvable
 * before the dependent id is invoked.
 */
package eu.kanade.domain

import eu.kanade.domain.download.anime.interactor.DeleteEpisodeDownload
import eu.kanade.domain.download.manga.interactor.DeleteChapterDownload
import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import eu.kanade.domain.entries.manga.interactor.GetExcludedScanlators
import eu.kanade.domain.entries.manga.interactor.SetExcludedScanlators
import eu.kanade.domain.entries.manga.interactor.UpdateManga
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import eu.kanade.domain.items.chapter.interactor.GetAvailableScanlators
import eu.kanade.domain.items.chapter.interactor.GetScanlatorChapterCounts
import eu.kanade.domain.items.chapter.interactor.SetReadStatus
import eu.kanade.domain.items.chapter.interactor.SyncChaptersWithSource
import eu.kanade.domain.items.episode.interactor.SetSeenStatus
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import eu.kanade.domain.items.novelchapter.interactor.GetAvailableNovelScanlators
import eu.kanade.domain.items.novelchapter.interactor.GetNovelScanlatorChapterCounts
import eu.kanade.domain.items.novelchapter.interactor.SyncNovelChaptersWithSource
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadProvider
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadProvider

import kotlin.jvm.functions.Function0

import priverix.domain.items.chapter.interactor.FilterChaptersForDownload
import priverix.domain.items.episode.interactor.FilterEpisodesForDownload

import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.novel.NovelRepositoryImpl
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.data.history.anime.AnimeHistoryRepositoryImpl
import tachiyomi.data.items.chapter.ChapterRepositoryImpl
import tachiyomi.data.items.novelchapter.NovelChapterRepositoryImpl
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.manga.interactor.ResetMangaCategoryFlags
import tachiyomi.domain.category.manga.interactor.SetMangaDisplayMode
import tachiyomi.domain.category.manga.interactor.SetSortModeForMangaCategory
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.history.anime.interactor.GetAnimeHistory
import tachiyomi.domain.history.anime.interactor.RemoveAnimeHistory
import tachiyomi.domain.history.anime.interactor.UpsertAnimeHistory
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.items.chapter.interactor.GetChapter
import tachiyomi.domain.items.chapter.interactor.GetChapterByUrlAndMangaId
import tachiyomi.domain.items.chapter.interactor.GetChaptersByMangaId
import tachiyomi.domain.items.chapter.interactor.ShouldUpdateDbChapter
import tachiyomi.domain.items.chapter.interactor.UpdateChapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.items.episode.interactor.GetEpisodeByUrlAndAnimeId
import tachiyomi.domain.items.episode.interactor.GetEpisodesByAnimeId
import tachiyomi.domain.items.episode.interactor.ShouldUpdateDbEpisode
import tachiyomi.domain.items.episode.interactor.UpdateEpisode
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.items.novelchapter.interactor.ShouldUpdateDbNovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences

import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.get

/**
 * The registrar is only consulted inside invoke, so a missing binding surfaces when the object is
 * built, not when this factory is created.
 */
class DomainModuleInjectableFactory(
    private val registrar: InjektRegistrar,
    private val classId: Int,
) : Function0<Any?> {
    /**
     * Nothing is cached here: calling invoke twice calls the constructor twice and re-resolves
     * every argument, so any sharing of instances depends on how the registrar binds this
     * function. Any classId outside 0 to 28, including negatives, falls to the else branch and
     * builds RemoveAnimeHistory rather than failing.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> GetExcludedScanlators(
            registrar.get<MangaDatabaseHandler>(),
        )

        1 -> GetEpisodesByAnimeId(
            registrar.get<EpisodeRepository>(),
        )

        2 -> GetEpisodeByUrlAndAnimeId(
            registrar.get<EpisodeRepository>(),
        )

        3 -> UpdateEpisode(
            registrar.get<EpisodeRepository>(),
        )

        // SetSeenStatus mirrors id 14's SetReadStatus for anime. It takes download preferences and
        // a delete-download interactor, then the entry and item repositories, then the achievement
        // bus, in that parameter order.
        4 -> SetSeenStatus(
            registrar.get<DownloadPreferences>(),
            registrar.get<DeleteEpisodeDownload>(),
            registrar.get<AnimeRepository>(),
            registrar.get<EpisodeRepository>(),
            registrar.get<AchievementEventBus>(),
        )

        // UpdateEpisode and GetEpisodesByAnimeId are what ids 3 and 1 construct, while
        // ShouldUpdateDbEpisode is looked up but built by no branch of this factory.
        5 -> SyncEpisodesWithSource(
            registrar.get<AnimeDownloadManager>(),
            registrar.get<AnimeDownloadProvider>(),
            registrar.get<EpisodeRepository>(),
            registrar.get<ShouldUpdateDbEpisode>(),
            registrar.get<UpdateAnime>(),
            registrar.get<UpdateEpisode>(),
            registrar.get<GetEpisodesByAnimeId>(),
            registrar.get<LibraryPreferences>(),
        )

        6 -> {
            // Preferences are resolved before the repository
            val preferences = registrar.get<LibraryPreferences>()
            // The constructor still takes the repository first and preferences second; only the
            // lookup order differs from the argument order.
            ResetMangaCategoryFlags(
                registrar.get<MangaCategoryRepository>(),
                preferences,
            )
        }

        // It has the same shape as id 19 for manga: an episode lookup interactor (id 1), download
        // preferences and the anime category getter.
        7 -> FilterEpisodesForDownload(
            registrar.get<GetEpisodesByAnimeId>(),
            registrar.get<DownloadPreferences>(),
            registrar.get<GetAnimeCategories>(),
        )

        // This is built from the manga database handler. Ids 9, 11, 12, 13, 16 and 18 request
        // ChapterRepository by its interface type rather than this class, so they receive whatever
        // is registered under that interface.
        8 -> ChapterRepositoryImpl(
            registrar.get<MangaDatabaseHandler>(),
        )

        9 -> GetChapter(
            registrar.get<ChapterRepository>(),
        )

        10 -> SetExcludedScanlators(
            registrar.get<MangaDatabaseHandler>(),
        )

        11 -> GetChaptersByMangaId(
            registrar.get<ChapterRepository>(),
        )

        12 -> GetChapterByUrlAndMangaId(
            registrar.get<ChapterRepository>(),
        )

        13 -> UpdateChapter(
            registrar.get<ChapterRepository>(),
        )

        14 -> SetReadStatus(
            registrar.get<DownloadPreferences>(),
            registrar.get<DeleteChapterDownload>(),
            registrar.get<MangaRepository>(),
            registrar.get<ChapterRepository>(),
            registrar.get<AchievementEventBus>(),
        )

        // It takes nine arguments. UpdateChapter, GetChaptersByMangaId and GetExcludedScanlators
        // come from ids 13, 11 and 0, and ShouldUpdateDbChapter is what
        // DomainModuleDefaultProvider returns for its id 0.
        15 -> SyncChaptersWithSource(
            registrar.get<MangaDownloadManager>(),
            registrar.get<MangaDownloadProvider>(),
            registrar.get<ChapterRepository>(),
            registrar.get<ShouldUpdateDbChapter>(),
            registrar.get<UpdateManga>(),
            registrar.get<UpdateChapter>(),
            registrar.get<GetChaptersByMangaId>(),
            registrar.get<GetExcludedScanlators>(),
            registrar.get<LibraryPreferences>(),
        )

        16 -> GetAvailableScanlators(
            registrar.get<ChapterRepository>(),
        )

        17 -> SetMangaDisplayMode(
            registrar.get<LibraryPreferences>(),
        )

        18 -> GetScanlatorChapterCounts(
            registrar.get<ChapterRepository>(),
        )

        19 -> FilterChaptersForDownload(
            registrar.get<GetChaptersByMangaId>(),
            registrar.get<DownloadPreferences>(),
            registrar.get<GetMangaCategories>(),
        )

        // Unlike the chapter repositories, the novel repository also takes the achievement event
        // bus.
        20 -> NovelRepositoryImpl(
            registrar.get<NovelDatabaseHandler>(),
            registrar.get<AchievementEventBus>(),
        )

        21 -> NovelChapterRepositoryImpl(
            registrar.get<NovelDatabaseHandler>(),
        )

        // Its ShouldUpdateDbNovelChapter matches DomainModuleDefaultProvider id 1, and its
        // NovelChapterRepository is resolved by interface type, which the instance from id 21 can
        // satisfy if registered under it.
        22 -> SyncNovelChaptersWithSource(
            registrar.get<NovelChapterRepository>(),
            registrar.get<ShouldUpdateDbNovelChapter>(),
            registrar.get<UpdateNovel>(),
            registrar.get<LibraryPreferences>(),
        )

        23 -> GetAvailableNovelScanlators(
            registrar.get<NovelChapterRepository>(),
        )

        24 -> GetNovelScanlatorChapterCounts(
            registrar.get<NovelChapterRepository>(),
        )

        // Ids 26, 27 and the else branch all depend on AnimeHistoryRepository being resolvable by
        // its interface type.
        25 -> AnimeHistoryRepositoryImpl(
            registrar.get<AnimeDatabaseHandler>(),
        )

        26 -> GetAnimeHistory(
            registrar.get<AnimeHistoryRepository>(),
        )

        27 -> UpsertAnimeHistory(
            registrar.get<AnimeHistoryRepository>(),
        )

        28 -> {
            // Preferences are resolved before the repository
            val preferences = registrar.get<LibraryPreferences>()
            // As with id 6, the constructor takes the repository first and preferences second
            // despite the earlier lookup.
            SetSortModeForMangaCategory(
                registrar.get<MangaCategoryRepository>(),
                preferences,
            )
        }

        else -> RemoveAnimeHistory(
            registrar.get<AnimeHistoryRepository>(),
        )
    }
}
