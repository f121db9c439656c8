/*
 * Renders the Aurora-styled manga library body. MangaLibraryAuroraContent reads the card style and
 * enabled auras from preferences and shows an empty-state screen when there are no items.
 * Otherwise it dispatches on the display mode to a list, an Aurora card grid or the standard
 * compact grid. Every branch gets one click handler that toggles selection while anything is
 * selected and opens the manga otherwise. The list and card-grid helpers each work out whether two
 * or more items are pinned and pass that, with selection, placement overrides and callbacks, into
 * lazy content builders. MangaAuroraBadgeGroup picks badge colours by whether a cover is shown.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.library.components.GlobalSearchItem
import eu.kanade.presentation.library.components.LazyLibraryGrid
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.BadgeGroup
import tachiyomi.presentation.core.components.FastScrollLazyColumn
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.util.plus
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Picks the badge colour pair from whether the item has a cover. With a cover it uses the theme
 * surface at 0.82 alpha with primary text. Without one it uses the solid accent with its on-accent
 * text colour.
 */
@Composable
fun MangaAuroraBadgeGroup(
    item: MangaLibraryItem,
    hasCover: Boolean,
) {
    val colors = AuroraTheme.colors
    val backgroundColor = if (hasCover) {
        colors.surface.copy(alpha = 0.82f)
    } else {
        colors.accent
    }
    val textColor = if (hasCover) {
        colors.textPrimary
    } else {
        colors.textOnAccent
    }

    // Both colours and the item go to mangaAuroraBadgeContent, which builds the badges inside
    // BadgeGroup.
    BadgeGroup(
        content = {
            mangaAuroraBadgeContent(backgroundColor, textColor, item)
        },
    )
}

/**
 * Entry point for the library body. It reads preferences before the empty check, so those reads
 * happen on every composition whether or not there are items to show.
 */
