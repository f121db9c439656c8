/*
 * Shows a centred text button that offers to run the library's search query as a global search.
 * The query is inserted into the string resource, and the caller decides what the click does.
 */
package eu.kanade.presentation.library.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.tadami.aurora.R

/** The library search's way out: searches the sources for [searchQuery]. */
@Composable
fun GlobalSearchItem(
    searchQuery: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        TextButton(onClick = onClick) {
            // The label wraps to at most two lines, then ends in an ellipsis, so a long query
            // cannot push the button out of its box.
            Text(
                text = stringResource(R.string.action_global_search_query, searchQuery),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
