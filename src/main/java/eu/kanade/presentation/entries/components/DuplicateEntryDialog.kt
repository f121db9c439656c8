/*
 * Shows a sheet when an entry is being added that matches an existing one, with a caller-supplied
 * title and four full-width choices stacked in a column. The three action buttons each call
 * onDismissRequest first and then their own callback, so the sheet is asked to close before
 * open-existing, migrate or allow-duplicate logic runs. Cancel only dismisses. All buttons share
 * one minimum height read from the composition and the same vertical content padding, so rows line
 * up evenly whatever their label length.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AdaptiveSheet
import eu.kanade.presentation.more.settings.LocalPreferenceMinHeight

/**
 * Combined with the column's 16dp vertical padding, this puts the title 24dp below the sheet's top
 * edge and 16dp above the first button.
 */
private val TitlePadding = PaddingValues(top = 8.dp, bottom = 16.dp)

/**
 * Used as content padding inside each button, so a button is at least the minimum height or its
 * label plus 32dp, whichever is larger.
 */
private val ButtonPadding = PaddingValues(top = 16.dp, bottom = 16.dp)

@Composable
fun DuplicateEntryDialog(
    onDismissRequest: () -> Unit,
    onAllowDuplicate: () -> Unit,
    onOpenExisting: () -> Unit,
    onMigrate: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
) {
    // Read once here and reused by every button so all rows get the same minimum height.
    val minHeight = LocalPreferenceMinHeight.current

    AdaptiveSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(TitlePadding),
                style = MaterialTheme.typography.headlineSmall,
            )

            // onDismissRequest runs before onOpenExisting; Migrate and Add anyway below keep the
            // same dismiss-then-act order.
            TextButton(
                onClick = {
                    onDismissRequest()
                    onOpenExisting()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                contentPadding = ButtonPadding,
            ) {
                Text(text = "Open existing")
            }

            TextButton(
                onClick = {
                    onDismissRequest()
                    onMigrate()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                contentPadding = ButtonPadding,
            ) {
                Text(text = "Migrate")
            }

            TextButton(
                onClick = {
                    onDismissRequest()
                    onAllowDuplicate()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                contentPadding = ButtonPadding,
            ) {
                Text(text = "Add anyway")
            }

            // The callback is passed directly, so Cancel closes the sheet without calling any of
            // the three action callbacks.
            TextButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                contentPadding = ButtonPadding,
            ) {
                Text(text = "Cancel")
            }
        }
    }
}