@Composable
internal fun MangaLibraryAuroraContent(
    items: List<MangaLibraryItem>,
    selection: List<Any>,
    placementOverrides: Set<Any>?,
    searchQuery: String?,
    hasActiveFilters: Boolean,
    displayMode: LibraryDisplayMode,
    columns: Int,
    onClickManga: (Any) -> Unit,
    onContinueReadingClick: (Any) -> Unit,
    onToggleSelection: (Any) -> Unit,
    onToggleRangeSelection: (Any) -> Unit,
    onAddToCategory: (Any) -> Unit,
    onRefresh: ((Any) -> Unit)?,
    onGlobalSearchClicked: () -> Unit,
    contentPadding: PaddingValues,
    libraryPreferences: LibraryPreferences,
) {
    val adaptive = rememberAuroraAdaptiveSpec()
    // collectAsState makes the body recompose whenever the card style preference changes. That
    // change can switch CompactGrid between its two renderers.
    val auroraCardStyle by libraryPreferences.auroraLibraryCardStyle().collectAsState()
    // remember keeps the Injekt lookup from running again on each recomposition.
    val uiPreferences = remember { Injekt.get<UiPreferences>() }
    val enabledAuras by uiPreferences.enabledAuras().collectAsState()
    // Only CompactGrid routing depends on this flag. The cover-only and comfortable grids use the
    // Aurora card grid with any style and receive the style itself.
    val glowContour = auroraCardStyle == AuroraLibraryCardStyle.GlowContour

    // The early return skips all grid setup. The empty screen still needs the query and filter
    // state to choose its message.
    if (items.isEmpty()) {
        MangaLibraryAuroraEmptyScreen(searchQuery, hasActiveFilters, contentPadding, onGlobalSearchClicked)
        return
    }

    // Negative column counts become 0; for example, -2 gives 0 and 3 stays 3.
    val clampedColumns = columns.coerceAtLeast(0)
    // Selection mode depends only on the list being non-empty, so the first selected item changes
    // what a tap does on every other item.
    val selectionMode = selection.isNotEmpty()
    // With one item already selected, tapping another toggles it into the selection instead of
    // opening it. With nothing selected, the tap opens the manga.
    val itemClickHandler: (Any) -> Unit = { item ->
        if (selectionMode) {
            onToggleSelection(item)
        } else {
            onClickManga(item)
        }
    }

    when (displayMode) {
        // List mode ignores the column count and card style. It uses the adaptive list width cap
        // and horizontal padding instead.
        LibraryDisplayMode.List -> {
            MangaLibraryAuroraList(
                items = items,
                contentPadding = contentPadding,
                selection = selection,
                placementOverrides = placementOverrides,
                searchQuery = searchQuery,
                onGlobalSearchClicked = onGlobalSearchClicked,
                onClickManga = itemClickHandler,
                onClickContinueReading = onContinueReadingClick,
                onToggleRangeSelection = onToggleRangeSelection,
                onAddToCategory = onAddToCategory,
                onRefresh = onRefresh,
                maxContentWidthDp = adaptive.listMaxWidthDp,
                horizontalPaddingDp = adaptive.contentHorizontalPaddingDp,
            )
        }
        LibraryDisplayMode.CompactGrid -> {
            // Under the GlowContour style the compact grid is drawn as Aurora cards with titles
            // and its own adaptive minimum cell size.
            if (glowContour) {
                MangaLibraryAuroraCardGrid(
                    items = items,
                    columns = clampedColumns,
                    contentPadding = contentPadding,
                    selection = selection,
                    placementOverrides = placementOverrides,
                    searchQuery = searchQuery,
                    onGlobalSearchClicked = onGlobalSearchClicked,
                    showTitle = true,
                    onClickManga = itemClickHandler,
                    onClickContinueReading = onContinueReadingClick,
                    onToggleRangeSelection = onToggleRangeSelection,
                    onAddToCategory = onAddToCategory,
                    onRefresh = onRefresh,
                    maxContentWidthDp = adaptive.listMaxWidthDp,
                    adaptiveMinCellDp = adaptive.compactGridAdaptiveMinCellDp,
                    auroraCardStyle = auroraCardStyle,
                    displayMode = displayMode,
                    enabledAuras = enabledAuras,
                )
            } else {
                // Other styles fall back to the standard compact grid. A long click maps to range
                // selection and the bookmark action maps to add-to-category. This grid gets no
                // placement overrides, width cap or auras.
                MangaLibraryCompactGrid(
                    items = items,
                    showTitle = true,
                    columns = clampedColumns,
                    contentPadding = contentPadding,
                    selection = selection,
                    onClick = itemClickHandler,
                    onClickContinueReading = onContinueReadingClick,
                    onLongClick = onToggleRangeSelection,
                    onClickRefresh = onRefresh,
                    onClickBookmarked = onAddToCategory,
                    searchQuery = searchQuery,
                    onGlobalSearchClicked = onGlobalSearchClicked,
                )
            }
        }
        // Cover-only mode always uses Aurora cards with titles hidden and the cover-only minimum
        // cell size.
        LibraryDisplayMode.CoverOnlyGrid -> {
            MangaLibraryAuroraCardGrid(
                items = items,
                columns = clampedColumns,
                contentPadding = contentPadding,
                selection = selection,
                placementOverrides = placementOverrides,
                searchQuery = searchQuery,
                onGlobalSearchClicked = onGlobalSearchClicked,
                showTitle = false,
                onClickManga = itemClickHandler,
                onClickContinueReading = onContinueReadingClick,
                onToggleRangeSelection = onToggleRangeSelection,
                onAddToCategory = onAddToCategory,
                onRefresh = onRefresh,
                maxContentWidthDp = adaptive.listMaxWidthDp,
                adaptiveMinCellDp = adaptive.coverOnlyGridAdaptiveMinCellDp,
                auroraCardStyle = auroraCardStyle,
                displayMode = displayMode,
                enabledAuras = enabledAuras,
            )
        }
        // Comfortable mode uses Aurora cards with titles shown and the comfortable minimum cell
        // size.
        LibraryDisplayMode.ComfortableGrid -> {
            MangaLibraryAuroraCardGrid(
                items = items,
                columns = clampedColumns,
                contentPadding = contentPadding,
                selection = selection,
                placementOverrides = placementOverrides,
                searchQuery = searchQuery,
                onGlobalSearchClicked = onGlobalSearchClicked,
                showTitle = true,
                onClickManga = itemClickHandler,
                onClickContinueReading = onContinueReadingClick,
                onToggleRangeSelection = onToggleRangeSelection,
                onAddToCategory = onAddToCategory,
                onRefresh = onRefresh,
                maxContentWidthDp = adaptive.listMaxWidthDp,
                adaptiveMinCellDp = adaptive.comfortableGridAdaptiveMinCellDp,
                auroraCardStyle = auroraCardStyle,
                displayMode = displayMode,
                enabledAuras = enabledAuras,
            )
        }
    }
}

/**
 * Shows a search shortcut when there is a query, then a message that fills the rest of the space.
 */
