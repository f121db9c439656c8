/*
 * Produces one of many unrelated objects chosen by classId, most of them from no-argument
 * constructors or existing singletons. A few branches do real work: an optional preferences
 * lookup, a map from language names to locale language codes, a filtered list of anime trackers,
 * and fresh Compose state holders. Unlike the registrar-based factory, lookups here go through the
 * global Injekt object, so they depend on what is registered there when invoke runs.
 */
package eu.kanade.tachiyomi.di

import android.view.View

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator
import eu.kanade.tachiyomi.data.suggestions.anime.AnimeSearchFallbackEngine
import eu.kanade.tachiyomi.data.suggestions.manga.MangaSearchFallbackEngine
import eu.kanade.tachiyomi.data.suggestions.novel.NovelRelatedSuggestionCoordinator
import eu.kanade.tachiyomi.data.suggestions.novel.NovelSearchFallbackEngine
import eu.kanade.tachiyomi.data.track.EnhancedAnimeTracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.translation.TranslationQueueManager
import eu.kanade.tachiyomi.extension.installer.ApkInstallStateStore
import eu.kanade.tachiyomi.extension.novel.DefaultNovelExtensionManagerSourcePreferencesDelegateLambda00InlinedGet1
import eu.kanade.tachiyomi.extension.novel.NovelExtensionUpdateChecker
import eu.kanade.tachiyomi.extension.novel.bidiMarks
import eu.kanade.tachiyomi.extension.novel.normalizeToken
import eu.kanade.tachiyomi.extension.novel.repo.InMemoryNovelPluginStorage
import eu.kanade.tachiyomi.network.JavaScriptEngine
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import eu.kanade.tachiyomi.source.novel.NovelPluginImageResolver
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeDialogScreenModelEnhancedServicesDelegateLambda0InlinedGet1
import eu.kanade.tachiyomi.ui.player.ExternalIntents

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf

import nl.adaptivity.xmlutil.serialization.XML

import uy.kohesive.injekt.Injekt

class AppModuleExternalSyntheticLambda3(
    val classId: Int,
) : Function0<Any?> {

    /**
     * Ignores the module and always selects branch 3, so an instance built this way always returns
     * a new JavaScriptEngine.
     */
    constructor(module: AppModule) : this(3)

    override fun invoke(): Any? {
        return when (this.classId) {
            0 -> ExternalIntents()
            1 -> XML(AppModuleExternalSyntheticLambda116(0))
            2 -> {
                // Returns the shared default ProtoBuf format, not a new configured instance.
                ProtoBuf.Default
            }
            3 -> JavaScriptEngine()
            4 -> SuggestionCoordinator()
            5 -> NovelRelatedSuggestionCoordinator()
            6 -> NovelSearchFallbackEngine()
            7 -> TranslationQueueManager()
            8 -> MangaSearchFallbackEngine()
            9 -> AnimeSearchFallbackEngine()
            10 -> ApkInstallStateStore()
            11 -> NovelExtensionUpdateChecker()
            12 -> InMemoryNovelPluginStorage()
            13 -> Json(builderAction = AppModuleExternalSyntheticLambda116(27))
            14 -> NovelDownloadCache()
            15 -> {
                // Reads the clock on every invoke, so each call returns a new boxed timestamp in
                // milliseconds.
                System.currentTimeMillis()
            }
            16 -> {
                System.currentTimeMillis()
            }
            17 -> {
                // Null when the preferences cannot be resolved
                runCatching {
                    Injekt.getInstance(DefaultNovelExtensionManagerSourcePreferencesDelegateLambda00InlinedGet1().type) as SourcePreferences
                }.getOrNull()
            }
            18 -> {
                bidiMarks
                // Maps normalized native and English language names to language codes
                val concurrentHashMap = ConcurrentHashMap<String, String>()
                // Many locales share a language, such as en and en_GB, so the same names come up
                // repeatedly; putIfAbsent keeps the first code seen for each name in array order.
                val locales = Locale.getAvailableLocales()
                for (locale in locales) {
                    val code = locale.language
                    // Skips locales with no language, such as the root locale, so a blank code
                    // never becomes a map value.
                    if (!code.isNullOrBlank()) {
                        val displayNative = locale.getDisplayLanguage(locale)
                        val normalizedNative = normalizeToken(displayNative)
                        // Names that normalize to empty are dropped, so no empty key is ever
                        // stored.
                        if (normalizedNative.isNotEmpty()) {
                            concurrentHashMap.putIfAbsent(normalizedNative, code)
                        }
                        val displayEnglish = locale.getDisplayLanguage(Locale.ENGLISH)
                        val normalizedEnglish = normalizeToken(displayEnglish)
                        if (normalizedEnglish.isNotEmpty()) {
                            concurrentHashMap.putIfAbsent(normalizedEnglish, code)
                        }
                    }
                }
                // A new map is built on every invoke, and its cost grows with the number of
                // available locales.
                concurrentHashMap
            }
            19 -> AndroidNovelSourceManager.lazyValue()
            20 -> NovelPluginImageResolver.lazyValue1()
            21 -> NovelPluginImageResolver.lazyValue2()
            22 -> NovelPluginImageResolver.lazyValue3()
            23 -> NovelPluginImageResolver.lazyValue4()
            // An empty block gives Unit, so branches 24 and 28 return Unit rather than null.
            24 -> {
            }
            25 -> {
                // generateViewId returns a new id on each call, so every invoke yields its own
                // state holding a distinct view id.
                val generateViewId = View.generateViewId()
                mutableIntStateOf(generateViewId)
            }
            26 -> {
                // Each invoke creates a new, independent false flag, so callers never share state
                // through this branch.
                mutableStateOf(false)
            }
            27 -> {
                // The manager comes from global Injekt, so it must be registered before this
                // branch runs.
                val trackers = (Injekt.getInstance(
                    MigrateAnimeDialogScreenModelEnhancedServicesDelegateLambda0InlinedGet1().type,
                ) as TrackerManager).trackers
                // Keeps only EnhancedAnimeTracker entries, in the manager's order; with none, the
                // list is empty, not null.
                ArrayList<EnhancedAnimeTracker>().apply {
                    for (tracker in trackers) {
                        if (tracker is EnhancedAnimeTracker) {
                            add(tracker)
                        }
                    }
                }
            }
            28 -> {
            }
            else -> {
                // Every id not matched above, from 29 upward and any negative id, behaves like
                // branch 25 and returns a new state holding a fresh view id.
                val generateViewId = View.generateViewId()
                mutableIntStateOf(generateViewId)
            }
        }
    }
}
