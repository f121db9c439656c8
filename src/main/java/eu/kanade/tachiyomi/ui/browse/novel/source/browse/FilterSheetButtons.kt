/*
 * Draws the action bar at the top of the filter sheet: Reset and Cancel text buttons at the start,
 * a Filter button pushed to the far end, and a divider beneath. Only the Filter button closes the
 * sheet itself; Reset and Cancel just forward their callbacks.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Button
import tachiyomi.presentation.core.i18n.stringResource

@Composable
internal fun FilterSheetButtons(
    onReset: () -> Unit,
    onCancel: () -> Unit,
    onFilter: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The opaque background fill matters because this row is used as a sticky header, so list rows
    // scrolling beneath it would otherwise show through.
    Row(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background, shape = RectangleShape)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        TextButton(onClick = onReset) {
            Text(
                text = stringResource(MR.strings.action_reset),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        TextButton(onClick = onCancel) {
            Text(
                text = stringResource(MR.strings.action_cancel),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        // Takes all leftover width, pushing the Filter button to the end of the row.
        Spacer(Modifier.weight(1f))
        // Runs onFilter before onDismissRequest, so the filters are applied first and the sheet is
        // then dismissed.
        Button(
            onClick = {
                onFilter()
                onDismissRequest()
            },
        ) {
            Text(
                text = stringResource(MR.strings.action_filter),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
    HorizontalDivider()
}
