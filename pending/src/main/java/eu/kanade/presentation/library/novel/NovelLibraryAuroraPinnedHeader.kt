/*
 * Draws PinnedSectionHeader at full width, then caps and centres it at the spec's list max width,
 * so it lines up with the other centred rows in the grid and list scopes.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.library.components.PinnedSectionHeader
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth

@Composable
internal fun NovelLibraryAuroraPinnedHeader(
    spec: AuroraAdaptiveSpec,
) {
    PinnedSectionHeader(
        modifier = Modifier
            .fillMaxWidth()
            .auroraCenteredMaxWidth(spec.listMaxWidthDp),
    )
}
