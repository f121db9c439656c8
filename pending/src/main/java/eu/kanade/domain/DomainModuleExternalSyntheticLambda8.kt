/*
 * Builds one of thirty domain or data objects on demand from an Injekt registrar, with the choice
 * fixed by an integer given at construction. Each call to invoke looks up every constructor
 * argument in the registrar by a type key, then constructs and returns a new object of the
 * selected class. Several cases ask the registrar for a repository interface, while other cases
 * build a concrete repository over the database handler, so which implementation the interface
 * cases get depends on what is registered under that interface. The tracker-metadata cases read
 * their API clients from the TrackerManager rather than from the registrar.
 */
package eu.kanade.domain

import eu.kanade.domain.anilist.interactor.GetAnilistMetadata
import eu.kanade.domain.download.anime.interactor.DeleteEpisodeDownload
import eu.kanade.domain.extension.anime.interactor.GetAnimeExtensionLanguages
import eu.kanade.domain.extension.anime.interactor.GetAnimeExtensionSources
import eu.kanade.domain.extension.anime.interactor.GetAnimeExtensionsByType
import eu.kanade.domain.metadata.interactor.GetAnimeMetadata
import eu.kanade.domain.metadata.interactor.GetMangaMetadata
import eu.kanade.domain.shikimori.interactor.GetShikimoriMetadata
import eu.kanade.domain.source.manga.interactor.ToggleExcludeFromMangaDataSaver
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.track.anilist.AnilistApi
import eu.kanade.tachiyomi.data.track.shikimori.Shikimori
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda86InlinedGet1
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda86InlinedGet2
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda86InlinedGet3
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda86InlinedGet4
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda87InlinedGet1
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda87InlinedGet2
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda87InlinedGet3
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda87InlinedGet4
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda88InlinedGet1
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda88InlinedGet2
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda88InlinedGet3
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda88InlinedGet4
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda89InlinedGet1
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda89InlinedGet2
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda89InlinedGet3
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda89InlinedGet4
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda92InlinedGet1
import eu.kanade.tachiyomi.di.AppModuleRegisterInjectablesLambda94InlinedGet1
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager

import tachiyomi.data.anilist.AnilistMetadataCache
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.history.manga.MangaHistoryRepositoryImpl
import tachiyomi.data.metadata.AnimeExternalMetadataCache
import tachiyomi.data.metadata.MangaExternalMetadataCache
import tachiyomi.data.shikimori.ShikimoriMetadataCache
import tachiyomi.data.source.FeedSavedSearchRepositoryImpl
import tachiyomi.data.source.SavedSearchRepositoryImpl
import tachiyomi.domain.category.manga.interactor.CreateMangaCategoryWithName
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.manga.interactor.GetMangaHistory
import tachiyomi.domain.history.manga.interactor.GetTotalReadDuration
import tachiyomi.domain.history.manga.interactor.RemoveMangaHistory
import tachiyomi.domain.history.manga.interactor.UpsertMangaHistory
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.source.interactor.CountFeedSavedSearchGlobal
import tachiyomi.domain.source.interactor.DeleteFeedSavedSearchById
import tachiyomi.domain.source.interactor.DeleteSavedSearchById
import tachiyomi.domain.source.interactor.GetFeedSavedSearchGlobal
import tachiyomi.domain.source.interactor.GetSavedSearchById
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.interactor.InsertFeedSavedSearch
import tachiyomi.domain.source.interactor.InsertSavedSearch
import tachiyomi.domain.source.interactor.ReorderFeed
import tachiyomi.domain.source.repository.FeedSavedSearchRepository
import tachiyomi.domain.source.repository.SavedSearchRepository
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.domain.track.anime.interactor.GetAnimeTracks
import tachiyomi.domain.track.manga.interactor.GetMangaTracks
import tachiyomi.source.local.io.anime.LocalAnimeSourceFileSystem
import tachiyomi.source.local.io.manga.LocalMangaSourceFileSystem

import uy.kohesive.injekt.api.InjektRegistrar

/**
 * Works as a no-argument factory: because it implements Function0, an instance can be used
 * wherever a () -> Any? is expected. The result is typed Any?, so the caller must cast it to the
 * class that matches classId. classId is private and fixed at construction, so a given instance
 * always produces the same class. The registrar is exposed as a public JVM field and is the only
 * source of dependencies for every branch.
 */
