/*
 * Builds the Browse tab: chips switch between the Anime, Manga and Novel sections, and each
 * section is a pager of sub-tabs built for the chosen section. Novel and Anime have four pages
 * (sources, extensions, migration, feed), and Manga has three, with no migration page. The section
 * is kept in saved state and starts on Novel. Other screens steer the tab by sending a number
 * through switchToTabNumberChannel, which Content turns into a section and a page while it is
 * composed. The anime and manga sources pages share CatalogueSourceList, whose rows open a
 * source's popular or latest listing.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import eu.kanade.presentation.browse.anime.AnimeSourceSearchItem
import eu.kanade.presentation.theme.AuroraTheme
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TravelExplore
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.browse.novel.NovelListing
import eu.kanade.presentation.browse.novel.NovelSourcesScreen
import eu.kanade.presentation.browse.novel.NovelSourceUiModel
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.browse.anime.MigrateAnimeSourceList
import eu.kanade.tachiyomi.ui.browse.anime.extension.animeExtensionsTab
import eu.kanade.tachiyomi.ui.browse.anime.migration.anime.MigrateAnimeScreen
import eu.kanade.tachiyomi.ui.browse.anime.migration.sources.MigrateAnimeSourceScreenModel
import eu.kanade.tachiyomi.ui.browse.anime.feed.AnimeFeedScreenModel
import eu.kanade.tachiyomi.ui.browse.anime.feed.animeFeedTab
import eu.kanade.tachiyomi.ui.browse.manga.extension.mangaExtensionsTab
import eu.kanade.tachiyomi.ui.browse.manga.feed.MangaFeedScreenModel
import eu.kanade.tachiyomi.ui.browse.manga.feed.mangaFeedTab
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.extension.novelExtensionsTab
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.feed.novelFeedTab
import eu.kanade.presentation.components.TabbedScreenAurora
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.browse.novel.source.NovelSourcesFilterScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.NovelSourcesScreenModel
import eu.kanade.presentation.components.AppBar
import androidx.compose.material.icons.outlined.FilterList
import eu.kanade.tachiyomi.ui.browse.novel.migration.novel.MigrateNovelScreen
import eu.kanade.tachiyomi.ui.browse.novel.migration.sources.MigrateNovelSourceScreenModel
import eu.kanade.domain.source.interactor.SetMigrateSorting
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourcePagerScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import tachiyomi.domain.source.manga.service.MangaSourceManager
import eu.kanade.tachiyomi.ui.browse.anime.source.browse.BrowseAnimeSourceScreen
import eu.kanade.tachiyomi.ui.browse.manga.source.browse.BrowseMangaSourceScreen
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The Browse tab of the home shell: a section per media type, each with its sub-tabs (the
 * sources first), and global search over the section's sources.
 */
object BrowseTab : Tab {

    /** The media sections, in the order the tab number counts them. */
    enum class BrowseSection { ANIME, MANGA, NOVEL }

    /** Sub-tabs a section counts for [switchToTabNumberChannel]. */
    private const val TABS_PER_SECTION = 3

    /**
     * Asks the tab for a sub-tab: section `n / 3`, its sub-tab `n % 3` (the sources first).
     * Only the latest request is kept.
     */
    val switchToTabNumberChannel = Channel<Int>(1, BufferOverflow.DROP_OLDEST)

