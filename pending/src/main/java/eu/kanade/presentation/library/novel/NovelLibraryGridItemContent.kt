/*
 * Renders one cell of the novel library grid from a list index. The invoke operator looks up the
 * item and builds its badge state from the three badge toggles, which it reads from Compose State.
 * It then draws either the compact grid entry or the Aurora card. The compact entry is used only
 * when the display spec asks for it and glow contour cards are off. Otherwise the Aurora card gets
 * its card style, display mode, column count and auras from their states as they stand at
 * composition.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode

/**
 * Holds the item list and per-screen settings; the State fields are read inside invoke, so a
 * change to any of them recomposes the cell.
 */
internal class NovelLibraryGridItemContent(
    private val items: List<NovelLibraryItem>,
    private val displaySpec: eu.kanade.presentation.library.novel.NovelLibraryAuroraDisplaySpec,
    private val useGlowContourCards: Boolean,
    private val selectedIds: Set<Long>,
    private val onClickNovelItem: (NovelLibraryItem) -> Unit,
    private val onLongClickNovelItem: ((NovelLibraryItem) -> Unit)?,
    private val onContinueReadingClicked: ((NovelLibraryItem) -> Unit)?,
    private val onTogglePinned: (NovelLibraryItem) -> Unit,
    private val useLargeGridPerformanceMode: Boolean,
    private val showDownloadBadge: State<Boolean>,
    private val showUnreadBadge: State<Boolean>,
    private val showLanguageBadge: State<Boolean>,
    private val auroraCardStyle: MutableState<AuroraLibraryCardStyle>,
    private val displayMode: MutableState<LibraryDisplayMode>,
    private val columns: MutableState<Int>,
    private val enabledAuras: State<Set<eu.kanade.presentation.theme.aurora.NovelAuraVariant>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must fall within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        val badgeState = resolveNovelLibraryBadgeState(
            item = item,
            showDownloadBadge = showDownloadBadge.value,
            downloadedIds = emptySet(),
            showUnreadBadge = showUnreadBadge.value,
            showLanguageBadge = showLanguageBadge.value,
            sourceLanguage = item.sourceLanguage,
        )
        // Glow contour cards override the compact style: when both are set, the Aurora card is
        // drawn.
        if (displaySpec.useCompactGridEntryStyle && !useGlowContourCards) {
            NovelLibraryCompactGridItem(
                item = item,
                badgeState = badgeState,
                selectedIds = selectedIds,
                onClickCompactItem = onClickNovelItem,
                onLongClickCompactItem = onLongClickNovelItem,
                onContinueReadingClicked = onContinueReadingClicked,
                onTogglePinned = onTogglePinned,
                useLargeGridPerformanceMode = useLargeGridPerformanceMode,
            )
        } else {
            // A negative column count is passed as 0, so -1 becomes 0 while 3 stays 3.
            NovelLibraryAuroraCard(
                item = item,
                badgeState = badgeState,
                showMetadata = displaySpec.showMetadata,
                modifier = Modifier.then(
                    if (useGlowContourCards) {
                        // Glow contour cards get no fixed aspect ratio; all other cards take the
                        // spec's grid ratio.
                        Modifier
                    } else {
                        Modifier.aspectRatio(displaySpec.gridCardAspectRatio)
                    },
                ),
                coverHeightFraction = displaySpec.gridCoverHeightFraction,
                onClick = { onClickNovelItem(item) },
                onLongClick = onLongClickNovelItem?.let { { it(item) } },
                onContinueReadingClick = onContinueReadingClicked?.let {
                    // Remembered per callback and item, so the card receives the same
                    // continue-reading object across recompositions until either one changes.
                    remember(it, item) { NovelLibraryGridContinueReading(it, item) }
                },
                isSelected = selectedIds.contains(item.id),
                cardStyle = auroraCardStyle.value,
                displayMode = displayMode.value,
                columns = columns.value.takeIf { it >= 0 } ?: 0,
                onTogglePinned = onTogglePinned,
                enabledAuras = enabledAuras.value,
                useLargeGridPerformanceMode = useLargeGridPerformanceMode,
            )
        }
    }
}