public class DomainModuleExternalSyntheticLambda8(
    @JvmField public val registrar: InjektRegistrar,
    private val classId: kotlin.Int,
) : Function0<Any?> {
  /**
   * Returns the value of the when expression. In each branch the lookups run in the written order
   * and all finish before the constructor is called. Nothing is cached here, so each call builds a
   * new instance; whether the looked-up dependencies are shared between calls depends on how the
   * registrar holds them. Example: with classId 7, invoke resolves MangaHistoryRepository and
   * returns a new UpsertMangaHistory that wraps it.
   */
  override fun invoke(): Any? = when (classId) {
    0 -> {
      // Each key is a freshly created type-reference object whose type property names the
      // requested class, and the registrar matches on that type. The Kotlin type argument only
      // sets the static return type of getInstance, so the key and the type argument must name the
      // same class.
      val novelRepository = registrar.getInstance<NovelRepository>(
          DomainModuleRegisterInjectablesLambda107InlinedGet1().type)
      GetNovel(novelRepository)
    }
    // Deleting an episode download needs both the anime source manager and the download manager,
    // which are resolved in that order.
    1 -> {
      val sourceManager = registrar.getInstance<AnimeSourceManager>(
          DomainModuleRegisterInjectablesLambda181InlinedGet1().type)
      val downloadManager = registrar.getInstance<AnimeDownloadManager>(
          DomainModuleRegisterInjectablesLambda181InlinedGet2().type)
      DeleteEpisodeDownload(sourceManager, downloadManager)
    }
    // Cases 2 and 4 take the same two dependencies, SourcePreferences and AnimeExtensionManager,
    // while case 3 needs only SourcePreferences. Each case uses its own key objects even when the
    // requested type is the same.
    2 -> {
      val sourcePreferences = registrar.getInstance<SourcePreferences>(
          DomainModuleRegisterInjectablesLambda182InlinedGet1().type)
      val extensionManager = registrar.getInstance<AnimeExtensionManager>(
          DomainModuleRegisterInjectablesLambda182InlinedGet2().type)
      GetAnimeExtensionsByType(sourcePreferences, extensionManager)
    }
    3 -> {
      val sourcePreferences = registrar.getInstance<SourcePreferences>(
          DomainModuleRegisterInjectablesLambda183InlinedGet1().type)
      GetAnimeExtensionSources(sourcePreferences)
    }
    4 -> {
      val sourcePreferences = registrar.getInstance<SourcePreferences>(
          DomainModuleRegisterInjectablesLambda184InlinedGet1().type)
      val extensionManager = registrar.getInstance<AnimeExtensionManager>(
          DomainModuleRegisterInjectablesLambda184InlinedGet2().type)
      GetAnimeExtensionLanguages(sourcePreferences, extensionManager)
    }
    // Builds the concrete manga history repository directly over MangaDatabaseHandler. Cases 6 to
    // 9 instead ask the registrar for the MangaHistoryRepository interface, so they get whatever
    // object is registered under that type, not necessarily one made by this branch.
    5 -> {
      val databaseHandler = registrar.getInstance<MangaDatabaseHandler>(
          DomainModuleRegisterInjectablesLambda185InlinedGet1().type)
      MangaHistoryRepositoryImpl(databaseHandler)
    }
    6 -> {
      val historyRepository = registrar.getInstance<MangaHistoryRepository>(
          DomainModuleRegisterInjectablesLambda186InlinedGet1().type)
      GetMangaHistory(historyRepository)
    }
    7 -> {
      val historyRepository = registrar.getInstance<MangaHistoryRepository>(
          DomainModuleRegisterInjectablesLambda187InlinedGet1().type)
      UpsertMangaHistory(historyRepository)
    }
    8 -> {
      val historyRepository = registrar.getInstance<MangaHistoryRepository>(
          DomainModuleRegisterInjectablesLambda188InlinedGet1().type)
      RemoveMangaHistory(historyRepository)
    }
    9 -> {
      val historyRepository = registrar.getInstance<MangaHistoryRepository>(
          DomainModuleRegisterInjectablesLambda189InlinedGet1().type)
      GetTotalReadDuration(historyRepository)
    }
    // Creating a named manga category needs LibraryPreferences as well as the category repository,
    // and both must be registered for this branch to build.
    10 -> {
      val categoryRepository = registrar.getInstance<MangaCategoryRepository>(
          DomainModuleRegisterInjectablesLambda18InlinedGet1().type)
      val libraryPreferences = registrar.getInstance<LibraryPreferences>(
          DomainModuleRegisterInjectablesLambda18InlinedGet2().type)
      CreateMangaCategoryWithName(categoryRepository, libraryPreferences)
    }
    11 -> {
      val novelRepository = registrar.getInstance<NovelRepository>(
          DomainModuleRegisterInjectablesLambda108InlinedGet1().type)
      GetNovelByUrlAndSourceId(novelRepository)
    }
    // Cases 12 to 23 use a different family of key classes but resolve their dependencies in the
    // same way as the earlier cases.
    12 -> {
      val sourcePreferences = registrar.getInstance<SourcePreferences>(
          SYDomainModuleRegisterInjectablesLambda0InlinedGet1().type)
      ToggleExcludeFromMangaDataSaver(sourcePreferences)
    }
    13 -> {
      val feedRepository = registrar.getInstance<FeedSavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda7InlinedGet1().type)
      ReorderFeed(feedRepository)
    }
    14 -> {
      val databaseHandler = registrar.getInstance<MangaDatabaseHandler>(
          SYDomainModuleRegisterInjectablesLambda8InlinedGet1().type)
      // Like case 5, this builds a concrete repository over the database handler. Cases 15 to 18
      // resolve SavedSearchRepository by its interface type instead.
      SavedSearchRepositoryImpl(databaseHandler)
    }
    15 -> {
      val savedSearchRepository = registrar.getInstance<SavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda9InlinedGet1().type)
      InsertSavedSearch(savedSearchRepository)
    }
    16 -> {
      val savedSearchRepository = registrar.getInstance<SavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda10InlinedGet1().type)
      GetSavedSearchBySourceId(savedSearchRepository)
    }
    17 -> {
      val savedSearchRepository = registrar.getInstance<SavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda11InlinedGet1().type)
      GetSavedSearchById(savedSearchRepository)
    }
    18 -> {
      val savedSearchRepository = registrar.getInstance<SavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda12InlinedGet1().type)
      DeleteSavedSearchById(savedSearchRepository)
    }
    19 -> {
      val databaseHandler = registrar.getInstance<MangaDatabaseHandler>(
          SYDomainModuleRegisterInjectablesLambda2InlinedGet1().type)
      // Builds the concrete feed repository over the database handler. Cases 13 and 20 to 23
      // resolve FeedSavedSearchRepository by its interface type instead.
      FeedSavedSearchRepositoryImpl(databaseHandler)
    }
    20 -> {
      val feedRepository = registrar.getInstance<FeedSavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda3InlinedGet1().type)
      InsertFeedSavedSearch(feedRepository)
    }
    21 -> {
      val feedRepository = registrar.getInstance<FeedSavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda4InlinedGet1().type)
      DeleteFeedSavedSearchById(feedRepository)
    }
    22 -> {
      val feedRepository = registrar.getInstance<FeedSavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda5InlinedGet1().type)
      GetFeedSavedSearchGlobal(feedRepository)
    }
    23 -> {
      val feedRepository = registrar.getInstance<FeedSavedSearchRepository>(
          SYDomainModuleRegisterInjectablesLambda6InlinedGet1().type)
      CountFeedSavedSearchGlobal(feedRepository)
    }
    // The Shikimori API client is not looked up in the registrar. It is read from the
    // TrackerManager's shikimori tracker, so it is whatever client that tracker holds at the
    // moment invoke runs. The other three arguments come from the registrar.
    24 -> {
      val trackerManager = registrar.getInstance<TrackerManager>(
          AppModuleRegisterInjectablesLambda86InlinedGet1().type)
      val metadataCache = registrar.getInstance<ShikimoriMetadataCache>(
          AppModuleRegisterInjectablesLambda86InlinedGet2().type)
      val api: ShikimoriApi = trackerManager.shikimori.api
      val getAnimeTracks = registrar.getInstance<GetAnimeTracks>(
          AppModuleRegisterInjectablesLambda86InlinedGet3().type)
      val uiPreferences = registrar.getInstance<UiPreferences>(
          AppModuleRegisterInjectablesLambda86InlinedGet4().type)
      // The resolved dependencies are passed to the constructor
      GetShikimoriMetadata(metadataCache, api, getAnimeTracks, uiPreferences)
    }
    // Mirrors case 24 for AniList. The metadata cache type and the API client change, while
    // GetAnimeTracks and UiPreferences are resolved the same way.
    25 -> {
      val trackerManager = registrar.getInstance<TrackerManager>(
          AppModuleRegisterInjectablesLambda87InlinedGet1().type)
      val metadataCache = registrar.getInstance<AnilistMetadataCache>(
          AppModuleRegisterInjectablesLambda87InlinedGet2().type)
      val api: AnilistApi = trackerManager.aniList.api
      val getAnimeTracks = registrar.getInstance<GetAnimeTracks>(
          AppModuleRegisterInjectablesLambda87InlinedGet3().type)
      val uiPreferences = registrar.getInstance<UiPreferences>(
          AppModuleRegisterInjectablesLambda87InlinedGet4().type)
      // The resolved dependencies are passed to the constructor
      GetAnilistMetadata(metadataCache, api, getAnimeTracks, uiPreferences)
    }
    26 -> {
      val trackerManager = registrar.getInstance<TrackerManager>(
          AppModuleRegisterInjectablesLambda88InlinedGet1().type)
      val metadataCache = registrar.getInstance<AnimeExternalMetadataCache>(
          AppModuleRegisterInjectablesLambda88InlinedGet2().type)
      val anilistApi: AnilistApi = trackerManager.aniList.api
      // The Shikimori tracker and its API are passed as separate arguments. Both come from the
      // same read of trackerManager.shikimori, so they always refer to the same tracker instance.
      val shikimori: Shikimori = trackerManager.shikimori
      val shikimoriApi: ShikimoriApi = shikimori.api
      val getAnimeTracks = registrar.getInstance<GetAnimeTracks>(
          AppModuleRegisterInjectablesLambda88InlinedGet3().type)
      val uiPreferences = registrar.getInstance<UiPreferences>(
          AppModuleRegisterInjectablesLambda88InlinedGet4().type)
      GetAnimeMetadata(metadataCache, anilistApi, shikimori, shikimoriApi, getAnimeTracks, uiPreferences)
    }
    // Manga counterpart of case 26. It takes the same AniList and Shikimori objects from the
    // TrackerManager but uses the manga metadata cache and GetMangaTracks.
    27 -> {
      val trackerManager = registrar.getInstance<TrackerManager>(
          AppModuleRegisterInjectablesLambda89InlinedGet1().type)
      val metadataCache = registrar.getInstance<MangaExternalMetadataCache>(
          AppModuleRegisterInjectablesLambda89InlinedGet2().type)
      val anilistApi: AnilistApi = trackerManager.aniList.api
      val shikimori: Shikimori = trackerManager.shikimori
      val shikimoriApi: ShikimoriApi = shikimori.api
      val getMangaTracks = registrar.getInstance<GetMangaTracks>(
          AppModuleRegisterInjectablesLambda89InlinedGet3().type)
      val uiPreferences = registrar.getInstance<UiPreferences>(
          AppModuleRegisterInjectablesLambda89InlinedGet4().type)
      GetMangaMetadata(metadataCache, anilistApi, shikimori, shikimoriApi, getMangaTracks, uiPreferences)
    }
    // Case 28 and the else branch both wrap StorageManager. They build the manga and anime
    // local-source file systems respectively.
    28 -> {
      val storageManager = registrar.getInstance<StorageManager>(
          AppModuleRegisterInjectablesLambda92InlinedGet1().type)
      LocalMangaSourceFileSystem(storageManager)
    }
    else -> {
      // Every classId not matched above lands here and yields a LocalAnimeSourceFileSystem,
      // including negative numbers and values above 28. An out-of-range id therefore builds this
      // class rather than failing.
      val storageManager = registrar.getInstance<StorageManager>(
          AppModuleRegisterInjectablesLambda94InlinedGet1().type)
      LocalAnimeSourceFileSystem(storageManager)
    }
  }
}
