/*
 * Wraps a group of settings in a full-width elevated card, with an optional title above the rows
 * the caller supplies.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import tachiyomi.presentation.core.i18n.stringResource

/** A card of settings under the heading [titleRes]. */
@Composable
fun SectionCard(
    titleRes: StringResource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Each card has 16dp on both sides and 8dp above and below, so two stacked cards end up 16dp
    // apart.
    ElevatedCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(Modifier.padding(16.dp)) {
            // With a null titleRes no heading is drawn, and the content starts right at the card's
            // inner padding.
            if (titleRes != null) {
                Text(text = stringResource(titleRes), style = MaterialTheme.typography.titleMedium)
            }
            // The content runs in the Column's scope, so its items stack below the title.
            content()
        }
    }
}
