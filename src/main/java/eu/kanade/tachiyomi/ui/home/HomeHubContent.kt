/*
 * Lays out the home hub page for each media section. Three entry composables build their section's
 * navigation callbacks and delegate to one private composable. That composable reads the screen
 * model's state and applies the search query to the hero, history and recommendations. It then
 * shows a loading screen, an empty screen with actions, or a lazy list. While the page is active
 * it turns the list's scroll into a collapse fraction and a header offset. Each change of the
 * section switch token scrolls the active page back to the top.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import eu.kanade.domain.ui.model.HomeHubRecentCardMode
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Extension
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.collections.immutable.toPersistentList
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.EmptyScreenAction
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * Takes no library callback, so the anime page never shows the library button or the library
 * action on its empty screen. Its recommendations' "more" does nothing.
 */
@Composable
internal fun AnimeHomeHubContent(
    screenModel: HomeHubScreenModel,
    searchQuery: String?,
    heroCtaMode: HomeHeroCtaMode,
    recentCardMode: HomeHubRecentCardMode,
    isActive: Boolean,
    sectionSwitchToken: Int,
    contentPadding: PaddingValues,
    onHeaderPresentationChange: (Float, Int) -> Unit,
    onContinue: () -> Unit = {},
    onOpenHistory: (() -> Unit)? = null,
    onBrowseExtensions: (() -> Unit)? = null,
) {
    // currentOrThrow fails when no navigator is provided, so this must be composed inside a
    // Voyager Navigator. The same holds for the other two entries.
    val navigator = LocalNavigator.currentOrThrow
    HomeHubSectionContent(
        HomeHubSection.Anime, screenModel, searchQuery, heroCtaMode, recentCardMode, isActive, sectionSwitchToken, contentPadding,
        onHeaderPresentationChange,
        onEntryClick = OpenEntryLambda(navigator, 0),
        onAddExtension = OpenExtensionStoreLambda(navigator, 0),
        onContinue = onContinue,
        onOpenHistory = onOpenHistory,
        onBrowseExtensions = onBrowseExtensions,
    )
}

/**
 * Unlike the anime page, this one forwards onOpenLibrary, which brings the library button, the
 * empty-screen library action and the recommendations' "more" target.
 */
@Composable
internal fun MangaHomeHubContent(
    screenModel: MangaHomeHubScreenModel,
    searchQuery: String?,
    heroCtaMode: HomeHeroCtaMode,
    recentCardMode: HomeHubRecentCardMode,
    isActive: Boolean,
    sectionSwitchToken: Int,
    contentPadding: PaddingValues,
    onHeaderPresentationChange: (Float, Int) -> Unit,
    onContinue: () -> Unit = {},
    onOpenLibrary: (() -> Unit)? = null,
    onOpenHistory: (() -> Unit)? = null,
    onBrowseExtensions: (() -> Unit)? = null,
) {
    val navigator = LocalNavigator.currentOrThrow
    HomeHubSectionContent(
        HomeHubSection.Manga, screenModel, searchQuery, heroCtaMode, recentCardMode, isActive, sectionSwitchToken, contentPadding,
        onHeaderPresentationChange,
        onEntryClick = OpenEntryLambda(navigator, 2),
        onAddExtension = OpenExtensionStoreLambda(navigator, 1),
        onContinue = onContinue,
        onOpenLibrary = onOpenLibrary,
        onOpenHistory = onOpenHistory,
        onBrowseExtensions = onBrowseExtensions,
    )
}

/**
 * Same wiring as the manga page, with the novel screen model and the novel section.
 */
@Composable
internal fun NovelHomeHubContent(
    screenModel: NovelHomeHubScreenModel,
    searchQuery: String?,
    heroCtaMode: HomeHeroCtaMode,
    recentCardMode: HomeHubRecentCardMode,
    isActive: Boolean,
    sectionSwitchToken: Int,
    contentPadding: PaddingValues,
    onHeaderPresentationChange: (Float, Int) -> Unit,
    onContinue: () -> Unit = {},
    onOpenLibrary: (() -> Unit)? = null,
    onOpenHistory: (() -> Unit)? = null,
    onBrowseExtensions: (() -> Unit)? = null,
) {
    val navigator = LocalNavigator.currentOrThrow
    HomeHubSectionContent(
        HomeHubSection.Novel, screenModel, searchQuery, heroCtaMode, recentCardMode, isActive, sectionSwitchToken, contentPadding,
        onHeaderPresentationChange,
        onEntryClick = OpenEntryLambda(navigator, 1),
        onAddExtension = OpenExtensionStoreLambda(navigator, 2),
        onContinue = onContinue,
        onOpenLibrary = onOpenLibrary,
        onOpenHistory = onOpenHistory,
        onBrowseExtensions = onBrowseExtensions,
    )
}

/** Distance (dp) over which the header collapses as the page scrolls. */
private const val HEADER_COLLAPSE_DISTANCE_DP = 120

/**
 * One home hub page: the hero "continue" card, the recent history row and the recommendations,
 * filtered by [searchQuery] (title contains, ignoring case). Scrolling reports the header's
 * collapse fraction and offset; a section switch scrolls back to the top.
 */
