/*
 * Draws the localized custom chapter count label in the onSurfaceVariant color of the given
 * scheme.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class NovelCustomCountLabel(
    private val scheme: ColorScheme,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() = Unit.also {
        // The color comes from the passed scheme, so the caller decides which palette applies.
        Text(
            text = stringResource(AYMR.strings.novel_download_custom_count),
            color = scheme.onSurfaceVariant,
        )
    }
}
