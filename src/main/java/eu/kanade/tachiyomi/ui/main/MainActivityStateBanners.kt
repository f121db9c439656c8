/*
 * Collects the active status banners in a fixed order and stacks them in a column, one full-width
 * coloured label per flag. Only the topmost label takes the status bar inset.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The status banners above every screen: downloaded-only (tertiary) and incognito (primary), in
 * the colours the system bars take for the same states. Indexing banners (secondary) show while a
 * download cache is being indexed. The first banner shown takes the status bar inset.
 */
@Composable
internal fun MainActivityStateBanners(
    isIncognito: Boolean,
    windowInsets: WindowInsets,
    downloadedOnlyMode: State<Boolean>,
    indexingState: State<Boolean>,
    indexingAnimeState: State<Boolean>,
) {
    val colorScheme = MaterialTheme.colorScheme
    // The order is indexing, then downloaded-only, then incognito. With all three on, the indexing
    // banner is on top and takes the status bar inset.
    val banners = buildList {
        // Manga and anime indexing share one banner, so both running at once still shows a single
        // label.
        if (indexingState.value || indexingAnimeState.value) {
            add(stringResource(MR.strings.loading) to colorScheme.secondary)
        }
        if (downloadedOnlyMode.value) add(stringResource(MR.strings.label_downloaded_only) to colorScheme.tertiary)
        if (isIncognito) add(stringResource(MR.strings.pref_incognito_mode) to colorScheme.primary)
    }
    Column {
        // Only index 0 adds the status bar inset, so only the top banner reaches under the status
        // bar. With no flags set the column is empty and takes no inset.
        banners.forEachIndexed { index, (text, color) ->
            val insets = if (index == 0) windowInsets.union(WindowInsets.statusBars) else windowInsets
            StateBanner(text, color, Modifier.windowInsetsPadding(insets))
        }
    }
}

/**
 * The background is drawn before the inset padding is applied, so the colour fills the inset area
 * behind the status bar. The text's 4.dp padding is added inside the inset, and contentColorFor
 * picks a text colour that matches the background.
 */
@Composable
private fun StateBanner(text: String, color: Color, modifier: Modifier) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .background(color)
            .then(modifier)
            .padding(4.dp),
        color = contentColorFor(color),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium,
    )
}
