/*
 * Shows a GlobalSearchItem for the query, full width but capped and centred at the spec's list max
 * width; a tap calls onOpenSearch. Both scopes add it only when the query is non-empty.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.library.components.GlobalSearchItem
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth

@Composable
internal fun NovelLibraryAuroraSearchItem(
    spec: AuroraAdaptiveSpec,
    query: String,
    onOpenSearch: () -> Unit,
) {
    GlobalSearchItem(
        modifier = Modifier
            .fillMaxWidth()
            .auroraCenteredMaxWidth(spec.listMaxWidthDp),
        searchQuery = query,
        onClick = onOpenSearch,
    )
}
