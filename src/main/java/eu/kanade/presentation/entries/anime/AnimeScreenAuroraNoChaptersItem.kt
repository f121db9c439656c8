/*
 * Returns lazy-list item content for the empty case: a full-width Box, centered and capped by
 * auroraCenteredMaxWidth, with 32dp padding, that holds one centered line of text from the
 * no_chapters_error string resource.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * maxWidth goes unchanged to auroraCenteredMaxWidth, which decides what null means. Only the
 * lambda is composed, by the caller inside a LazyItemScope.
 */
internal fun animeScreenAuroraNoChaptersItem(
    maxWidth: Int?,
): @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .auroraCenteredMaxWidth(maxWidth)
            .padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour is fixed at white with 0.7 alpha and 14sp, whatever the theme.
        Text(
            text = stringResource(MR.strings.no_chapters_error),
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 14.sp,
        )
    }
}
