/*
 * Registers with Injekt the repositories, caches, engines and interactors of the domain layer for
 * manga, anime and novels, along with the app-update, achievements, import and tracking services.
 * Repositories, caches and shared engines use addSingletonFactory, so they are built once on first
 * request and the same instance is returned from then on. Interactors use addFactory, so each
 * request builds a new instance. Every get() inside a lambda is resolved by the type the
 * constructor parameter expects, at the moment the object is requested rather than when
 * registerInjectables runs. Repositories are registered under their domain interface type, which
 * is what interactors ask for.
 */
package eu.kanade.domain

import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import tachiyomi.data.achievement.AchievementRepositoryImpl
import tachiyomi.data.achievement.ActivityDataRepositoryImpl
import tachiyomi.data.achievement.UserProfileManager
import tachiyomi.data.achievement.UserProfileRepositoryImpl
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.AchievementRuleRegistry
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.data.achievement.handler.SessionManager
import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.FeatureBasedAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.handler.checkers.TimeBasedAchievementChecker
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.data.anilist.AnilistMetadataCache
import tachiyomi.data.category.novel.NovelCategoryRepositoryImpl
import tachiyomi.data.entries.anime.AnimeRepositoryImpl
import tachiyomi.data.entries.manga.MangaRepositoryImpl
import tachiyomi.data.category.manga.MangaCategoryRepositoryImpl
import tachiyomi.data.category.anime.AnimeCategoryRepositoryImpl
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.data.entries.novel.NovelRepositoryImpl
import tachiyomi.data.extension.novel.NovelPluginRepositoryImpl
import tachiyomi.data.history.anime.AnimeHistoryRepositoryImpl
import tachiyomi.data.history.manga.MangaHistoryRepositoryImpl
import tachiyomi.data.history.novel.NovelHistoryRepositoryImpl
import tachiyomi.data.items.novelchapter.NovelChapterRepositoryImpl
import tachiyomi.data.metadata.MangaExternalMetadataCache
import tachiyomi.data.series.manga.MangaSeriesRepositoryImpl
import tachiyomi.data.series.novel.NovelSeriesRepositoryImpl
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.anime.interactor.GetAnimeByUrlAndSourceId
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.interactor.GetLibraryNovel
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import tachiyomi.domain.entries.novel.interactor.GetNovelFavorites
import tachiyomi.domain.entries.novel.interactor.GetNovelWithChapters
import tachiyomi.domain.entries.novel.interactor.SetNovelChapterFlags
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.release.service.AppUpdatePreferences
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.series.novel.interactor.AddNovelsToSeries
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import tachiyomi.domain.series.novel.interactor.GetNovelIdsInAnySeries
import tachiyomi.domain.series.novel.interactor.GetNovelSeriesWithEntries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.api.InjektModule
import tachiyomi.data.updates.manga.MangaUpdatesRepositoryImpl
import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates
import tachiyomi.domain.updates.manga.repository.MangaUpdatesRepository
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addFactory
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get
import tachiyomi.domain.release.service.ReleaseService
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.data.release.ReleaseServiceImpl
import eu.kanade.tachiyomi.network.NetworkHelper

/**
 * Registers the domain layer: repositories and the interactors built on them. Install after
 * [eu.kanade.tachiyomi.di.PreferenceModule] and [eu.kanade.tachiyomi.di.AppModule].
 */
class DomainModule : InjektModule {