@Composable
private fun HomeHubSectionContent(
    section: HomeHubSection,
    screenModel: HomeHubScreenModel,
    searchQuery: String?,
    heroCtaMode: HomeHeroCtaMode,
    recentCardMode: HomeHubRecentCardMode,
    isActive: Boolean,
    sectionSwitchToken: Int,
    contentPadding: PaddingValues,
    onHeaderPresentationChange: (Float, Int) -> Unit,
    onEntryClick: ((Long) -> Unit)? = null,
    onContinue: () -> Unit = {},
    onOpenLibrary: (() -> Unit)? = null,
    onOpenHistory: (() -> Unit)? = null,
    onBrowseExtensions: (() -> Unit)? = null,
    onAddExtension: (() -> Unit)? = null,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // page does not update off screen.
    val state by screenModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // The collapse distance in pixels for the current density. For example, 120 dp at density 3 is
    // 360 px.
    val collapseDistancePx = with(LocalDensity.current) { HEADER_COLLAPSE_DISTANCE_DP.dp.toPx() }

    // Keyed on the token only, so the effect reruns on each switch. It scrolls only when this page
    // is active, so an inactive page keeps its position.
    LaunchedEffect(sectionSwitchToken) {
        if (isActive) listState.scrollToItem(0)
    }
    // Restarted whenever isActive changes. An inactive page returns at once and reports nothing,
    // so only the visible page drives the header.
    LaunchedEffect(listState, isActive) {
        if (!isActive) return@LaunchedEffect
        snapshotFlow {
            // Past the first item the header counts as fully scrolled; on the first item the pixel
            // offset inside it is used. snapshotFlow emits only when this value changes.
            if (listState.firstVisibleItemIndex > 0) collapseDistancePx else listState.firstVisibleItemScrollOffset.toFloat()
        }.collect { scrolled ->
            val offset = scrolled.coerceAtMost(collapseDistancePx)
            onHeaderPresentationChange(offset / collapseDistancePx, -offset.toInt())
        }
    }

    // Returning here, before filtering, keeps the empty screen from showing while data is still
    // loading.
    if (state.isLoading) {
        LoadingScreen()
        return
    }
    // A null or blank query becomes empty, which passes every item. Otherwise each title must
    // contain the trimmed query, ignoring case. For example, "  sky " keeps "Blue Sky".
    val query = searchQuery?.trim().orEmpty()
    val hero = state.hero?.takeIf { query.isEmpty() || it.title.contains(query, ignoreCase = true) }
    val history = state.history.filter { query.isEmpty() || it.title.contains(query, ignoreCase = true) }
    val recommendations = state.recommendations.filter { query.isEmpty() || it.title.contains(query, ignoreCase = true) }
    // The page is empty only when all three filtered parts are empty, so a search with no matches
    // shows the same empty screen as having no data.
    if (hero == null && history.isEmpty() && recommendations.isEmpty()) {
        // Actions whose callbacks are null are dropped. If none are left, null is passed instead
        // of an empty list.
        EmptyScreen(
            AYMR.strings.home_hub_empty,
            modifier = Modifier.padding(contentPadding),
            // The section's extensions, its extension stores and its library.
            actions = listOfNotNull(
                onBrowseExtensions?.let { EmptyScreenAction(MR.strings.label_extensions, Icons.Outlined.Extension, it) },
                onAddExtension?.let { EmptyScreenAction(AYMR.strings.aurora_add_extension, Icons.Outlined.Extension, it) },
                onOpenLibrary?.let { EmptyScreenAction(MR.strings.label_library, Icons.Outlined.CollectionsBookmark, it) },
            ).takeIf { it.isNotEmpty() }?.toPersistentList(),
        )
        return
    }

    val colors = AuroraTheme.colors
    // Items are keyed, so each part keeps its identity as the others appear or vanish with the
    // search.
    LazyColumn(
        state = listState,
        contentPadding = contentPadding,
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (hero != null) {
            item(key = "hero") {
                // The card opens the hero entry only if onEntryClick is set. The button inside it
                // calls onContinue instead.
                Card(onClick = { onEntryClick?.invoke(hero.entryId) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Column(Modifier.padding(16.dp)) {
                        Text(hero.title, style = AuroraTheme.typography.titleLarge, color = colors.textPrimary)
                        val label = stringResource(AYMR.strings.home_hub_continue)
                        // Only the Aurora mode gets a filled button; every other mode gets the
                        // outlined one.
                        if (heroCtaMode == HomeHeroCtaMode.Aurora) {
                            Button(onClick = onContinue) { Text(label) }
                        } else {
                            OutlinedButton(onClick = onContinue) { Text(label) }
                        }
                    }
                }
            }
        }
        if (history.isNotEmpty()) {
            // Its "more" opens the section's whole history.
            item(key = "history") {
                // The row hands back a nullable id; a null id is ignored, and so is a click when
                // onEntryClick is missing.
                HistoryRow(history, recentCardMode, section, { id -> id?.let { onEntryClick?.invoke(it) } }, { onOpenHistory?.invoke() })
            }
        }
        // The library button depends only on the callback being present, not on the data, so it
        // shows whenever the page has results and a library callback.
        if (onOpenLibrary != null) {
            item(key = "open_library") {
                OutlinedButton(onClick = onOpenLibrary, modifier = Modifier.padding(horizontal = 16.dp)) {
                    Text(stringResource(MR.strings.label_library))
                }
            }
        }
        if (recommendations.isNotEmpty()) {
            // Its "more" opens the library.
            item(key = "recommendations") {
                // The recommendations' "more" calls onOpenLibrary, which does nothing when none
                // was given, as on the anime page.
                RecommendationsGrid(recommendations, section, recentCardMode, { id -> id?.let { onEntryClick?.invoke(it) } }, { onOpenLibrary?.invoke() })
            }
        }
    }
}
