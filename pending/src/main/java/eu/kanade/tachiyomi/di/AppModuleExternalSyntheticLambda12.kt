/*
 * Builds one dependency per call, chosen by the classId fixed at construction, and reads every
 * constructor argument from the InjektRegistrar it holds. Each lookup passes the `type` of a small
 * helper object to getInstance and casts the result to the parameter type that follows, so the
 * registrar must be able to supply each of those types when invoke runs. Several branches consume
 * the types that other branches produce: the caches of 4 and 5 feed 6, 6 and 7 feed 8, 9 feeds 10,
 * and 12 to 14 feed 15.
 */
package eu.kanade.tachiyomi.di

import talnerio.core.common.torrent.TorrentPreferences
import talnerio.core.common.torrent.TorrentServerApi
import talnerio.core.common.torrent.TorrentServerUtils

import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.coil.MetadataCoverResolver
import eu.kanade.tachiyomi.extension.novel.api.NetworkNovelPluginIndexFetcher
import eu.kanade.tachiyomi.extension.novel.api.NovelPluginApi
import eu.kanade.tachiyomi.extension.novel.api.NovelPluginApiFacade
import eu.kanade.tachiyomi.extension.novel.api.NovelPluginIndexFetcher
import eu.kanade.tachiyomi.extension.novel.api.NovelPluginIndexParser
import eu.kanade.tachiyomi.extension.novel.api.NovelPluginRepoProvider
import eu.kanade.tachiyomi.extension.novel.runtime.NovelDomainAliasResolver
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginAssetBindings
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginRuntimeOverrides
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginWebViewCoordinator
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.player.subtitle.translation.AiSubtitleTranslationClient
import eu.kanade.tachiyomi.ui.player.subtitle.translation.AiSubtitleTranslationProvider
import eu.kanade.tachiyomi.ui.player.subtitle.translation.GoogleSubtitleTranslationProvider
import eu.kanade.tachiyomi.ui.player.subtitle.translation.NovelReaderAiSubtitleTranslationClient
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationCoordinator
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationDiskCache
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationProviderId
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService

import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json

import priverix.domain.extensionrepo.novel.interactor.GetNovelExtensionRepo

import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.achievement.UserProfileManager
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.data.anilist.AnilistMetadataCache
import tachiyomi.data.extension.novel.NetworkNovelPluginDownloader
import tachiyomi.data.extension.novel.NovelPluginDownloader
import tachiyomi.data.extension.novel.NovelPluginInstaller
import tachiyomi.data.extension.novel.NovelPluginInstallerFacade
import tachiyomi.data.extension.novel.NovelPluginKeyValueStore
import tachiyomi.data.extension.novel.NovelPluginStorage
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.metadata.AnimeExternalMetadataCache
import tachiyomi.data.metadata.MangaExternalMetadataCache
import tachiyomi.data.shikimori.ShikimoriMetadataCache
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.source.local.io.novel.LocalNovelSourceFileSystem

import uy.kohesive.injekt.api.InjektRegistrar

/**
 * Pairs a registrar with a classId so one class can serve as the factory for many bindings;
 * classId never changes, so a given instance always yields the same kind of object.
 */
