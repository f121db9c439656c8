/*
 * Maps one argument to a derived value, picked by a constant classId fixed at construction. The
 * branches do one of three things: test a navigator's top screen or a screen against a track-info
 * or migration screen type, read an id, flag or text field off a download, episode, chapter or
 * feed item, or build a "name (lang)" label for a source. Each branch casts p1 to its expected
 * type, so a caller must pair the classId with a matching argument.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import data.ChaptersExternalSyntheticOutline0
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownload
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import eu.kanade.tachiyomi.extension.novel.runtime.hasVisiblePluginSettingsByDiscovery
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.manga.migration.list.MigrationListScreen
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedItemUI
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadItem
import eu.kanade.tachiyomi.ui.download.manga.MangaDownloadItem
import eu.kanade.tachiyomi.ui.entries.anime.track.AnimeTrackInfoDialogHomeScreen
import eu.kanade.tachiyomi.ui.entries.manga.track.MangaTrackInfoDialogHomeScreen
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.source.model.SavedSearch
import java.util.Locale

/**
 * Shared single-argument lambdas; [classId] selects which one runs.
 */
class AnimeScreenExternalSyntheticLambda25(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * Casting p1 to the type a branch expects throws when p1 is null or of another type. No branch
     * checks this first.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            // True only when the screen on top of the navigator stack is the anime track-info home
            // screen.
            0 -> (p1 as Navigator).lastItem is AnimeTrackInfoDialogHomeScreen
            1 -> (p1 as Screen) is MigrationListScreen
            2 -> {
                val source = p1 as CatalogueSource
                // Locale.ROOT keeps the lowercasing the same on every device locale. For example,
                // name "MySource" with lang "en" gives "mysource (en)". Branches 5, 6 and 13 to 15
                // build the same label.
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            3 -> {
                // Branches 3 and 4 only check that p1 is a SavedSearch and then return Unit.
                p1 as SavedSearch
                Unit
            }
            4 -> {
                p1 as SavedSearch
                Unit
            }
            5 -> {
                val source = p1 as CatalogueSource
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            6 -> {
                val source = p1 as CatalogueSource
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            // Returns whatever hasVisiblePluginSettingsByDiscovery reports for the novel source.
            7 -> hasVisiblePluginSettingsByDiscovery(p1 as NovelSource)
            8 -> {
                val source = p1 as NovelSource
                // The pair (pluginId, source id) is built only when the source implements
                // NovelPluginIdentitySource and has a non-null pluginId. In every other case the
                // result is null.
                var pair: Pair<String, Long>? = null
                val identitySource = source as? NovelPluginIdentitySource
                if (identitySource != null) {
                    val pluginId = identitySource.pluginId
                    if (pluginId != null) {
                        pair = Pair(pluginId, source.id)
                    }
                }
                pair
            }
            9 -> (p1 as NovelFeedItemUI).feed
            10 -> (p1 as NovelCatalogueSource).id
            11 -> (p1 as NovelFeedItemUI).title
            12 -> (p1 as NovelFeedItemUI).subtitle
            13 -> {
                val source = p1 as NovelCatalogueSource
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            14 -> {
                val source = p1 as NovelCatalogueSource
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            15 -> {
                val source = p1 as NovelCatalogueSource
                val name = source.name.lowercase(Locale.ROOT)
                name + " (" + source.lang + ")"
            }
            // Branches 16 to 18 give a key for an item in an anime, manga or novel download queue.
            16 -> (p1 as AnimeDownloadItem).download.episode.id
            17 -> (p1 as MangaDownloadItem).download.chapter.id
            18 -> (p1 as NovelQueuedDownload).taskId
            19 -> (p1 as Episode).seen
            20 -> (p1 as Episode).id
            21 -> (p1 as Screen) is AnimeTrackInfoDialogHomeScreen
            22 -> (p1 as Navigator).lastItem is MangaTrackInfoDialogHomeScreen
            23 -> (p1 as Chapter).read
            24 -> (p1 as Chapter).id
            25 -> {
                val text = p1 as String
                ChaptersExternalSyntheticOutline0.m(text, text)
            }
            // False only for the empty string, so "" gives false and " " gives true.
            26 -> (p1 as String).length > 0
            27 -> (p1 as Screen) is MangaTrackInfoDialogHomeScreen
            // The else branch catches every other classId, including negative ones, and treats p1
            // as a NovelChapter.
            28 -> (p1 as Navigator).lastItem is MangaTrackInfoDialogHomeScreen
            else -> (p1 as NovelChapter).id
        }
    }
}