    /**
     * Running this only records the factories. None of the lambdas below run here, and nothing is
     * built until something asks Injekt for a matching type.
     */
    override fun InjektRegistrar.registerInjectables() {
        addSingletonFactory { AppUpdatePreferences(get()) }
        // get<NetworkHelper>() needs its explicit type because .client is read from it, so no
        // parameter type can infer it. The type argument on addSingletonFactory keys the
        // implementation under the ReleaseService interface.
        addSingletonFactory<ReleaseService> { ReleaseServiceImpl(get<NetworkHelper>().client, get()) }
        // Each request builds a new GetApplicationRelease, and its two dependencies are resolved
        // at that moment.
        addFactory { GetApplicationRelease(get(), get()) }
        addFactory { eu.kanade.domain.source.novel.interactor.GetNovelIncognitoState(get(), get(), get()) }
        // As a singleton, every class that gets AppUpdateFileManager from Injekt shares the one
        // instance built on first request.
        addSingletonFactory { AppUpdateFileManager(get(), get()) }

        // Achievements: repositories over the achievements database, then the engine.
        addSingletonFactory<AchievementRepository> { AchievementRepositoryImpl(get()) }
        // Registering under the interface is what lets a request for ActivityDataRepository
        // resolve. Without the type argument, the factory would be keyed by
        // ActivityDataRepositoryImpl, and a request for the interface would not find it.
        addSingletonFactory<ActivityDataRepository> { ActivityDataRepositoryImpl(get()) }
        addSingletonFactory<UserProfileRepository> { UserProfileRepositoryImpl(get()) }
        addSingletonFactory { UserProfileManager(get()) }
        // One bus for the process: every class that gets AchievementEventBus from Injekt holds the
        // same instance.
        addSingletonFactory { AchievementEventBus() }
        addSingletonFactory { FeatureUsageCollector() }
        addSingletonFactory { SessionManager(get(), get()) }
        addSingletonFactory { StreakAchievementChecker(get()) }
        // TimeBasedAchievementChecker and the feature-based checker below take no dependencies,
        // yet stay singletons, so each request returns the instance built first.
        addSingletonFactory { TimeBasedAchievementChecker() }
        addSingletonFactory { FeatureBasedAchievementChecker() }
        addSingletonFactory { DiversityAchievementChecker(get(), get(), get()) }
        // The registry's single dependency is resolved only when the registry is first requested,
        // and then never again, since it is built once.
        addSingletonFactory { AchievementRuleRegistry(get()) }
        // Library repositories over the database handlers of AppModule, and their interactors.
        addSingletonFactory<MangaRepository> { MangaRepositoryImpl(get(), get()) }
        addSingletonFactory<MangaHistoryRepository> { MangaHistoryRepositoryImpl(get()) }
        addSingletonFactory<MangaSeriesRepository> { MangaSeriesRepositoryImpl(get(), get()) }
        // lib: the manga series (library tiles and the series screen)
        addFactory { tachiyomi.domain.series.manga.interactor.GetLibraryMangaSeries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.CreateMangaSeries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.AddMangasToSeries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.RemoveMangaFromSeries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.ReorderSeriesEntries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.UpdateMangaSeries(get()) }
        addFactory { tachiyomi.domain.series.manga.interactor.DeleteMangaSeries(get()) }
        // These three novel-series interactors resolve their dependency only when they are
        // requested. The novel series repository registered further down is in place by then, so
        // where they sit in this function does not matter.
        addFactory { tachiyomi.domain.series.novel.interactor.UpdateNovelSeries(get()) }
        addFactory { tachiyomi.domain.series.novel.interactor.DeleteNovelSeries(get()) }
        addFactory { tachiyomi.domain.series.novel.interactor.RemoveNovelFromSeries(get()) }
        // lib: the manga library's categories
        addSingletonFactory<MangaCategoryRepository> { MangaCategoryRepositoryImpl(get()) }
        // A new GetMangaCategories per request. Whatever singleton it depends on is the same
        // shared instance each time.
        addFactory { GetMangaCategories(get()) }
        addSingletonFactory<AnimeCategoryRepository> { AnimeCategoryRepositoryImpl(get()) }
        addFactory { GetAnimeCategories(get()) }
        // A singleton cache: one instance lives for the process, so what it holds is shared by
        // every class that gets it. A factory would hand each one a fresh instance.
        addSingletonFactory { MangaExternalMetadataCache(get()) }
        // anime title: the anime's type and score from the chosen metadata service.
        addFactory { eu.kanade.domain.metadata.interactor.GetAnimeMetadata(get(), get(), get()) }

        // backup part: the manga updates the home-screen widget shows.
        addSingletonFactory<MangaUpdatesRepository> { MangaUpdatesRepositoryImpl(get()) }
        addFactory { GetMangaUpdates(get()) }
        // entries part: the anime updates page.
        addSingletonFactory<tachiyomi.domain.updates.anime.repository.AnimeUpdatesRepository> {
            tachiyomi.data.updates.anime.AnimeUpdatesRepositoryImpl(get())
        }
        // GetAnimeUpdates is a factory over the anime updates repository, which is registered just
        // above under its domain interface with the implementation named in full.
        addFactory { tachiyomi.domain.updates.anime.interactor.GetAnimeUpdates(get()) }

        addSingletonFactory<AnimeRepository> { AnimeRepositoryImpl(get()) }
        addSingletonFactory<AnimeHistoryRepository> { AnimeHistoryRepositoryImpl(get()) }
        // Like MangaExternalMetadataCache, the Anilist cache is a singleton, so every user shares
        // one instance.
        addSingletonFactory { AnilistMetadataCache(get()) }
        addFactory { GetAnimeByUrlAndSourceId(get()) }
        addFactory { NetworkToLocalAnime(get()) }
        // browse: the manga catalogue stores what it lists; saved searches of the catalogues
        addFactory { tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga(get()) }
        // Saved searches and feed saved searches each get their own repository, each a singleton
        // keyed by its domain interface.
        addSingletonFactory<tachiyomi.domain.source.repository.SavedSearchRepository> {
            tachiyomi.data.source.SavedSearchRepositoryImpl(get())
        }
        addFactory { tachiyomi.domain.source.interactor.InsertSavedSearch(get()) }
        addFactory { tachiyomi.domain.source.interactor.GetSavedSearchBySourceId(get()) }
        addFactory { tachiyomi.domain.source.interactor.GetSavedSearchById(get()) }
        // The saved-search interactors are factories, so each screen or caller gets a new instance
        // over the shared repository singleton.
        addFactory { tachiyomi.domain.source.interactor.DeleteSavedSearchById(get()) }
        addSingletonFactory<tachiyomi.domain.source.repository.FeedSavedSearchRepository> {
            tachiyomi.data.source.FeedSavedSearchRepositoryImpl(get())
        }
        addFactory { tachiyomi.domain.source.interactor.InsertFeedSavedSearch(get()) }
        addFactory { tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal(get()) }
        addFactory { SetAnimeCategories(get()) }
        // ImportAnixartEntries takes four dependencies, all resolved each time a new instance is
        // requested.
        addFactory { eu.kanade.tachiyomi.data.anixart.ImportAnixartEntries(get(), get(), get(), get()) }
        // settings: the Shikimori import adds anime and ranobe to their libraries.
        addFactory { eu.kanade.tachiyomi.data.shikimori.ImportShikimoriExecutor(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

        // NovelRepositoryImpl and NovelSeriesRepositoryImpl take two dependencies each, and the
        // other three novel repositories take one. All five are singletons keyed by their domain
        // interfaces.
        addSingletonFactory<NovelRepository> { NovelRepositoryImpl(get(), get()) }
        addSingletonFactory<NovelChapterRepository> { NovelChapterRepositoryImpl(get()) }
        addSingletonFactory<NovelCategoryRepository> { NovelCategoryRepositoryImpl(get()) }
        addSingletonFactory<NovelHistoryRepository> { NovelHistoryRepositoryImpl(get()) }
        addSingletonFactory<NovelSeriesRepository> { NovelSeriesRepositoryImpl(get(), get()) }
        // browse: the novel Migration page's sources with their library counts.
        addSingletonFactory<tachiyomi.domain.source.novel.repository.NovelSourceRepository> {
            tachiyomi.data.source.novel.NovelSourceRepositoryImpl(get(), get())
        }
        // Two dependencies, resolved per request. The source repository above is a singleton, so
        // every instance reads through the same one.
        addFactory { eu.kanade.domain.source.novel.interactor.GetNovelSourcesWithFavoriteCount(get(), get()) }
        // nreader: the novel reader's series hand-off reads the series and its novels
        addFactory { GetNovelSeriesWithEntries(get(), get()) }
        addSingletonFactory<NovelPluginRepository> { NovelPluginRepositoryImpl(get()) }
        addFactory { GetNovel(get()) }
        addFactory { GetNovelByUrlAndSourceId(get()) }
        addFactory { GetNovelFavorites(get()) }
        addFactory { GetLibraryNovel(get()) }
        // GetNovelWithChapters takes two dependencies, resolved again on each request since the
        // interactor is a factory.
        addFactory { GetNovelWithChapters(get(), get()) }
        // nentry: the novel title screen's branch choice (excluded scanlators).
        addFactory { eu.kanade.domain.entries.novel.interactor.GetNovelExcludedScanlators(get()) }
        // Getting and setting excluded scanlators are separate factories, and each request builds
        // its own instance.
        addFactory { eu.kanade.domain.entries.novel.interactor.SetNovelExcludedScanlators(get()) }
        addFactory { SetNovelChapterFlags(get()) }
        addFactory { GetNovelCategories(get()) }
        addFactory { tachiyomi.domain.category.novel.interactor.GetVisibleNovelCategories(get()) }
        addFactory { SetNovelCategories(get()) }
        addFactory { GetLibraryNovelSeries(get()) }
        addFactory { GetNovelIdsInAnySeries(get()) }
        addFactory { CreateNovelSeries(get()) }
        addFactory { AddNovelsToSeries(get()) }

        // browse: entries a source lists get their local rows.
        addFactory { tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel(get()) }
        // lists: the chapters and episodes that history and updates open.
        addSingletonFactory<tachiyomi.domain.items.chapter.repository.ChapterRepository> {
            // The chapter and episode repositories are shared singletons keyed by their domain
            // interfaces, each with one dependency.
            tachiyomi.data.items.chapter.ChapterRepositoryImpl(get())
        }
        addSingletonFactory<tachiyomi.domain.items.episode.repository.EpisodeRepository> {
            tachiyomi.data.items.episode.EpisodeRepositoryImpl(get())
        }
        // entries: the manga and anime title screens.
        addFactory { eu.kanade.domain.entries.manga.interactor.UpdateManga(get()) }
        addFactory { eu.kanade.domain.items.chapter.interactor.SyncChaptersWithSource(get()) }
        addFactory { eu.kanade.domain.entries.anime.interactor.UpdateAnime(get()) }
        addFactory { tachiyomi.domain.items.episode.interactor.UpdateEpisode(get()) }
        addFactory { eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource(get()) }
        addFactory { priverix.domain.items.episode.interactor.FilterEpisodesForDownload(get()) }
        // lists: the Updates tab's novel feed.
        addSingletonFactory<tachiyomi.domain.updates.novel.repository.NovelUpdatesRepository> {
            tachiyomi.data.updates.novel.NovelUpdatesRepositoryImpl(get())
        }
        addFactory { tachiyomi.domain.updates.novel.interactor.GetNovelUpdates(get()) }
        // lists: statistics.
        addFactory { tachiyomi.domain.history.novel.interactor.GetTotalNovelReadDuration(get()) }

        // The library handlers and repositories are resolved when the handler is first asked for,
        // so they must be registered by then.
        addSingletonFactory {
            // Eighteen dependencies, matched to the constructor's parameters by position and type,
            // so their order here must follow the constructor. As a singleton, the handler is
            // built once, on first request.
            AchievementHandler(
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }

        // settings: the novels' tracker entries, progress sent to the trackers, and what waits to be sent.
        addSingletonFactory<tachiyomi.domain.track.novel.repository.NovelTrackRepository> {
            tachiyomi.data.track.novel.NovelTrackRepositoryImpl(get())
        }
        addFactory { tachiyomi.domain.track.novel.interactor.GetNovelTracks(get()) }
        addFactory { tachiyomi.domain.track.novel.interactor.InsertNovelTrack(get()) }
        // The store of updates waiting to be sent is a singleton, so every interactor that gets it
        // works on the same instance, not on a fresh one of its own.
        addSingletonFactory { eu.kanade.domain.track.novel.store.DelayedNovelTrackingStore(get()) }
        // TrackNovelChapter takes four dependencies and is built anew on each request.
        addFactory { eu.kanade.domain.track.novel.interactor.TrackNovelChapter(get(), get(), get(), get()) }
        addFactory { eu.kanade.domain.track.novel.interactor.AddNovelTracks(get(), get()) }
        // anime-manga: an anime's seasons.
        addFactory { tachiyomi.domain.items.season.interactor.GetAnimeSeasonsByParentId(get()) }
        // ShouldUpdateDbSeason has no dependencies, yet as a factory each request still builds a
        // new one.
        addFactory { tachiyomi.domain.items.season.interactor.ShouldUpdateDbSeason() }
        // SyncSeasonsWithSource takes five dependencies, each resolved on request, including any
        // registered later in this function.
        addFactory { eu.kanade.domain.entries.anime.interactor.SyncSeasonsWithSource(get(), get(), get(), get(), get()) }

        // settings: the library favorites that a backup holds.
        addFactory { tachiyomi.domain.entries.manga.interactor.GetMangaFavorites(get()) }
        // The manga and anime favorites interactors are factories, each with one dependency
        // resolved per request.
        addFactory { tachiyomi.domain.entries.anime.interactor.GetAnimeFavorites(get()) }

        // browse: a novel added to the library from a source's catalogue gets the default chapter flags.
        addFactory { tachiyomi.domain.items.novelchapter.interactor.SetNovelDefaultChapterFlags(get(), get()) }

        // manga title: the manga's tracker entries (manga_sync).
        addSingletonFactory<tachiyomi.domain.track.manga.repository.MangaTrackRepository> {
            // The manga track repository is a singleton keyed by its domain interface, so the
            // interactors below share it.
            tachiyomi.data.track.manga.MangaTrackRepositoryImpl(get())
        }
        addFactory { tachiyomi.domain.track.manga.interactor.GetMangaTracks(get()) }
        // AddMangaTracks takes two dependencies. Since nothing is built while this function runs,
        // a registration added after it takes effect the same way as one added earlier.
        addFactory { eu.kanade.domain.track.manga.interactor.AddMangaTracks(get(), get()) }
    }
}
