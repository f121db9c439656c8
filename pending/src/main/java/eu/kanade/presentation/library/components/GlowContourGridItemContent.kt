/*
 * Holds every argument of one library grid item and, when invoked as a composable lambda, forwards
 * them unchanged to GlowContourLibraryGridItem, so the call can be passed around as a value. It
 * adds no logic of its own, so a new parameter of GlowContourLibraryGridItem must be added both as
 * a property here and in the forwarded call.
 */
package eu.kanade.presentation.library.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * It is a plain class, not a data class, so two instances built from equal arguments are not equal
 * to each other.
 */
private class GlowContourGridItemContent(
    private val title: String,
    private val subtitle: String,
    private val key: Any?,
    private val badgeCount: Int?,
    private val indicatorState: GlowContourCornerIndicatorState,
    private val modifier: Modifier,
    private val textSpec: GlowContourLibraryTextSpec,
    private val label: String,
    private val topContent: @Composable () -> Unit,
    private val bottomContent: @Composable () -> Unit,
    private val onClick: (() -> Unit),
    private val onLongClick: (() -> Unit),
    private val onSelect: () -> Unit,
    private val selected: Boolean,
    private val badge: Int?,
    private val content: @Composable () -> Unit,
    private val items: List<LibraryItem>,
    private val selection: Set<Long>,
    private val enabled: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        GlowContourLibraryGridItem(
            title = title,
            subtitle = subtitle,
            key = key,
            badgeCount = badgeCount,
            indicatorState = indicatorState,
            modifier = modifier,
            textSpec = textSpec,
            label = label,
            topContent = topContent,
            bottomContent = bottomContent,
            onClick = onClick,
            onLongClick = onLongClick,
            onSelect = onSelect,
            selected = selected,
            badge = badge,
            content = content,
            items = items,
            selection = selection,
            enabled = enabled,
        )
    }
}