    /**
     * Index 3 is the tab's position in Voyager's tab options; the getter is composable because its
     * title and icon are resolved during composition.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 3u,
            title = stringResource(MR.strings.browse),
            icon = rememberVectorPainter(Icons.Outlined.Explore),
        )

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Kept in saved state so it survives recreation; a fresh start opens the Novel section.
        var section by rememberSaveable { mutableStateOf(BrowseSection.NOVEL) }
        // Created outside the section switch because the top bar's search field reads and writes
        // its query, not only the extensions page.
        val novelExtensionsModel = rememberScreenModel { NovelExtensionsScreenModel() }
        val novelExtensionsState by novelExtensionsModel.state.collectAsStateWithLifecycle()
        // The tabs list is rebuilt for the current section on each recomposition, and the pager's
        // page count follows its size.
        val tabs = when (section) {
            BrowseSection.NOVEL -> persistentListOf(
                novelSourcesTab(),
                novelExtensionsTab(novelExtensionsModel, navigator),
                novelMigrateTab(),
                novelFeedTab(rememberScreenModel { NovelFeedScreenModel() }),
            )
            BrowseSection.ANIME -> persistentListOf(
                animeSourcesTab(),
                animeExtensionsTab(navigator),
                animeMigrateTab(),
                animeFeedTab(rememberScreenModel { AnimeFeedScreenModel() }),
            )
            // Manga has no migration page, so its Feed sits at index 2 instead of 3.
            BrowseSection.MANGA -> persistentListOf(
                mangaSourcesTab(),
                mangaExtensionsTab(navigator),
                mangaFeedTab(rememberScreenModel { MangaFeedScreenModel() }),
            )
        }
        val pagerState = rememberPagerState { tabs.size }

        // Runs while Content is composed and handles requests one at a time. A request sent while
        // the tab is not shown waits in the one-slot channel, and a newer request replaces it.
        LaunchedEffect(Unit) {
            for (number in switchToTabNumberChannel) {
                // Worked example: number 7 gives section 7 / 3 = 2, which is Novel, and page 7 % 3
                // = 1, its extensions page. Number 3 gives Manga, page 0. A quotient past the last
                // section falls back to Novel.
                section = sections.getOrElse(number / TABS_PER_SECTION) { BrowseSection.NOVEL }
                // The remainder is at most 2, and it is also capped at the last page index, so the
                // scroll never targets a page past the end.
                pagerState.scrollToPage((number % TABS_PER_SECTION).coerceAtMost(pagerState.pageCount - 1))
            }
        }

        // The shell's manga search slot is left unused, and isMangaTab reports false for every
        // page.
        TabbedScreenAurora(
            titleRes = MR.strings.browse,
            tabs = tabs,
            state = pagerState,
            mangaSearchQuery = null,
            onChangeMangaSearchQuery = {},
            // The search field of the Novel section's extensions page filters its plugins.
            animeSearchQuery = novelExtensionsState.searchQuery.takeIf { section == BrowseSection.NOVEL },
            onChangeAnimeSearchQuery = { if (section == BrowseSection.NOVEL) novelExtensionsModel.search(it) },
            isMangaTab = { false },
            headerContent = {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.padding(horizontal = 16.dp),
                ) {
                    // One chip per section, in enum order: Anime, Manga, Novel.
                    sections.forEach {
                        // Switching to Anime or Novel keeps the current page index. For Manga,
                        // page 3 (an Anime or Novel Feed) becomes 2, and pages 0 to 2 stay where
                        // they are, so Novel's Migration page (2) lands on Manga's Feed.
                        FilterChip(
                            selected = section == it,
                            onClick = {
                                // Manga has no Migration page: from a page past its last (its Feed), it opens on its Feed.
                                if (it == BrowseSection.MANGA) pagerState.requestScrollToPage(minOf(pagerState.currentPage, 2))
                                section = it
                            },
                            label = { Text(stringResource(it.label())) },
                        )
                    }
                    // Global search is offered only in the Novel section, and it opens with an
                    // empty query.
                    if (section == BrowseSection.NOVEL) {
                        IconButton(onClick = { navigator.push(GlobalNovelSearchScreen("")) }) {
                            Icon(
                                Icons.Filled.TravelExplore,
                                contentDescription = stringResource(MR.strings.action_global_search),
                            )
                        }
                    }
                }
            },
        )
    }

    /**
     * Enum order fixes the indices that channel numbers are divided into: Anime 0, Manga 1, Novel
     * 2.
     */
    private val sections = BrowseSection.entries

    private fun BrowseSection.label() = when (this) {
        BrowseSection.ANIME -> AYMR.strings.label_anime
        BrowseSection.MANGA -> AYMR.strings.label_manga
        BrowseSection.NOVEL -> AYMR.strings.label_novel
    }

