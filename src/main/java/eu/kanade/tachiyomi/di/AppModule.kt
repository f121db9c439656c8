package eu.kanade.tachiyomi.di

import android.app.Application
import android.content.Context
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.novel.DefaultNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionUpdateChecker
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoParser
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoService
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsRuntimeFactory
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import java.io.File
import tachiyomi.data.extension.novel.NovelPluginStorage
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.data.translation.NovelChapterTranslationProcessor
import eu.kanade.tachiyomi.data.translation.TranslationQueueManager
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import java.util.concurrent.TimeUnit
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import tachiyomi.domain.source.novel.service.NovelSourceManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import data.Mangas
import tachiyomi.data.Database
import tachiyomi.data.DateColumnAdapter
import tachiyomi.data.FetchTypeColumnAdapter
import tachiyomi.data.MangaUpdateStrategyColumnAdapter
import tachiyomi.data.StringListColumnAdapter
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.achievement.localization.AchievementTextResolver
import tachiyomi.data.achievement.localization.DefinitionTextResolver
import tachiyomi.data.handlers.anime.AndroidAnimeDatabaseHandler
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.AndroidMangaDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.AndroidNovelDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.mi.data.AnimeDatabase
import tachiyomi.novel.data.NovelDatabase
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.source.local.io.novel.LocalNovelSourceFileSystem
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addFactory
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Registers the app-level singletons. Install after [PreferenceModule]: factories here read
 * preferences from it.
 */
