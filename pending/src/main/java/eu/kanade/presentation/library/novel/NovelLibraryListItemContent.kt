/*
 * Renders one row of the novel library list as an Aurora card in list mode. The invoke operator
 * looks up the item by index and resolves its badges from the three badge toggle states. It then
 * draws a full-width card, centered and capped at the adaptive spec's list width. Unlike the grid
 * cell, this row fixes the style, display mode, metadata flag and cover fraction, and it passes no
 * column count.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode

internal class NovelLibraryListItemContent(
    private val items: List<NovelLibraryItem>,
    private val auroraAdaptiveSpec: AuroraAdaptiveSpec,
    private val onClickNovelItem: (NovelLibraryItem) -> Unit,
    private val onLongClickNovelItem: ((NovelLibraryItem) -> Unit)?,
    private val onContinueReadingClicked: ((NovelLibraryItem) -> Unit)?,
    private val selectedIds: Set<Long>,
    private val onTogglePinned: (NovelLibraryItem) -> Unit,
    private val useLargeGridPerformanceMode: Boolean,
    private val showDownloadBadge: State<Boolean>,
    private val showUnreadBadge: State<Boolean>,
    private val showLanguageBadge: State<Boolean>,
    private val enabledAuras: State<Set<eu.kanade.presentation.theme.aurora.NovelAuraVariant>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when the index falls outside items.
        val item = items[index]
        val badgeState = resolveNovelLibraryBadgeState(
            item = item,
            showDownloadBadge = showDownloadBadge.value,
            downloadedIds = emptySet(),
            showUnreadBadge = showUnreadBadge.value,
            showLanguageBadge = showLanguageBadge.value,
            sourceLanguage = item.sourceLanguage,
        )
        // Width is set first and the aspect ratio then derives the height, so a 440 dp wide row is
        // 200 dp tall at 2.2. The continue-reading wrapper ignores its argument, always passes
        // this row's item, and is rebuilt on every composition.
        NovelLibraryAuroraCard(
            item = item,
            badgeState = badgeState,
            showMetadata = true,
            modifier = Modifier
                .fillMaxWidth()
                .auroraCenteredMaxWidth(auroraAdaptiveSpec.listMaxWidthDp)
                .aspectRatio(2.2f),
            coverHeightFraction = 0.62f,
            onClick = { onClickNovelItem(item) },
            onLongClick = onLongClickNovelItem?.let { { it(item) } },
            onContinueReadingClick = onContinueReadingClicked?.let { { _: NovelLibraryItem -> it(item) } },
            isSelected = selectedIds.contains(item.id),
            cardStyle = AuroraLibraryCardStyle.Standard,
            displayMode = LibraryDisplayMode.List,
            columns = null,
            onTogglePinned = onTogglePinned,
            enabledAuras = enabledAuras.value,
            useLargeGridPerformanceMode = useLargeGridPerformanceMode,
        )
    }
}