    /**
     * Novel sources page: the rows and pinning come from NovelSourcesScreenModel.
     */
    @Composable
    private fun novelSourcesTab(): TabContent {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { NovelSourcesScreenModel() }
        return TabContent(
            titleRes = MR.strings.label_sources,
            // The languages and sources shown here are chosen in the sources filter.
            actions = persistentListOf(
                AppBar.Action(
                    title = stringResource(MR.strings.action_filter),
                    icon = Icons.Outlined.FilterList,
                    onClick = { navigator.push(NovelSourcesFilterScreen()) },
                ),
            ),
        ) { contentPadding, _ ->
            val state by screenModel.state.collectAsStateWithLifecycle()
            // On a click, the pager's source ids are taken from the state's items at that moment,
            // in list order. Rows that are not source items are skipped and repeated ids are
            // removed, and the pager then opens on the clicked source among them.
            NovelSourcesScreen(
                state = state,
                contentPadding = contentPadding,
                onClickItem = { source, listing ->
                    val query = when (listing) {
                        // Maps the UI listing to BrowseNovelSourceScreenModel's own query
                        // constants, not to those of BrowseCatalogueScreenModel.
                        NovelListing.Popular -> BrowseNovelSourceScreenModel.QUERY_POPULAR
                        NovelListing.Latest -> BrowseNovelSourceScreenModel.QUERY_LATEST
                    }
                    // A pager over the listed sources: swiping moves to the next source's catalogue.
                    val sourceIds = state.items.filterIsInstance<NovelSourceUiModel.Item>().map { it.source.id }.distinct()
                    navigator.push(BrowseNovelSourcePagerScreen(source.id, sourceIds, query))
                },
                onClickPin = screenModel::togglePin,
            )
        }
    }