class AppModuleExternalSyntheticLambda12(
    val registrar: InjektRegistrar,
    val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        // The only users are the three AI branches, so their read timeout of 180 is in seconds.
        val timeUnit = TimeUnit.SECONDS
        val injektRegistrar = this.registrar
        // Branches that call a constructor return a new object on every invoke; 23 and 26
        // construct nothing and only return what the registrar gives back.
        return when (this.classId) {
            0 -> PointsManager(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda110InlinedGet1().type) as AchievementsDatabase)
            1 -> LocalNovelSourceFileSystem(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda99InlinedGet1().type) as StorageManager)
            2 -> UserProfileManager(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda111InlinedGet1().type) as UserProfileRepository)
            3 -> SyncPreferences(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda113InlinedGet1().type) as PreferenceStore)
            4 -> ShikimoriMetadataCache(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda16InlinedGet1().type) as AnimeDatabaseHandler)
            // Uses the same handler type as branch 4, so the two caches in branch 6 both read
            // through AnimeDatabaseHandler.
            5 -> AnilistMetadataCache(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda17InlinedGet1().type) as AnimeDatabaseHandler)
            // Takes the Anilist cache before the Shikimori cache, the same order as the two
            // lookups, so swapping those arguments means swapping the helper objects too.
            6 -> AnimeExternalMetadataCache(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda18InlinedGet1().type) as AnilistMetadataCache, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda18InlinedGet2().type) as ShikimoriMetadataCache)
            7 -> MangaExternalMetadataCache(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda19InlinedGet1().type) as MangaDatabaseHandler)
            // Its two cache arguments are the types that branches 7 and 6 produce, alongside
            // UiPreferences.
            8 -> MetadataCoverResolver(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda20InlinedGet1().type) as UiPreferences, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda20InlinedGet2().type) as MangaExternalMetadataCache, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda20InlinedGet3().type) as AnimeExternalMetadataCache)
            9 -> TorrentServerApi(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda22InlinedGet1().type) as NetworkHelper, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda22InlinedGet2().type) as Json)
            // Needs the TorrentServerApi type that branch 9 constructs, as well as
            // TorrentPreferences.
            10 -> TorrentServerUtils(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda23InlinedGet1().type) as TorrentPreferences, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda23InlinedGet2().type) as TorrentServerApi)
            // Only the shared client goes to the service, with no timeout change, unlike the AI
            // services in branches 12 to 14.
            11 -> GoogleTranslationService((injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda25InlinedGet1().type) as NetworkHelper).client)
            // newBuilder copies the shared client into a new one, so the 180-second read timeout
            // applies to this service alone and NetworkHelper's own client keeps its settings.
            12 -> {
                // Shared client with a longer read timeout for slow AI responses
                val client = (injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda27InlinedGet1().type) as NetworkHelper).client
                    .newBuilder()
                    .readTimeout(180, timeUnit)
                    .build()
                OpenRouterTranslationService(
                    client,
                    injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda27InlinedGet2().type) as Json
                )
            }
            13 -> {
                // Builds its own client in the same way as branch 12, so three separate clients
                // carry the same timeout, and changing it means editing all three branches.
                val client = (injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda30InlinedGet1().type) as NetworkHelper).client
                    .newBuilder()
                    .readTimeout(180, timeUnit)
                    .build()
                NvidiaTranslationService(
                    client,
                    injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda30InlinedGet2().type) as Json
                )
            }
            14 -> {
                // Third copy of the 180-second client; keep it in step with branches 12 and 13.
                val client = (injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda31InlinedGet1().type) as NetworkHelper).client
                    .newBuilder()
                    .readTimeout(180, timeUnit)
                    .build()
                OllamaCloudTranslationService(
                    client,
                    injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda31InlinedGet2().type) as Json
                )
            }
            // Needs six translation service types; the OpenRouter, Nvidia and OllamaCloud services
            // come from branches 12 to 14, while no branch here builds the Gemini, DeepSeek or
            // Mistral services, so the registrar must supply them elsewhere.
            15 -> NovelReaderAiSubtitleTranslationClient(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet1().type) as NovelReaderPreferences, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet2().type) as GeminiTranslationService, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet3().type) as OpenRouterTranslationService, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet4().type) as DeepSeekTranslationService, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet5().type) as MistralTranslationService, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet6().type) as NvidiaTranslationService, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda32InlinedGet7().type) as OllamaCloudTranslationService)
            // Wraps the GoogleTranslationService type that branch 11 produces.
            16 -> GoogleSubtitleTranslationProvider(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda33InlinedGet1().type) as GoogleTranslationService)
            // Takes an AiSubtitleTranslationClient; branch 15 builds
            // NovelReaderAiSubtitleTranslationClient, which the registrar must hand back under
            // this type.
            17 -> AiSubtitleTranslationProvider(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda34InlinedGet1().type) as AiSubtitleTranslationClient)
            // The two keys differ, so the map always holds exactly two providers; their values go
            // in without a cast, unlike the disk cache, so a wrong binding shows up only when the
            // coordinator uses them.
            18 -> SubtitleTranslationCoordinator(
                mapOf(
                    SubtitleTranslationProviderId.Google to injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda36InlinedGet1().type),
                    SubtitleTranslationProviderId.Ai to injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda36InlinedGet2().type)
                ),
                injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda36InlinedGet3().type) as SubtitleTranslationDiskCache
            )
            19 -> NovelPluginIndexParser(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda42InlinedGet1().type) as Json)
            20 -> NetworkNovelPluginIndexFetcher((injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda43InlinedGet1().type) as NetworkHelper).client)
            // Gets only the GetNovelExtensionRepo interactor from the registrar.
            21 -> AppModuleRegisterInjectables4551(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda44InlinedGet1().type) as GetNovelExtensionRepo)
            // Combines a repo provider, an index fetcher and the parser from branch 19; branch 20
            // builds NetworkNovelPluginIndexFetcher, which the registrar must return under the
            // NovelPluginIndexFetcher type.
            22 -> NovelPluginApi(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda45InlinedGet1().type) as NovelPluginRepoProvider, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda45InlinedGet2().type) as NovelPluginIndexFetcher, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda45InlinedGet3().type) as NovelPluginIndexParser)
            // Constructs nothing and returns the registrar's instance, cast to
            // NovelPluginApiFacade; the cast fails if that binding has a different type.
            23 -> injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda46InlinedGet1().type) as NovelPluginApiFacade
            // Like branch 20, it receives only the client from NetworkHelper.
            24 -> NetworkNovelPluginDownloader((injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda48InlinedGet1().type) as NetworkHelper).client)
            // Installs through the downloader, repository and storage types; branch 24 builds the
            // network downloader it would receive through NovelPluginDownloader.
            25 -> NovelPluginInstaller(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda49InlinedGet1().type) as NovelPluginDownloader, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda49InlinedGet2().type) as NovelPluginRepository, injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda49InlinedGet3().type) as NovelPluginStorage)
            // Same lookup-and-cast pattern as branch 23, this time for NovelPluginInstallerFacade.
            26 -> injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda50InlinedGet1().type) as NovelPluginInstallerFacade
            27 -> NovelDomainAliasResolver(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda53InlinedGet1().type) as NovelPluginRuntimeOverrides)
            // The else below catches 29 and every other id, including negative ones, so a bad
            // classId builds a NovelPluginWebViewCoordinator instead of failing.
            28 -> NovelPluginAssetBindings(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda55InlinedGet1().type) as NovelPluginStorage)
            else -> NovelPluginWebViewCoordinator(injektRegistrar.getInstance(AppModuleRegisterInjectablesLambda56InlinedGet1().type) as NovelPluginKeyValueStore)
        }
    }
}