@Composable
private fun MangaLibraryAuroraEmptyScreen(
    searchQuery: String?,
    hasActiveFilters: Boolean,
    contentPadding: PaddingValues,
    onGlobalSearchClicked: () -> Unit,
) {
    // Order sets priority: a non-empty query wins over filters. A query typed while filters are
    // active still shows no_results_found. The category message appears only when there is no
    // query and no filter.
    val message = when {
        !searchQuery.isNullOrEmpty() -> MR.strings.no_results_found
        hasActiveFilters -> MR.strings.error_no_match
        else -> MR.strings.information_no_manga_category
    }
    // The content padding is widened by 8dp on every side before the column fills the space.
    Column(
        modifier = Modifier
            .padding(contentPadding + PaddingValues(8.dp))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty string counts as no query, so the global search entry is left out for both null
        // and "".
        if (!searchQuery.isNullOrEmpty()) {
            GlobalSearchItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(Modifier.align(Alignment.CenterHorizontally)),
                searchQuery = searchQuery,
                onClick = onGlobalSearchClicked,
            )
        }
        // weight(1f) gives the message all the height left below the optional search item.
        EmptyScreen(
            stringRes = message,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Lazy list with fast scrolling. It adds the adaptive horizontal padding and 12dp of vertical
 * padding to the caller's padding, and spaces rows 12dp apart.
 */
@Composable
private fun MangaLibraryAuroraList(
    items: List<MangaLibraryItem>,
    contentPadding: PaddingValues,
    selection: List<Any>,
    placementOverrides: Set<Any>?,
    searchQuery: String?,
    onGlobalSearchClicked: () -> Unit,
    onClickManga: (Any) -> Unit,
    onClickContinueReading: (Any) -> Unit,
    onToggleRangeSelection: (Any) -> Unit,
    onAddToCategory: (Any) -> Unit,
    onRefresh: ((Any) -> Unit)?,
    maxContentWidthDp: Int?,
    horizontalPaddingDp: Int,
) {
    val colors = AuroraTheme.colors
    // Keyed on items, so the count is only redone when a different list is passed. Exactly one
    // pinned item gives false; two or more give true.
    val hasMultiplePinned = remember(items) { items.count { it.pinned } >= 2 }
    FastScrollLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = contentPadding + PaddingValues(
            horizontal = horizontalPaddingDp.dp,
            vertical = 12.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The actual rows are built by mangaLibraryAuroraListContent. This helper supplies the
        // theme colours, the pinned flag, the selection and the click routing.
        mangaLibraryAuroraListContent(
            items = items,
            hasMultiplePinned = hasMultiplePinned,
            searchQuery = searchQuery,
            maxContentWidthDp = maxContentWidthDp,
            onGlobalSearchClicked = onGlobalSearchClicked,
            onRefresh = onRefresh,
            selection = selection,
            placementOverrides = placementOverrides,
            onClickManga = onClickManga,
            onToggleRangeSelection = onToggleRangeSelection,
            colors = colors,
            onClickContinueReading = onClickContinueReading,
        )
    }
}

/**
 * Shared by all three Aurora grid modes. showTitle, adaptiveMinCellDp and displayMode are what
 * tell them apart.
 */
@Composable
private fun MangaLibraryAuroraCardGrid(
    items: List<MangaLibraryItem>,
    columns: Int,
    contentPadding: PaddingValues,
    selection: List<Any>,
    placementOverrides: Set<Any>?,
    searchQuery: String?,
    onGlobalSearchClicked: () -> Unit,
    showTitle: Boolean,
    onClickManga: (Any) -> Unit,
    onClickContinueReading: (Any) -> Unit,
    onToggleRangeSelection: (Any) -> Unit,
    onAddToCategory: (Any) -> Unit,
    onRefresh: ((Any) -> Unit)?,
    maxContentWidthDp: Int?,
    adaptiveMinCellDp: Int,
    auroraCardStyle: AuroraLibraryCardStyle,
    displayMode: LibraryDisplayMode,
    enabledAuras: Set<Any>,
) {
    // Same rule as the list: true only when at least two items are pinned, recomputed when the
    // items list changes.
    val hasMultiplePinned = remember(items) { items.count { it.pinned } >= 2 }
    // Worked out again here because cover-only and comfortable grids reach this helper under any
    // card style. Only CompactGrid arrives here already limited to GlowContour.
    val isGlowContour = auroraCardStyle == AuroraLibraryCardStyle.GlowContour
    // The grid fills the space and is centred and capped by auroraCenteredMaxWidth using
    // maxContentWidthDp, which may be null. The column count and adaptive minimum cell size both
    // go to LazyLibraryGrid.
    LazyLibraryGrid(
        modifier = Modifier
            .fillMaxSize()
            .auroraCenteredMaxWidth(maxContentWidthDp),
        columns = columns,
        adaptiveMinCellDp = adaptiveMinCellDp,
        contentPadding = contentPadding,
    ) {
        // The same column count goes to the content builder as well as the grid, along with the
        // enabled auras and the display mode.
        mangaLibraryAuroraGridContent(
            items = items,
            hasMultiplePinned = hasMultiplePinned,
            searchQuery = searchQuery,
            maxContentWidthDp = maxContentWidthDp,
            showTitle = showTitle,
            isGlowContour = isGlowContour,
            onGlobalSearchClicked = onGlobalSearchClicked,
            onRefresh = onRefresh,
            selection = selection,
            placementOverrides = placementOverrides,
            onClickManga = onClickManga,
            onToggleRangeSelection = onToggleRangeSelection,
            displayMode = displayMode,
            onClickContinueReading = onClickContinueReading,
            columns = columns,
            enabledAuras = enabledAuras,
        )
    }
}