    /**
     * Novel migration page: a sorting header, then one row per source with its count; each row
     * opens the migration screen for that source.
     */
    @Composable
    private fun novelMigrateTab(): TabContent {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { MigrateNovelSourceScreenModel() }
        return TabContent(titleRes = MR.strings.label_migration) { contentPadding, _ ->
            val state by screenModel.state.collectAsStateWithLifecycle()
            // Rows are keyed by source id, so the list must not hold the same source twice,
            // because Compose rejects duplicate keys in one lazy list.
            LazyColumn(contentPadding = contentPadding) {
                item(key = "sorting") {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
                        // Always shown as selected because it acts as a toggle for the mode; its
                        // label names the current mode.
                        FilterChip(
                            selected = true,
                            onClick = screenModel::toggleSortingMode,
                            label = {
                                Text(
                                    stringResource(
                                        when (state.sortingMode) {
                                            SetMigrateSorting.Mode.ALPHABETICAL -> MR.strings.action_sort_alpha
                                            SetMigrateSorting.Mode.TOTAL -> MR.strings.action_sort_count
                                        },
                                    ),
                                )
                            },
                        )
                        // Shows an up arrow for ascending and a down arrow otherwise; a click
                        // flips the direction in the screen model.
                        IconButton(onClick = screenModel::toggleSortingDirection) {
                            Icon(
                                if (state.sortingDirection == SetMigrateSorting.Direction.ASCENDING) {
                                    Icons.Filled.ArrowUpward
                                } else {
                                    Icons.Filled.ArrowDownward
                                },
                                contentDescription = stringResource(MR.strings.action_sort),
                            )
                        }
                    }
                }
                // Each item is a pair of source and count, destructured for the row text; for
                // example, a source named Alpha with 12 entries reads "Alpha (12)".
                items(state.items, key = { it.first.id }) { (source, count) ->
                    Text(
                        text = "${source.name} ($count)",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { navigator.push(MigrateNovelScreen(source.id)) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
            }
        }
    }

    /** The anime sources with library anime (the first commit's list and sorting header); a source lists its anime to migrate. */
    @Composable
    private fun animeMigrateTab(): TabContent {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { MigrateAnimeSourceScreenModel() }
        return TabContent(titleRes = MR.strings.label_migration) { contentPadding, _ ->
            val state by screenModel.state.collectAsStateWithLifecycle()
            // The sorting header and rows are drawn by MigrateAnimeSourceList; a long-press has no
            // action here.
            MigrateAnimeSourceList(
                list = state.items,
                contentPadding = contentPadding,
                onItemClick = { navigator.push(MigrateAnimeScreen(it.source.id)) },
                onItemLongClick = {},
                mode = state.sortingMode,
                onModeClick = screenModel::toggleSortingMode,
                direction = state.sortingDirection,
                onDirectionClick = screenModel::toggleSortingDirection,
            )
        }
    }

    /**
     * Anime sources page, with a name filter above the list.
     */
    @Composable
    private fun animeSourcesTab(): TabContent {
        val navigator = LocalNavigator.currentOrThrow
        // The sources follow the installed extensions: an install or uninstall shows at once.
        val installed by Injekt.get<AnimeExtensionManager>().installedSourcesFlow.collectAsStateWithLifecycle()
        // Rebuilt only when the installed list changes. sortedBy uses plain string order, which is
        // case-sensitive, so a source named Zeta sorts before one named alpha.
        val sources = remember(installed) { Injekt.get<AnimeSourceManager>().getCatalogueSources().sortedBy { it.name } }
        return TabContent(titleRes = MR.strings.label_sources) { contentPadding, _ ->
            // The first commit's search item above the list narrows the sources by name.
            var search by rememberSaveable { mutableStateOf("") }
            // This search field is the list's header item; its text is kept in saved state, so it
            // survives recreation.
            val searchItem = AnimeSourceSearchItem(search, AuroraTheme.colors.glass, { search = it }, AuroraTheme.colors)
            // With no text entered, every source shows; matching ignores case, so "ani" also finds
            // "Anime".
            val shown = sources.filter { it.name.contains(search, ignoreCase = true) }
            CatalogueSourceList(shown, contentPadding, { it.id }, { it.name }, { it.supportsLatest }, { searchItem(this) }) { source, query ->
                navigator.push(BrowseAnimeSourceScreen(source.id, query))
            }
        }
    }

    /**
     * Manga sources page: sorted and refreshed the same way as the anime page, but with no search
     * header.
     */
    @Composable
    private fun mangaSourcesTab(): TabContent {
        val navigator = LocalNavigator.currentOrThrow
        val installed by Injekt.get<MangaExtensionManager>().installedSourcesFlow.collectAsStateWithLifecycle()
        val sources = remember(installed) { Injekt.get<MangaSourceManager>().getCatalogueSources().sortedBy { it.name } }
        return TabContent(titleRes = MR.strings.label_sources) { contentPadding, _ ->
            CatalogueSourceList(sources, contentPadding, { it.id }, { it.name }, { it.supportsLatest }) { source, query ->
                navigator.push(BrowseMangaSourceScreen(source.id, query))
            }
        }
    }

    /** Anime or manga sources: a source opens its popular listing, its "Latest" button the latest one. */
    @Composable
    private fun <S> CatalogueSourceList(
        sources: List<S>,
        contentPadding: PaddingValues,
        id: (S) -> Long,
        name: (S) -> String,
        supportsLatest: (S) -> Boolean,
        header: (@Composable LazyItemScope.() -> Unit)? = null,
        onClick: (S, String) -> Unit,
    ) {
        LazyColumn(contentPadding = contentPadding) {
            // When a header is given, it is the first item, keyed by a string that cannot clash
            // with the Long source ids.
            header?.let { item(key = "header", content = it) }
            // Rows are keyed by source id, so two sources with the same id would make Compose
            // throw.
            items(sources, key = id) { source ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(source, BrowseCatalogueScreenModel.QUERY_POPULAR) }
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                ) {
                    // Weight 1 lets the name take the spare width, which pushes the Latest button
                    // to the end of the row.
                    Text(name(source), modifier = Modifier.weight(1f))
                    // Sources without a latest listing get no button, so only the row click, which
                    // opens the popular listing, reaches them.
                    if (supportsLatest(source)) {
                        // The button handles its own click, so tapping it does not also fire the
                        // row's popular click.
                        TextButton(onClick = { onClick(source, BrowseCatalogueScreenModel.QUERY_LATEST) }) {
                            Text(stringResource(MR.strings.latest))
                        }
                    }
                }
            }
        }
    }
}
