/*
 * Registers singleton factories with Injekt for caches, local media managers, networking, storage,
 * translation services, novel plugin support, APK installation, source managers and achievements.
 * Each register function uses the AppModule only to reach its application Context; every other
 * dependency is resolved by type through get() inside the factory lambda. addSingletonFactory runs
 * its lambda only on the first request and then keeps the result, so those lookups happen at that
 * first request. Every dependency must therefore be registered somewhere before it is first
 * requested, though not necessarily earlier in this file.
 */
package eu.kanade.tachiyomi.di

import android.content.Context
import android.util.Log
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.extension.installer.ApkInstallBackend
import eu.kanade.tachiyomi.extension.installer.ApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.DhizukuApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.PrivateApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.ShizukuApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.SystemIntentApkInstallBackendAdapter
import eu.kanade.tachiyomi.extension.installer.UnifiedApkExtensionInstallCoordinator
import eu.kanade.tachiyomi.extension.novel.DefaultNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.kotlin.KotlinNovelExtensionInstaller
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsRuntimeFactory
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginRuntimeOverrides
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.source.anime.AndroidAnimeSourceManager
import eu.kanade.tachiyomi.source.manga.AndroidMangaSourceManager
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.extension.novel.NovelPluginStorage
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.source.local.entries.anime.LocalAnimeFetchTypeManager
import tachiyomi.source.local.image.anime.LocalAnimeBackgroundManager
import tachiyomi.source.local.image.anime.LocalAnimeCoverManager
import tachiyomi.source.local.image.anime.LocalEpisodeThumbnailManager
import tachiyomi.source.local.image.manga.LocalMangaCoverManager
import tachiyomi.source.local.image.novel.LocalNovelCoverManager
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

// Chapter cache, sized from the reader's image cache preference (in MB)
fun InjektRegistrar.registerCacheInjectables(module: AppModule) {
    addSingletonFactory {
        val readerPreferences = get<ReaderPreferences>()
        // The stored size is in megabytes and is read once, when the cache is built. Multiplying
        // by 1048576 gives bytes, so the default of 100 yields 104,857,600. The Long literal makes
        // the product a Long, so large settings do not overflow Int.
        ChapterCache(
            module.app,
            get<Json>(),
            readerPreferences.preferenceStore.getInt("pref_reader_image_cache_size_mb", 100).get() * 1048576L,
        )
    }
}

// Novel cover manager injectable
fun InjektRegistrar.registerNovelCoverInjectables(module: AppModule) {
    addSingletonFactory { LocalNovelCoverManager(module.app, get()) }
}

// Manga/Anime cover manager injectables
fun InjektRegistrar.registerLocalMediaInjectables(module: AppModule) {
    // Each manager gets the application Context plus one dependency resolved by type at creation.
    addSingletonFactory { LocalMangaCoverManager(module.app, get()) }
    addSingletonFactory { LocalAnimeBackgroundManager(module.app, get()) }
    addSingletonFactory { LocalAnimeCoverManager(module.app, get()) }
    addSingletonFactory { LocalAnimeFetchTypeManager(module.app, get()) }
    addSingletonFactory { LocalEpisodeThumbnailManager(module.app, get()) }
}

// Achievement loader injectable
fun InjektRegistrar.registerAchievementLoaderInjectable(module: AppModule) {
    // AchievementLoader gets the Context plus three dependencies resolved by type.
    addSingletonFactory { AchievementLoader(module.app, get(), get(), get()) }
}

// Network helper injectable
fun InjektRegistrar.registerNetworkInjectables(module: AppModule) {
    addSingletonFactory { NetworkHelper(module.app, get()) }
}

// StorageManager injectable
fun InjektRegistrar.registerStorageInjectables(module: AppModule) {
    addSingletonFactory { StorageManager(module.app, get()) }
}