class AppModule(val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingleton(app)
        addSingleton<Context>(app)

        addSingletonFactory {
            Json {
                ignoreUnknownKeys = true
                // Null properties are left out when encoding; a missing nullable one decodes as null.
                explicitNulls = false
                // A null or unknown value for a non-null property with a default takes the default.
                coerceInputValues = true
            }
        }

        addSingletonFactory { NetworkHelper(app) }

        // backup part: the backup files' protobuf format.
        addSingletonFactory<ProtoBuf> { ProtoBuf }

        addSingletonFactory { SyncPreferences(get()) }
        // settings part (session 6): cloud sync through Google Drive.
        addSingletonFactory { eu.kanade.tachiyomi.data.sync.service.GoogleDriveService(get(), get()) }
        // settings part (session 6): the backup's novel extension repos (read from the novel stores).
        addFactory { priverix.domain.extensionrepo.novel.interactor.GetNovelExtensionRepo(get()) }

        addSingletonFactory { NovelExtensionUpdateChecker() }

        // nentry: the novel title screen's services (cover cache, novel updates, chapter downloads).
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.NovelCoverCache(app) }
        addSingletonFactory { eu.kanade.domain.entries.novel.interactor.UpdateNovel(get()) }
        // The app's download manager feeds the novel download queue (its saved queue is read back here).
        addSingletonFactory {
            eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager()
                .also(eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager::attach)
        }
        addSingletonFactory { eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache(get()) }

        // The similar-title suggestions from the recommendation services.
        addSingletonFactory { eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator() }
        // Similar titles searched in the novel's own source when the services have none.
        addSingletonFactory { eu.kanade.tachiyomi.data.suggestions.novel.NovelSearchFallbackEngine() }
        addSingletonFactory { eu.kanade.tachiyomi.data.suggestions.novel.NovelRelatedSuggestionCoordinator() }

        // nentry (translation): the translation services, each with the longer timeouts of
        // translation calls on top of the shared client, the chapter translator (the entry's translation
        // and the reader's selected-text tools use it) and its queue.
        addSingletonFactory {
            val client = get<NetworkHelper>().client.newBuilder()
                .callTimeout(300, TimeUnit.SECONDS).readTimeout(180, TimeUnit.SECONDS).build()
            GeminiTranslationService(client, get(), GeminiPromptResolver(app))
        }
        addSingletonFactory {
            val client = get<NetworkHelper>().client.newBuilder().readTimeout(180, TimeUnit.SECONDS).build()
            DeepSeekTranslationService(client, get()) { mode, family -> AppModuleLambda117(this@AppModule, 1)(mode, family) as String }
        }
        addSingletonFactory {
            val client = get<NetworkHelper>().client.newBuilder()
                .callTimeout(300, TimeUnit.SECONDS).readTimeout(180, TimeUnit.SECONDS).build()
            MistralTranslationService(client, get()) { mode, family -> AppModuleLambda117(this@AppModule, 0)(mode, family) as String }
        }
        addSingletonFactory { GoogleTranslationService(get<NetworkHelper>().client) }
        addSingletonFactory { OpenRouterTranslationService(get<NetworkHelper>().client, get()) }
        addSingletonFactory { NvidiaTranslationService(get<NetworkHelper>().client, get()) }
        addSingletonFactory { OllamaCloudTranslationService(get<NetworkHelper>().client, get()) }
        addSingletonFactory { NovelChapterTranslationProcessor(app, get(), get(), get(), get(), get(), get()) }
        addSingletonFactory { TranslationQueueManager() }

        // ext part: novel plugins (repo index, scripts on disk, JS runtime) and their manager.
        addSingletonFactory { NovelPluginStorage(File(app.filesDir, "novel_plugins")) }
        addSingletonFactory { NovelPluginRepoService(get<NetworkHelper>().client, NovelPluginRepoParser(get())) }
        addSingletonFactory { NovelJsRuntimeFactory(app, get(), get(), get(), get()) }
        addSingletonFactory<NovelExtensionManager> {
            DefaultNovelExtensionManager(app, get(), get(), get(), get(), get())
        }
        // settings: what the plugins store for themselves, their runtime caches, and the reader's page cache (cleared from settings).
        addSingletonFactory { tachiyomi.data.extension.novel.NovelPluginKeyValueStore(get()) }
        addSingletonFactory<eu.kanade.tachiyomi.extension.novel.NovelPluginSourceFactory> {
            eu.kanade.tachiyomi.extension.novel.runtime.NovelJsSourceFactory(get())
        }
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.ChapterCache(app) }

        // The APK install coordinator with the backends it routes to (PACKAGE_INSTALLER and
        // LEGACY go through the install service and activity), and the install states it records.
        addSingletonFactory { eu.kanade.tachiyomi.extension.installer.ApkInstallStateStore() }
        addSingletonFactory<eu.kanade.tachiyomi.extension.installer.UnifiedApkExtensionInstaller> {
            eu.kanade.tachiyomi.extension.installer.UnifiedApkExtensionInstallCoordinator(
                get(),
                setOf(
                    eu.kanade.tachiyomi.extension.installer.PrivateApkInstallBackendAdapter(app as eu.kanade.tachiyomi.App),
                    eu.kanade.tachiyomi.extension.installer.ShizukuApkInstallBackendAdapter(app as eu.kanade.tachiyomi.App),
                    eu.kanade.tachiyomi.extension.installer.DhizukuApkInstallBackendAdapter(app as eu.kanade.tachiyomi.App),
                ),
            )
        }

        // The extension stores of each media type, read from their repos' repo.json.
        addSingletonFactory { priverix.data.extension.service.ExtensionStoreService(get<NetworkHelper>().client, get()) }
        addSingletonFactory<priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository> {
            priverix.data.repository.anime.AnimeExtensionStoreRepositoryImpl(get(), get())
        }
        addSingletonFactory<priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository> {
            priverix.data.repository.ExtensionStoreRepositoryImpl(
                get<MangaDatabaseHandler>(), get(), { extension_storeQueries }, { extension_reposQueries },
            )
        }
        addSingletonFactory<priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository> {
            priverix.data.repository.ExtensionStoreRepositoryImpl(
                get<NovelDatabaseHandler>(), get(), { extension_storeQueries }, { novel_extension_reposQueries },
            )
        }

        // browse: the sources. Storage and the local novel source's folders, the extension
        // managers the sources come from, and the source managers over them.
        addSingletonFactory { StorageManager(app) }
        addSingletonFactory { LocalNovelSourceFileSystem(get()) }
        addSingletonFactory { AnimeExtensionManager(app) }
        addSingletonFactory<NovelSourceManager> { AndroidNovelSourceManager(app, get(), get()) }
        addSingletonFactory<AnimeSourceManager> { AndroidAnimeSourceManager(app, get()) }
        // entries, readers: the manga sources the title screen refreshes from and the reader reads pages from.
        addSingletonFactory { eu.kanade.tachiyomi.extension.manga.MangaExtensionManager(app) }
        addSingletonFactory<tachiyomi.domain.source.manga.service.MangaSourceManager> {
            eu.kanade.tachiyomi.source.manga.AndroidMangaSourceManager(get())
        }

        // readers: the downloaded chapters, the page saver and the manga's custom covers.
        addSingletonFactory { eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager(app) }
        // entries: the anime episodes downloaded from the title screen.
        addSingletonFactory { eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager(app) }
        addSingletonFactory { eu.kanade.tachiyomi.data.saver.ImageSaver(app) }
        // readers: the player's hand-off to an outside player app.
        addSingletonFactory { eu.kanade.tachiyomi.ui.player.ExternalIntents() }
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.MangaCoverCache(app) }
        // readers: the player's subtitle translation, through Google Translate or the novel reader's AI
        // provider, its translations kept under the cache directory.
        addSingletonFactory {
            eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationCoordinator(
                mapOf(
                    eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationProviderId.Google to
                        eu.kanade.tachiyomi.ui.player.subtitle.translation.GoogleSubtitleTranslationProvider(get()),
                    eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationProviderId.Ai to
                        eu.kanade.tachiyomi.ui.player.subtitle.translation.AiSubtitleTranslationProvider(
                            eu.kanade.tachiyomi.ui.player.subtitle.translation.NovelReaderAiSubtitleTranslationClient(get(), get(), get(), get(), get(), get(), get()),
                        ),
                ),
                eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationDiskCache(File(app.cacheDir, "subtitle_translations/cache")),
            )
        }

        // The three library databases, each on its own driver and file; one adapter set serves the
        // entry and history columns of all of them.
        val adapter = Mangas.Adapter(
            genreAdapter = StringListColumnAdapter,
            update_strategyAdapter = MangaUpdateStrategyColumnAdapter,
            custom_genreAdapter = StringListColumnAdapter,
            last_readAdapter = DateColumnAdapter,
            fetch_typeAdapter = FetchTypeColumnAdapter,
        )
        addSingletonFactory<MangaDatabaseHandler> {
            val driver = AndroidSqliteDriver(Database.Schema, app, "tachiyomi.db")
            AndroidMangaDatabaseHandler(Database(driver, adapter, adapter), driver)
        }
        addSingletonFactory<NovelDatabaseHandler> {
            val driver = AndroidSqliteDriver(NovelDatabase.Schema, app, "novels.db")
            AndroidNovelDatabaseHandler(NovelDatabase(driver, adapter, adapter), driver)
        }
        addSingletonFactory<AnimeDatabaseHandler> {
            val driver = AndroidSqliteDriver(AnimeDatabase.Schema, app, "animes.db")
            AndroidAnimeDatabaseHandler(AnimeDatabase(driver, adapter, adapter), driver)
        }

        // The achievements keep their own database file, apart from the library databases.
        addSingletonFactory {
            AchievementsDatabase(
                AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, app, "achievements.db"),
            )
        }
        addSingletonFactory<AchievementTextResolver> { DefinitionTextResolver() }
        addSingletonFactory { AchievementLoader(app, get(), get(), get()) }
        addSingletonFactory { PointsManager(get()) }
        // Unlock state is stored in this preferences file, so renaming it leaves previously stored
        // unlocks behind.
        addSingletonFactory {
            UnlockableManager(app.getSharedPreferences("achievement_unlockables", Context.MODE_PRIVATE), get())
        }

        // settings: one Shikimori client (its sign-in) for the Anixart import's sync and the Shikimori import.
        addSingletonFactory {
            eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi(
                get<NetworkHelper>().client,
                tokenStore = get<tachiyomi.core.common.preference.PreferenceStore>().getString("track_token_shikimori"),
            )
        }
        // settings: the trackers (their sign-ins kept in TrackPreferences).
        addSingletonFactory { eu.kanade.tachiyomi.data.track.TrackerManager() }
        // The Anixart import's sync of imported titles to the user's Shikimori list.
        addSingletonFactory { eu.kanade.tachiyomi.data.anixart.AnixartTrackerSync(get()) }
        addFactory { eu.kanade.tachiyomi.data.shikimori.FetchShikimoriImportEntries(get()) }
        // settings: which sources the library update paces, and how long it waits.
        addSingletonFactory { eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingPolicy(get()) }
        // Similar titles searched in the manga's own source.
        addSingletonFactory { eu.kanade.tachiyomi.data.suggestions.manga.MangaSearchFallbackEngine() }
        // anime title: the custom covers set from the anime's cover dialog.
        addSingletonFactory { eu.kanade.tachiyomi.data.cache.AnimeCoverCache(app) }
        // anime title and player: the local torrent server's API, and torrents played through it.
        addSingletonFactory { talnerio.core.common.torrent.TorrentServerApi(get(), get()) }
        addSingletonFactory { talnerio.core.common.torrent.TorrentServerUtils(get(), get()) }
    }
}
