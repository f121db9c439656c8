/*
 * Draws the library update pacing screen as one lazy list: a description, a timeout field, a
 * search field, an empty-state message when there is nothing to list, then one checkbox row per
 * source. It holds no state of its own. Every value comes from the screen model's State and every
 * edit leaves through the three callbacks, so the list only changes once the model publishes a new
 * State.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingMediaType
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The pacing screen: the timeout in seconds, a source search and the sources to pace. */
@Composable
fun LibraryUpdatePacingContent(
    state: LibraryUpdatePacingScreenModel.State,
    lazyListState: LazyListState,
    contentPadding: PaddingValues,
    onTimeoutChange: (Int) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onToggleSource: (LibraryUpdatePacingMediaType, Long) -> Unit,
) {
    LazyColumn(state = lazyListState, contentPadding = contentPadding) {
        item {
            Text(
                stringResource(MR.strings.label_library_update_pacing_description),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        item {
            // The field always shows state.timeout, so a rejected edit leaves the text as it was.
            // "12a" is dropped and "45" sends 45. A digit string too long for an Int, such as
            // "99999999999", fails toIntOrNull and sends 0.
            OutlinedTextField(
                value = state.timeout.toString(),
                // Only digits are taken; an emptied field means no wait.
                onValueChange = { text -> if (text.all(Char::isDigit)) onTimeoutChange(text.toIntOrNull() ?: 0) },
                label = { Text(stringResource(MR.strings.label_library_update_pacing_timeout)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            )
        }
        item {
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = onSearchQueryChange,
                label = { Text(stringResource(MR.strings.label_library_update_pacing_search)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
        }
        // hasSources picks the message: either sources exist but the query matched none, or there
        // are no sources at all.
        if (state.items.isEmpty()) {
            item {
                Text(
                    stringResource(
                        if (state.hasSources) MR.strings.label_library_update_pacing_empty_search else MR.strings.label_library_update_pacing_empty,
                    ),
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
        // Rows are keyed by sourceKey, which must be unique across the list, because LazyColumn
        // rejects duplicate keys.
        items(state.items, key = { it.sourceKey }) { item ->
            Row(
                Modifier.fillMaxWidth().clickable { onToggleSource(item.mediaType, item.sourceId) }.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checkbox and the whole row send the same toggle, so a tap anywhere on the
                // row flips the source.
                Checkbox(item.selected, onCheckedChange = { onToggleSource(item.mediaType, item.sourceId) })
                // The weighted name takes the spare width, which pushes the media type tag to the
                // row's end.
                Text(item.name, Modifier.weight(1f))
                Text(item.mediaType.tag, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
