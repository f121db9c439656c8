/*
 * Renders one saved search as a full-width row. Tapping the row opens the search, the trailing
 * close button deletes it, and the name is tinted with the primary color when its paired flag is
 * true.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.source.model.SavedSearch

@Composable
internal fun SavedSearchListItem(
    index: Int,
    items: List<Pair<SavedSearch, Boolean>>,
    onOpenSavedSearch: (SavedSearch) -> Unit,
    onDeleteSavedSearch: (SavedSearch) -> Unit,
) {
    // Each entry pairs a saved search with the selected flag that decides its text color.
    val (savedSearch, selected) = items[index]
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clickable { onOpenSavedSearch(savedSearch) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the name fill the width left over by the icon button, which keeps the
        // button at the end of the row.
        Text(
            text = savedSearch.name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                // Unselected names fall back to the color of the ambient text style.
                LocalTextStyle.current.color
            },
        )
        IconButton(onClick = { onDeleteSavedSearch(savedSearch) }) {
            Icon(Icons.Outlined.Close, contentDescription = null)
        }
    }
}
