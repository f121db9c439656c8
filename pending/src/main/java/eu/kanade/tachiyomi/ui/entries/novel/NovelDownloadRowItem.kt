/*
 * Draws one row element chosen by kind. Kind 0 and any kind above 3 give a localized cancel label
 * tinted by the stored value. Kinds 1 to 3 give a badge that shows the same value as a number.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.Badge
import tachiyomi.presentation.core.i18n.stringResource

// The value is a packed text color for the cancel label and a count for the badges
internal class NovelDownloadRowItem(
    private val color: Long,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(scope: RowScope) = when (kind) {
        0 -> {
            Text(
                text = stringResource(MR.strings.action_cancel),
                style = MaterialTheme.typography.bodyMedium,
                color = Color(color.toULong()),
            )
        }
        1 -> {
            // String templating gives the plain decimal form, so a count of 12 shows "12" and a
            // negative value keeps its minus sign.
            Badge(
                text = "$color",
            )
        }
        2 -> {
            Badge(
                text = "$color",
            )
        }
        3 -> {
            Badge(
                text = "$color",
            )
        }
        else -> {
            Text(
                text = stringResource(MR.strings.action_cancel),
                style = MaterialTheme.typography.bodyMedium,
                color = Color(color.toULong()),
            )
        }
    }
}
