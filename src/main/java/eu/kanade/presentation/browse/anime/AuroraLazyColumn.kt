/*
 * Wraps LazyColumn so a list fills the screen but is held to the list width the adaptive spec
 * gives, passing padding and content through unchanged.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.theme.aurora.adaptive.AuroraAdaptiveSpec
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth

/** A list that keeps to the width [adaptiveSpec] allows lists on this screen size. */
@Composable
fun AuroraLazyColumn(
    contentPadding: PaddingValues,
    adaptiveSpec: AuroraAdaptiveSpec,
    content: LazyListScope.() -> Unit,
) {
    // Padding goes to the list content, not the modifier, so it scrolls with the items.
    LazyColumn(
        modifier = Modifier.fillMaxSize().auroraCenteredMaxWidth(adaptiveSpec.listMaxWidthDp),
        contentPadding = contentPadding,
        content = content,
    )
}
