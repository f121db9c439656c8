/*
 * Flattens a list of preferences into one LazyColumn, keeping input order. Each enabled group adds
 * a header row and then one row per item; each loose item adds a single row.
 */
package eu.kanade.presentation.more.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.more.settings.widget.PreferenceGroupHeader

/** The list of a settings category: group headers followed by their items, then loose items. */
@Composable
fun PreferenceScreen(
    items: List<Preference>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    LazyColumn(
        modifier = modifier,
        state = rememberLazyListState(),
        contentPadding = contentPadding,
    ) {
        items.forEach { preference ->
            when (preference) {
                is Preference.PreferenceGroup -> {
                    // return@forEach skips only this group; later entries are still added.
                    if (!preference.enabled) return@forEach
                    item { PreferenceGroupHeader(title = preference.title) }
                    // Each item gets its own lazy item, so long groups compose only the rows in
                    // view.
                    preference.preferenceItems.forEach { item ->
                        item { PreferenceItem(item = item) }
                    }
                }
                is Preference.PreferenceItem<*> -> item { PreferenceItem(item = preference) }
            }
        }
    }
}
