// Reaches Compose internals and protected members of screen models and sources.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.tachiyomi.ui.browse

import android.app.PendingIntent
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleOwner
import cafe.adriel.voyager.navigator.Navigator
import com.google.common.collect.`CollectSpliterators$FlatMapSpliteratorOfObject$$ExternalSyntheticLambda0`
import com.tadami.aurora.R
import data.`Chapters$$ExternalSyntheticOutline0`
import eu.kanade.presentation.browse.manga.`MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$1`
import eu.kanade.presentation.browse.manga.`MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$2`
import eu.kanade.presentation.browse.manga.`MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$3`
import eu.kanade.presentation.browse.manga.`MangaSourcesScreenKt$$ExternalSyntheticLambda16`
import eu.kanade.presentation.browse.manga.`MigrateMangaScreenKt$MigrateMangaContent$lambda$0$0$$inlined$items$default$3`
import eu.kanade.presentation.browse.manga.`MigrateMangaScreenKt$MigrateMangaContent$lambda$0$0$$inlined$items$default$4`
import eu.kanade.presentation.browse.novel.`MigrateNovelScreenKt$MigrateNovelContent$lambda$0$0$$inlined$items$default$3`
import eu.kanade.presentation.browse.novel.`MigrateNovelScreenKt$MigrateNovelContent$lambda$0$0$$inlined$items$default$4`
import eu.kanade.presentation.browse.novel.`NovelExtensionFilterScreenKt$NovelExtensionFilterContent$lambda$1$0$$inlined$items$default$3`
import eu.kanade.presentation.browse.novel.`NovelExtensionFilterScreenKt$NovelExtensionFilterContent$lambda$1$0$$inlined$items$default$4`
import eu.kanade.presentation.browse.novel.`NovelExtensionsScreenKt$$ExternalSyntheticLambda27`
import eu.kanade.presentation.browse.novel.`NovelFeedScreenKt$FeedSourceSection$lambda$0$1$0$$inlined$items$default$3`
import eu.kanade.presentation.browse.novel.`NovelFeedScreenKt$FeedSourceSection$lambda$0$1$0$$inlined$items$default$4`
import eu.kanade.presentation.browse.novel.`NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$1`
import eu.kanade.presentation.browse.novel.`NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$2`
import eu.kanade.presentation.browse.novel.`NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$3`
import eu.kanade.presentation.browse.openSecretHallIfNeeded
import eu.kanade.presentation.components.`AppBarKt$$ExternalSyntheticLambda6`
import eu.kanade.presentation.entries.manga.components.`ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$2`
import eu.kanade.presentation.entries.manga.components.`ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$3`
import eu.kanade.presentation.entries.manga.components.`ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$4`
import eu.kanade.presentation.library.anime.`AnimeLibraryListKt$$ExternalSyntheticLambda3`
import eu.kanade.presentation.more.onboarding.`PermissionStep$$ExternalSyntheticLambda2`
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreen
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$$ExternalSyntheticLambda21`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$$ExternalSyntheticLambda27`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$$ExternalSyntheticLambda29`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$3`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$4`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$6`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$7`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$8`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$2`
import eu.kanade.presentation.more.settings.screen.anixart.`AnixartImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$3`
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel
import eu.kanade.presentation.more.settings.screen.anixart.`ComposableSingletons$AnixartImportScreenKt`
import eu.kanade.presentation.more.settings.screen.shikimori.`ComposableSingletons$ShikimoriImportScreenKt`
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreen
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$$ExternalSyntheticLambda36`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$11`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$12`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$3`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$4`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$6`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$7`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$8`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$2`
import eu.kanade.presentation.more.settings.screen.shikimori.`ShikimoriImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$3`
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel
import eu.kanade.presentation.more.stats.`AnimeStatsAuroraContentKt$$ExternalSyntheticLambda3`
import eu.kanade.presentation.more.stats.`AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.more.stats.`ComposableSingletons$AnimeStatsAuroraContentKt`
import eu.kanade.presentation.more.stats.`ComposableSingletons$MangaStatsAuroraContentKt`
import eu.kanade.presentation.more.stats.`ComposableSingletons$NovelStatsAuroraContentKt`
import eu.kanade.presentation.more.stats.`MangaStatsAuroraContentKt$$ExternalSyntheticLambda3`
import eu.kanade.presentation.more.stats.`NovelStatsAuroraContentKt$$ExternalSyntheticLambda3`
import eu.kanade.presentation.more.stats.StatsScreenState
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$2`
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$3`
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$4`
import eu.kanade.presentation.reader.settings.`GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$2`
import eu.kanade.presentation.reader.settings.`GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$3`
import eu.kanade.presentation.reader.settings.`GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$4`
import eu.kanade.presentation.reader.settings.themes
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.tutorial.`CoachMarkOverlayKt$$ExternalSyntheticLambda1`
import eu.kanade.presentation.util.`PermissionsKt$rememberRequestPackageInstallsPermissionState$1$1$observer$1`
import eu.kanade.presentation.util.`PermissionsKt$rememberRequestPackageInstallsPermissionState$lambda$3$0$$inlined$onDispose$1`
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloader
import eu.kanade.tachiyomi.data.download.manga.MangaDownloader
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.data.torrent.service.TorrentServerService
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.online.HttpSource
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionsScreenModel
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.GlobalAnimeSearchScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`ComposableSingletons$MigrationConfigScreenKt`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.MigrationConfigScreen
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$1`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$2`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$3`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$4`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$5`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$6`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.MigrationConfigScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.migration.manga.MigrateMangaScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.source.MangaSourcesFilterScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.source.`MangaSourcesScreenModel$$ExternalSyntheticLambda0`
import eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch.GlobalMangaSearchScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionFilterState
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedItemUI
import eu.kanade.tachiyomi.ui.browse.novel.feed.`NovelFeedTabKt$$ExternalSyntheticLambda9`
import eu.kanade.tachiyomi.ui.browse.novel.migration.novel.MigrateNovelScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.source.NovelSourcesFilterScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.update
import okhttp3.Response
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.data.shikimori.ShikimoriImportStatus
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * One-argument callback shared by several screens; [classId] picks the behaviour and
 * [first], [second] and [third] hold the values it captured.
 */
class BrowseTabLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * Implements a single one-argument callback whose behaviour is chosen by classId, with first,
     * second and third as the values that behaviour works on. Most ids fill a LazyListScope with
     * header and row items for browse, import, statistics, reader and migration screens. The other
     * ids do one of these: set a search query, map a touch offset to an integer, register a
     * lifecycle observer, test whether a download or file exists, set up a notification, release a
     * latch, parse and cache a page list, recompute migration selections, or handle a submitted
     * search. Every call casts the three captured values to the types its id expects, so pairing
     * an id with the wrong captures fails with ClassCastException when the callback runs, not when
     * it is built. The instance keeps no state of its own beyond its constructor values, but
     * several branches change state objects they were handed. Any classId not matched, including
     * 29, takes the final branch.
     */
    override fun invoke(arg: Any?): Any? {
        // The dispatch uses only classId. The meaning of arg changes per branch: a query string, a
        // list scope, an offset, a notification builder, a response, a list or a flag. Callers
        // must pass exactly the type the chosen branch casts to.
        return when (classId) {
            // Writes the typed search query into the extension screen model that belongs to the
            // chosen browse section.
            0 -> {
                // The branch below switches on the section's ordinal, so it depends on the
                // declaration order of BrowseSection. Position 0 goes to the anime model and
                // position 2 to the novel model.
                val section = first as BrowseTab.BrowseSection
                val animeExtensionsScreenModel = second as AnimeExtensionsScreenModel
                val novelExtensionsScreenModel = third as NovelExtensionsScreenModel
                // A null query is accepted and copied into state unchanged.
                val query = arg as String?
                when (section.ordinal) {
                    // update applies the copy to the latest value and retries if the value changed
                    // meanwhile, so a concurrent change to other fields is kept. Only searchQuery
                    // is replaced.
                    0 -> animeExtensionsScreenModel.mutableState.update { it.copy(searchQuery = query) }
                    // No model is captured for ordinal 1, so a query typed in that section is
                    // dropped and nothing changes.
                    1 -> {}
                    2 -> novelExtensionsScreenModel.mutableState.update { it.copy(searchQuery = query) }
                    else -> {
                        `CollectSpliterators$FlatMapSpliteratorOfObject$$ExternalSyntheticLambda0`.m()
                        return null
                    }
                }
                Unit
            }
            // Builds the manga source filter list. Each language gets a header row, and only
            // enabled languages also get one row per source beneath it.
            1 -> {
                // The cast requires the Success state, so invoking this branch with any other
                // state type throws ClassCastException.
                val state = first as MangaSourcesFilterScreenModel.State.Success
                val onClickLanguage = second as Function1<*, *>
                val onClickSource = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // The iteration order of state.items sets the on-screen order of the language
                // groups.
                for ((language, sources) in state.items) {
                    // The membership result is computed once per language. It is passed to the
                    // header content and also decides whether source rows follow.
                    val contains = state.enabledLanguages.contains(language)
                    // The header's key is the language itself. Its content type is a fixed string
                    // shared by every header, so Compose can reuse header compositions across
                    // languages.
                    lazyColumn.item(
                        language,
                        "source-filter-header",
                        ComposableLambdaImpl(
                            -890552946,
                            true,
                            `NovelExtensionsScreenKt$$ExternalSyntheticLambda27`(language, contains, onClickLanguage, 2),
                        ),
                    )
                    // A disabled language shows only its header. Its sources are not added to the
                    // list at all.
                    if (contains) {
                        // The key and content-type functions are wrapped together with this
                        // language's source list. Each row index then resolves to its source
                        // before the key or type is produced.
                        val sourceKey = `MangaSourcesScreenKt$$ExternalSyntheticLambda16`(13)
                        val sourceContentType = `MangaSourcesScreenKt$$ExternalSyntheticLambda16`(12)
                        // The row count is sources.size. The key, type and content for each row
                        // all look up the source at that row's index in the same list.
                        lazyColumn.items(
                            sources.size,
                            `MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$1`(sourceKey, sources),
                            `MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$2`(sourceContentType, sources),
                            ComposableLambdaImpl(
                                802480018,
                                true,
                                `MangaSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$3`(sources, state, onClickSource),
                            ),
                        )
                    }
                }
                Unit
            }
            // Lists manga titles for migration.
            2 -> {
                val state = first as MigrateMangaScreenModel.State
                val onClickItem = second as Function1<*, *>
                val onLongClickItem = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // A null titleList becomes an empty list, which gives zero rows instead of a
                // failure.
                val titleList = state.titleList ?: persistentListOf()
                // The key factory is null, so rows are keyed by position. If titleList is
                // reordered, any per-row state follows the index rather than the title.
                lazyColumn.items(
                    titleList.size,
                    null,
                    `MigrateMangaScreenKt$MigrateMangaContent$lambda$0$0$$inlined$items$default$3`(titleList),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `MigrateMangaScreenKt$MigrateMangaContent$lambda$0$0$$inlined$items$default$4`(titleList, onClickItem, onLongClickItem),
                    ),
                )
                Unit
            }
            // Novel version of the migration title list. It uses the same null-to-empty fallback
            // and position-based keys.
            3 -> {
                val state = first as MigrateNovelScreenModel.State
                val onClickItem = second as Function1<*, *>
                val onLongClickItem = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // A null titleList again yields zero rows.
                val titleList = state.titleList ?: persistentListOf()
                lazyColumn.items(
                    titleList.size,
                    null,
                    `MigrateNovelScreenKt$MigrateNovelContent$lambda$0$0$$inlined$items$default$3`(titleList),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `MigrateNovelScreenKt$MigrateNovelContent$lambda$0$0$$inlined$items$default$4`(titleList, onClickItem, onLongClickItem),
                    ),
                )
                Unit
            }
            // Novel extension filter rows. filtered holds the entries to show, and the Success
            // state and click handler are handed to every row.
            4 -> {
                val filtered = first as ArrayList<*>
                val state = second as NovelExtensionFilterState.Success
                val onClickItem = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // No key is given, so rows are keyed by their position within filtered.
                lazyColumn.items(
                    filtered.size,
                    null,
                    `NovelExtensionFilterScreenKt$NovelExtensionFilterContent$lambda$1$0$$inlined$items$default$3`(filtered),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `NovelExtensionFilterScreenKt$NovelExtensionFilterContent$lambda$1$0$$inlined$items$default$4`(filtered, state, onClickItem),
                    ),
                )
                Unit
            }
            // One row per result of a single feed source section.
            5 -> {
                val ui = first as NovelFeedItemUI
                // The click callback is cast to one specific lambda class, so any other Function1
                // passed as second fails here.
                val onClickNovel = second as `NovelFeedTabKt$$ExternalSyntheticLambda9`
                val onLongClickNovel = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // results is read once, and the content-type and row functions both capture that
                // same list, so the count and the rows agree.
                val results = ui.results
                lazyColumn.items(
                    results.size,
                    null,
                    `NovelFeedScreenKt$FeedSourceSection$lambda$0$1$0$$inlined$items$default$3`(results),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `NovelFeedScreenKt$FeedSourceSection$lambda$0$1$0$$inlined$items$default$4`(results, onClickNovel, onLongClickNovel),
                    ),
                )
                Unit
            }
            // Novel version of the source filter list, with the same header-then-sources layout.
            // Sources of disabled languages are skipped.
            6 -> {
                // Only the Success state is accepted by this cast.
                val state = first as NovelSourcesFilterScreenModel.State.Success
                val onClickLanguage = second as Function1<*, *>
                val onClickSource = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                for ((language, sources) in state.items) {
                    val contains = state.enabledLanguages.contains(language)
                    lazyColumn.item(
                        language,
                        "source-filter-header",
                        ComposableLambdaImpl(
                            1625659534,
                            true,
                            `NovelExtensionsScreenKt$$ExternalSyntheticLambda27`(language, contains, onClickLanguage, 3),
                        ),
                    )
                    // Only enabled languages expand into source rows, so a disabled language
                    // contributes a single header item.
                    if (contains) {
                        // This pair is built fresh for each enabled language and paired with that
                        // language's sources below.
                        val sourceKey = `AppBarKt$$ExternalSyntheticLambda6`(4)
                        val sourceContentType = `AppBarKt$$ExternalSyntheticLambda6`(3)
                        lazyColumn.items(
                            sources.size,
                            `NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$1`(sourceKey, sources),
                            `NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$2`(sourceContentType, sources),
                            ComposableLambdaImpl(
                                802480018,
                                true,
                                `NovelSourcesFilterScreenKt$SourcesFilterContent$lambda$0$0$0$$inlined$items$3`(sources, state, onClickSource),
                            ),
                        )
                    }
                }
                Unit
            }
            // Horizontal row of scanlator branches. Every item gets the selected branch name and
            // the selection callback along with its own branch.
            7 -> {
                val branches = first as List<*>
                // selectedBranch must be non-null, because a null value fails the cast to String.
                val selectedBranch = second as String
                val onBranchSelected = third as Function1<*, *>
                val lazyRow = arg as LazyListScope
                // A key function is supplied, so a branch keeps its identity when the branch list
                // changes instead of being tracked by index.
                val branchKey = `AnimeLibraryListKt$$ExternalSyntheticLambda3`(6)
                lazyRow.items(
                    branches.size,
                    `ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$2`(branchKey, branches),
                    `ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$3`(branches),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `ScanlatorBranchSelectorKt$ScanlatorBranchSelector$lambda$2$0$0$$inlined$items$default$4`(branches, selectedBranch, onBranchSelected),
                    ),
                )
                Unit
            }
            // Anixart review list with one indexed row per entry of state.items. Each row also
            // gets the screen and the model.
            8 -> {
                val state = first as AnixartImportScreenModel.State.Review
                val screen = second as AnixartImportScreen
                val screenModel = third as AnixartImportScreenModel
                val lazyColumn = arg as LazyListScope
                val items = state.items
                // Rows have no key, so they are identified by position in items.
                lazyColumn.items(
                    items.size,
                    null,
                    `AnixartImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$2`(items),
                    ComposableLambdaImpl(
                        2039820996,
                        true,
                        `AnixartImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$3`(items, screen, screenModel),
                    ),
                )
                Unit
            }
            // Anixart source-picking page. Items appear in the order the calls below are made, so
            // reordering these calls reorders the page.
            9 -> {
                val state = first as AnixartImportScreenModel.State.PickSources
                val screen = second as AnixartImportScreen
                val screenModel = third as AnixartImportScreenModel
                val lazyColumn = arg as LazyListScope
                // The first item builds its content from the PickSources state.
                lazyColumn.item(
                    content = ComposableLambdaImpl(225045380, true, `AnixartImportScreen$$ExternalSyntheticLambda21`(state, 1)),
                )
                // A prebuilt item that captures no data.
                lazyColumn.item(content = `ComposableSingletons$AnixartImportScreenKt`.`lambda$985831227`)
                // Every AnixartStatus constant gets a row, in enum declaration order. A new
                // constant adds a row without any change here.
                val statuses = AnixartStatus.entries.toList()
                // Status rows have no key, and each row gets the state, screen and model to act
                // on.
                lazyColumn.items(
                    statuses.size,
                    null,
                    `AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$3`(statuses),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$4`(statuses, state, screen, screenModel),
                    ),
                )
                // This item sits between the status rows and the source rows and gets both the
                // state and the model.
                lazyColumn.item(
                    content = ComposableLambdaImpl(1433946812, true, `AnixartImportScreen$$ExternalSyntheticLambda27`(state, screenModel)),
                )
                lazyColumn.item(content = `ComposableSingletons$AnixartImportScreenKt`.`lambda$1882062397`)
                val sources = state.sources
                // Source rows get a key function, unlike the status rows above, so only sources
                // keep their identity when the list changes.
                val sourceKey = `PermissionStep$$ExternalSyntheticLambda2`(15)
                lazyColumn.items(
                    sources.size,
                    `AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$6`(sourceKey, sources),
                    `AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$7`(sources),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `AnixartImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$8`(sources, screenModel),
                    ),
                )
                lazyColumn.item(content = `ComposableSingletons$AnixartImportScreenKt`.`_lambda$_1964789314`)
                // The five trailing items share one content builder. Its last argument, 0 to 4,
                // chooses which part each renders, and the order of these calls fixes their order
                // on screen.
                lazyColumn.item(
                    content = ComposableLambdaImpl(-1516673729, true, `AnixartImportScreen$$ExternalSyntheticLambda29`(state, screen, screenModel, 0)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-1068558144, true, `AnixartImportScreen$$ExternalSyntheticLambda29`(state, screen, screenModel, 1)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-620442559, true, `AnixartImportScreen$$ExternalSyntheticLambda29`(state, screen, screenModel, 2)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-172326974, true, `AnixartImportScreen$$ExternalSyntheticLambda29`(state, screen, screenModel, 3)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(275788611, true, `AnixartImportScreen$$ExternalSyntheticLambda29`(state, screen, screenModel, 4)),
                )
                Unit
            }
            // Shikimori source-picking page. Its status sections depend on the state's media type.
            10 -> {
                val state = first as ShikimoriImportScreenModel.State.PickSources
                val screen = second as ShikimoriImportScreen
                val screenModel = third as ShikimoriImportScreenModel
                val lazyColumn = arg as LazyListScope
                // Both values are read once before any item is added, so every item added in this
                // pass sees the same values.
                val largeImport = state.largeImport
                val mediaType = state.mediaType
                // The leading item is added only when largeImport is true. Otherwise the list
                // starts with the prebuilt item below.
                if (largeImport) {
                    lazyColumn.item(
                        content = ComposableLambdaImpl(-1851506848, true, `ShikimoriImportScreen$$ExternalSyntheticLambda36`(state, 2)),
                    )
                }
                lazyColumn.item(content = `ComposableSingletons$ShikimoriImportScreenKt`.`_lambda$_1880396987`)
                // forMediaType chooses the statuses, so the number of status rows depends on
                // mediaType.
                val statuses = ShikimoriImportStatus.forMediaType(mediaType)
                lazyColumn.items(
                    statuses.size,
                    null,
                    `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$3`(statuses),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$4`(screen, state, screenModel, statuses),
                    ),
                )
                // A prebuilt item that separates the status rows from the source rows.
                lazyColumn.item(content = `ComposableSingletons$ShikimoriImportScreenKt`.`_lambda$_1455363012`)
                val sources = state.sources
                val sourceKey = `PermissionStep$$ExternalSyntheticLambda2`(21)
                // Sources are keyed, unlike both status sections.
                lazyColumn.items(
                    sources.size,
                    `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$6`(sourceKey, sources),
                    `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$7`(sources),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$8`(sources, screenModel),
                    ),
                )
                lazyColumn.item(content = `ComposableSingletons$ShikimoriImportScreenKt`.`lambda$488608893`)
                // A second status section follows the sources. It comes from a fresh forMediaType
                // call and uses its own row content, which also receives the screen, state and
                // model.
                val secondStatuses = ShikimoriImportStatus.forMediaType(mediaType)
                lazyColumn.items(
                    secondStatuses.size,
                    null,
                    `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$11`(secondStatuses),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `ShikimoriImportScreen$PickSources$lambda$0$0$0$$inlined$items$default$12`(screen, state, screenModel, secondStatuses),
                    ),
                )
                Unit
            }
            // Shikimori review page: a header built from the Review state, then one indexed row
            // per item.
            11 -> {
                val state = first as ShikimoriImportScreenModel.State.Review
                val screen = second as ShikimoriImportScreen
                val screenModel = third as ShikimoriImportScreenModel
                val lazyColumn = arg as LazyListScope
                lazyColumn.item(
                    content = ComposableLambdaImpl(341804263, true, `ShikimoriImportScreen$$ExternalSyntheticLambda36`(state, 1)),
                )
                // Each row gets the screen and model as well as its own entry.
                val items = state.items
                lazyColumn.items(
                    items.size,
                    null,
                    `ShikimoriImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$2`(items),
                    ComposableLambdaImpl(
                        2039820996,
                        true,
                        `ShikimoriImportScreen$Review$lambda$0$0$0$$inlined$itemsIndexed$default$3`(items, screen, screenModel),
                    ),
                )
                Unit
            }
            // Anime statistics page with four data items in a fixed order and one prebuilt closing
            // item.
            12 -> {
                val state = first as StatsScreenState.SuccessAnime
                val currencySymbol = second as String
                val colors = third as AuroraColors
                val lazyColumn = arg as LazyListScope
                // The currency symbol goes only to this first item, and the colors go only to the
                // third.
                lazyColumn.item(
                    content = ComposableLambdaImpl(-1599099913, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(state, currencySymbol)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-518018450, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 0)),
                )
                // This shared builder takes a leading integer that selects its variant. Anime uses
                // 0 in this slot, manga 1 and novel 2.
                lazyColumn.item(
                    content = ComposableLambdaImpl(-1076002513, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(0, colors, state)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-1633986576, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 1)),
                )
                lazyColumn.item(content = `ComposableSingletons$AnimeStatsAuroraContentKt`.`lambda$2102996657`)
                Unit
            }
            // Manga statistics page with the same five-item shape as the anime page.
            13 -> {
                val state = first as StatsScreenState.SuccessManga
                val currencySymbol = second as String
                val colors = third as AuroraColors
                val lazyColumn = arg as LazyListScope
                // The first item reuses the shared builder with selector 4, the manga state and
                // the currency symbol.
                lazyColumn.item(
                    content = ComposableLambdaImpl(-389654345, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(4, state, currencySymbol)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(691427118, true, `MangaStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 0)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(133443055, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(1, colors, state)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-424541008, true, `MangaStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 1)),
                )
                lazyColumn.item(content = `ComposableSingletons$MangaStatsAuroraContentKt`.`_lambda$_982525071`)
                Unit
            }
            // Novel statistics page with the same five-item shape.
            14 -> {
                val state = first as StatsScreenState.SuccessNovel
                val currencySymbol = second as String
                val colors = third as AuroraColors
                val lazyColumn = arg as LazyListScope
                // The first item uses selector 5 of the shared builder, with the novel state and
                // the currency symbol.
                lazyColumn.item(
                    content = ComposableLambdaImpl(-909681617, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(5, state, currencySymbol)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(171399846, true, `NovelStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 0)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-386584217, true, `AnimeStatsAuroraContentKt$$ExternalSyntheticLambda4`(2, colors, state)),
                )
                lazyColumn.item(
                    content = ComposableLambdaImpl(-944568280, true, `NovelStatsAuroraContentKt$$ExternalSyntheticLambda3`(state, 1)),
                )
                lazyColumn.item(content = `ComposableSingletons$NovelStatsAuroraContentKt`.`_lambda$_1502552343`)
                Unit
            }
            // Reader chapter sheet with one keyed row per chapter. The click and long-click
            // handlers are passed into every row.
            15 -> {
                val chapters = first as ArrayList<*>
                val onClickChapter = second as Function1<*, *>
                val onLongClickChapter = third as Function1<*, *>
                val lazyColumn = arg as LazyListScope
                // The key function lets a row keep its state when chapters are inserted or removed
                // before it.
                val chapterKey = `CoachMarkOverlayKt$$ExternalSyntheticLambda1`(6)
                lazyColumn.items(
                    chapters.size,
                    `ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$2`(chapterKey, chapters),
                    `ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$3`(chapters),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `ReaderChapterListSheetKt$ReaderChapterListSheet$lambda$2$0$1$0$$inlined$items$default$4`(chapters, onClickChapter, onLongClickChapter),
                    ),
                )
                Unit
            }
            // Turns a vertical touch position into an integer inside range and passes it to
            // onValueChange.
            16 -> {
                val pointer = first as PointerInputScope
                val range = second as ClosedRange<*>
                val onValueChange = third as (Int) -> Unit
                val currentOffset = arg as Offset
                // Higher on the control maps to a larger value.
                val fraction = (1.0f - currentOffset.y / pointer.size.height).coerceIn(0.0f, 1.0f)
                // Example: with height 200 and y 50 the fraction is 0.75, and a range of 0..10
                // gives 7.5, which roundToInt makes 8. A touch above the top clamps to 1 and gives
                // the end value, and one below the bottom gives the start value. Both bounds are
                // read as Number, so the range can hold any numeric type.
                val start = (range.start as Number).toFloat()
                // The callback gets the rounded value on every call, even when it equals the
                // previous value.
                onValueChange(
                    (((range.endInclusive as Number).toFloat() - (range.start as Number).toFloat()) * fraction + start).roundToInt(),
                )
                Unit
            }
            // Horizontal, reorderable row of reader themes built from the mutable tempList. The
            // reorder state and the settings model go into every row.
            17 -> {
                val tempList = first as SnapshotStateList<*>
                val lazyListState = second as ReorderableLazyListState
                val screenModel = third as ReaderSettingsScreenModel
                val lazyRow = arg as LazyListScope
                themes
                // Rows are keyed so a theme keeps its identity while it is dragged to a new
                // position.
                val themeKey = `CoachMarkOverlayKt$$ExternalSyntheticLambda1`(13)
                // The row count is read from tempList at build time, and each row looks up its
                // theme by index in that same list.
                lazyRow.items(
                    tempList.size,
                    `GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$2`(themeKey, tempList),
                    `GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$3`(tempList),
                    ComposableLambdaImpl(
                        802480018,
                        true,
                        `GeneralSettingsPageKt$GeneralPage$lambda$18$0$$inlined$items$default$4`(tempList, lazyListState, screenModel),
                    ),
                )
                Unit
            }
            // Registers, on the owner's lifecycle, an observer built from the permission state and
            // the context.
            18 -> {
                val lifecycleOwner = first as LifecycleOwner
                val context = second as Context
                val permissionState = third as MutableState<*>
                val observer = `PermissionsKt$rememberRequestPackageInstallsPermissionState$1$1$observer$1`(permissionState, context)
                // Each run adds a new observer instance, so running this branch twice without
                // removal leaves two observers registered.
                lifecycleOwner.lifecycle.addObserver(observer)
                // Instead of Unit, this branch returns the object built from this owner and
                // observer as its result.
                `PermissionsKt$rememberRequestPackageInstallsPermissionState$lambda$3$0$$inlined$onDispose$1`(lifecycleOwner, observer)
            }
            // Returns true when the download provider finds no directory for this episode. The
            // lookup uses the episode name, scanlator, anime title and source.
            19 -> {
                val animeDownloader = first as AnimeDownloader
                val anime = second as Anime
                val source = third as AnimeHttpSource
                val episode = arg as Episode
                animeDownloader.provider.findEpisodeDir(episode.name, episode.scanlator, anime.title, source) == null
            }
            // Manga equivalent of the episode check: true when no directory is found for the
            // chapter name, scanlator, manga title and source.
            20 -> {
                val mangaDownloader = first as MangaDownloader
                val manga = second as Manga
                val source = third as HttpSource
                val chapter = arg as Chapter
                mangaDownloader.provider.findChapterDir(chapter.name, chapter.scanlator, manga.title, source) == null
            }
            // True when the file name the manager builds for this chapter and format is already in
            // existingFileNames. The match is exact string equality.
            21 -> {
                val existingFileNames = first as Set<String>
                val manager = second as NovelTranslatedDownloadManager
                val format = third as NovelTranslatedDownloadFormat
                val chapter = arg as NovelChapter
                existingFileNames.contains(manager.buildTranslatedFileName(chapter, format))
            }
            // Fills in the notification shown while the torrent server runs.
            22 -> {
                val service = first as TorrentServerService
                val deleteIntent = second as PendingIntent
                val pauseIntent = third as PendingIntent
                val builder = arg as NotificationCompat.Builder
                val notification = builder.mNotification
                // The small icon is set directly on the underlying Notification rather than
                // through a builder method.
                notification.icon = R.drawable.ic_ani
                // In each resource string, every backslash is replaced with a double quote before
                // the string is used.
                builder.setContentTitle(service.resources.getString(R.string.app_name).replace("\\", "\""))
                builder.setContentText(service.resources.getString(R.string.torrentserver_is_running).replace("\\", "\""))
                // The notification is not auto-cancelled and is marked ongoing, so tapping it does
                // not clear it.
                builder.setAutoCancel(false)
                builder.setOngoing(true)
                // The delete intent is set on the Notification object and fires if the
                // notification is dismissed.
                notification.deleteIntent = deleteIntent
                // The notification shows an elapsed-time counter instead of a fixed timestamp.
                builder.mUseChronometer = true
                // The action's label comes from the stop string, and the action fires pauseIntent.
                builder.addAction(
                    R.drawable.ic_close_24dp,
                    service.resources.getString(R.string.action_stop).replace("\\", "\""),
                    pauseIntent,
                )
                Unit
            }
            // Releases a waiting thread when a Cloudflare result arrives while done is still
            // false.
            23 -> {
                val done = first as Ref.BooleanRef
                val success = second as Ref.BooleanRef
                val latch = third as CountDownLatch
                val isCloudflare = arg as Boolean
                // done is only read here, never written. Repeated true results therefore keep
                // setting success and counting down, and countDown on a latch already at zero has
                // no effect.
                if (isCloudflare && !done.element) {
                    success.element = true
                    // success is written before countDown, so a thread released from await sees
                    // the updated value.
                    latch.countDown()
                }
                Unit
            }
            // Parses a page-list response and returns the parsed pages. Before returning, it
            // caches them, links each page to the next one, and starts the next-chapter prefetch.
            24 -> {
                val source = first as HttpSource
                val extCacheKey = second as String
                val chapterData = third as SChapter
                val response = arg as Response
                val pages: List<Page> = source.pageListParse(response)
                // The cache belongs to HttpSource itself, not to one instance, so all sources
                // write to it. A later put under the same key replaces the earlier list.
                HttpSource.pageListCache.put(extCacheKey, pages)
                // Example: pages p0, p1 and p2 store the key made from the source id and p0's url
                // pointing to p1, and the key for p1's url pointing to p2. The last page has no
                // successor and gets no entry.
                pages.forEachIndexed { index, page ->
                    val next = pages.getOrNull(index + 1)
                    if (next != null) {
                        // The key joins the source id and page url with an underscore, so the same
                        // url from two sources produces different keys.
                        HttpSource.pageToNextPage.put(source.id.toString() + "_" + page.url, next)
                    }
                }
                // The prefetch runs only after both maps have been filled for this chapter.
                source.triggerNextChapterPrefetch(chapterData)
                // The parsed list is returned even when empty. An empty list is still cached and
                // links nothing.
                pages
            }
            // Handles a submitted global anime search.
            25 -> {
                val navigator = first as Navigator
                val globalAnimeSearchScreenModel = second as GlobalAnimeSearchScreenModel
                val mutableState = third as MutableState<Boolean>
                val it = arg as String
                // Lowercasing with Locale.ROOT keeps the phrase comparison independent of the
                // device language.
                val lowerCase = `Chapters$$ExternalSyntheticOutline0`.m(it, it).lowercase(Locale.ROOT)
                // A match on either phrase sets the flag to true but does not stop the search
                // below. This branch never resets the flag.
                if (lowerCase == "third impact" || lowerCase == "третий удар") {
                    mutableState.value = true
                }
                // The search runs only when openSecretHallIfNeeded returns false for this query
                // and navigator.
                if (!openSecretHallIfNeeded(navigator, it)) {
                    globalAnimeSearchScreenModel.search()
                }
                Unit
            }
            // Migration config list with two optional sections, selected sources and available
            // sources. Each section has a fixed header key.
            26 -> {
                val state = first as MutableState<MigrationConfigScreenModel.State>
                val screen = second as MigrationConfigScreen
                val screenModel = third as MigrationConfigScreenModel
                val lazyColumn = arg as LazyListScope
                // A section, header included, is left out when its list is empty.
                if (state.value.selectedSources.isNotEmpty()) {
                    lazyColumn.item(
                        key = "selected-header",
                        content = `ComposableSingletons$MigrationConfigScreenKt`.`lambda$1206075047`,
                    )
                    val selectedSources = state.value.selectedSources
                    // The selected and available rows use separate key factories, and each row
                    // gets the screen, the model and the shared state holder.
                    val selectedKey = `MangaSourcesScreenModel$$ExternalSyntheticLambda0`(13)
                    lazyColumn.items(
                        selectedSources.size,
                        `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$1`(selectedKey, selectedSources),
                        `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$2`(selectedSources),
                        ComposableLambdaImpl(
                            2039820996,
                            true,
                            `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$3`(selectedSources, screen, screenModel, state),
                        ),
                    )
                }
                // The available section is checked independently, so both sections, either one, or
                // neither can appear.
                if (state.value.availableSources.isNotEmpty()) {
                    lazyColumn.item(
                        key = "available-header",
                        content = `ComposableSingletons$MigrationConfigScreenKt`.`_lambda$_1223328496`,
                    )
                    val availableSources = state.value.availableSources
                    val availableKey = `MangaSourcesScreenModel$$ExternalSyntheticLambda0`(14)
                    lazyColumn.items(
                        availableSources.size,
                        `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$4`(availableKey, availableSources),
                        `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$5`(availableSources),
                        ComposableLambdaImpl(
                            2039820996,
                            true,
                            `MigrationConfigScreen$Content$lambda$8$0$0$$inlined$itemsIndexed$default$6`(availableSources, screen, screenModel, state),
                        ),
                    )
                }
                Unit
            }
            // Returns a new list in which every source's isSelected is recomputed from config. The
            // input list is left unchanged.
            27 -> {
                val config = first as MigrationConfigScreenModel.SelectionConfig
                val selectedSourceIds = second as Set<Long>
                val availableSourceIds = third as Set<Long>
                val items = arg as List<MigrationConfigScreenModel.MigrationSource>
                // Capacity matches the input, and the loop keeps input order, so position i in the
                // result matches position i in items.
                val updated = ArrayList<MigrationConfigScreenModel.MigrationSource>(items.size)
                for (migrationSource in items) {
                    // Example with sources 1 and 2, selectedSourceIds {1} and availableSourceIds
                    // {2}: ordinal 0 selects both and ordinal 1 selects neither. Ordinal 2 selects
                    // only source 1, and ordinal 3 also selects only source 1, because source 2 is
                    // in the available set.
                    val selected = when (config.ordinal) {
                        0 -> true
                        1 -> false
                        2 -> selectedSourceIds.contains(migrationSource.source.id)
                        3 -> !availableSourceIds.contains(migrationSource.source.id)
                        else -> {
                            `CollectSpliterators$FlatMapSpliteratorOfObject$$ExternalSyntheticLambda0`.m()
                            return null
                        }
                    }
                    // copy changes only isSelected and leaves the other fields of each source as
                    // they were.
                    updated.add(migrationSource.copy(isSelected = selected))
                }
                updated
            }
            // Manga version of the anime search handler, with the same phrase check and the same
            // openSecretHallIfNeeded gate.
            28 -> {
                val navigator = first as Navigator
                val globalMangaSearchScreenModel = second as GlobalMangaSearchScreenModel
                val mutableState = third as MutableState<Boolean>
                val it = arg as String
                // The lowercased text is compared with the same two phrases used by the anime and
                // novel handlers.
                val lowerCase = `Chapters$$ExternalSyntheticOutline0`.m(it, it).lowercase(Locale.ROOT)
                if (lowerCase == "third impact" || lowerCase == "третий удар") {
                    mutableState.value = true
                }
                // The manga search runs only when openSecretHallIfNeeded returns false.
                if (!openSecretHallIfNeeded(navigator, it)) {
                    globalMangaSearchScreenModel.search()
                }
                Unit
            }
            else -> {
                // Every classId not matched above lands here and is handled as a novel search.
                // Captures of any other shape fail the Navigator cast.
                val navigator = first as Navigator
                val globalNovelSearchScreenModel = second as GlobalNovelSearchScreenModel
                val mutableState = third as MutableState<Boolean>
                val it = arg as String
                val lowerCase = `Chapters$$ExternalSyntheticOutline0`.m(it, it).lowercase(Locale.ROOT)
                // Same phrase check as the other search handlers, and a match sets the flag
                // without stopping the search.
                if (lowerCase == "third impact" || lowerCase == "третий удар") {
                    mutableState.value = true
                }
                // The novel search runs only when openSecretHallIfNeeded returns false.
                if (!openSecretHallIfNeeded(navigator, it)) {
                    globalNovelSearchScreenModel.search()
                }
                Unit
            }
        }
    }
}