// Novel Translation Services, each with its own timeouts on top of the shared client
fun InjektRegistrar.registerTranslationInjectables(module: AppModule) {
    addSingletonFactory {
        // newBuilder keeps the shared client's connection pool, dispatcher and interceptors while
        // overriding timeouts for this service only. callTimeout caps the whole call at 300 s, and
        // readTimeout allows 180 s between reads.
        val client = get<NetworkHelper>().client.newBuilder()
            .callTimeout(300, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .build()
        GeminiTranslationService(client, get(), GeminiPromptResolver(module.app))
    }
    addSingletonFactory {
        // Unlike the other two services, only the read timeout is raised here; the call timeout
        // stays whatever the shared client has.
        val client = get<NetworkHelper>().client.newBuilder()
            .readTimeout(180, TimeUnit.SECONDS)
            .build()
        DeepSeekTranslationService(client, get()) { module.app }
    }
    addSingletonFactory {
        val client = get<NetworkHelper>().client.newBuilder()
            .callTimeout(300, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .build()
        MistralTranslationService(client, get()) { module.app }
    }
}

// Novel plugin storage, runtime and installer injectables
fun InjektRegistrar.registerNovelPluginInjectables(module: AppModule) {
    addSingletonFactory {
        // Falls back to a temp directory when the app's files dir is unavailable
        val filesDir = runCatching { module.app.filesDir }
            .getOrElse {
                // The boolean result of mkdirs is ignored, so the directory is used whether or not
                // creation succeeded.
                File(System.getProperty("java.io.tmpdir"), "talnerio_test_files_dir").also { it.mkdirs() }
            }
        // Plugins are stored in a novel_plugins subfolder of whichever directory was chosen.
        NovelPluginStorage(File(filesDir, "novel_plugins"))
    }
    addSingletonFactory {
        val json = get<Json>()
        // Only opening and reading the asset are inside runCatching. On any failure a warning is
        // logged and an empty string goes to fromJson, whose own parsing runs outside this guard.
        val overridesJson = runCatching {
            module.app.assets.open("novel-plugin-overrides.json").bufferedReader().use { it.readText() }
        }.getOrElse {
            Log.w("AppModule", "Novel runtime overrides asset missing or invalid, fallback to empty")
            ""
        }
        NovelPluginRuntimeOverrides.fromJson(json, overridesJson)
    }
    addSingletonFactory { NovelJsRuntimeFactory(module.app, get(), get(), get(), get()) }
    // The Kotlin installer uses the shared client as is, without the longer translation timeouts.
    addSingletonFactory { KotlinNovelExtensionInstaller(module.app, get<NetworkHelper>().client, get(), get()) }
}

// APK installer coordinator with all install backends
fun InjektRegistrar.registerApkInstallerInjectables(module: AppModule) {
    addSingletonFactory {
        // All five install backends go into one set. The two SystemIntent adapters differ only by
        // the backend value, PACKAGE_INSTALLER or LEGACY, and the coordinator's first argument is
        // resolved by type.
        UnifiedApkExtensionInstallCoordinator(
            get(),
            setOf<ApkInstallBackendAdapter>(
                PrivateApkInstallBackendAdapter(module.app),
                SystemIntentApkInstallBackendAdapter(module.app, get(), ApkInstallBackend.PACKAGE_INSTALLER),
                SystemIntentApkInstallBackendAdapter(module.app, get(), ApkInstallBackend.LEGACY),
                ShizukuApkInstallBackendAdapter(module.app),
                DhizukuApkInstallBackendAdapter(module.app),
            ),
        )
    }
}

// NovelExtensionManager injectable
fun InjektRegistrar.registerNovelExtensionInjectables(module: AppModule) {
    addSingletonFactory {
        // Apart from the Context, all five arguments are resolved by type, so each needs a
        // registration of its own.
        DefaultNovelExtensionManager(
            module.app,
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}

// Android Source Managers
fun InjektRegistrar.registerSourceManagerInjectables(module: AppModule) {
    // Each source manager takes the Context and two dependencies resolved by type.
    addSingletonFactory { AndroidMangaSourceManager(module.app, get(), get()) }
    addSingletonFactory { AndroidAnimeSourceManager(module.app, get(), get()) }
    addSingletonFactory { AndroidNovelSourceManager(module.app, get(), get()) }
}

// UnlockableManager injectable
fun InjektRegistrar.registerAchievementInjectables(module: AppModule) {
    addSingletonFactory {
        // The manager is given a SharedPreferences file named achievement_unlockables, opened in
        // MODE_PRIVATE so only this app can access it.
        UnlockableManager(
            module.app.getSharedPreferences(
                "achievement_unlockables",
                Context.MODE_PRIVATE,
            ),
            get(),
        )
    }
}
