package eu.kanade.presentation.browse

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Picks which repo an extension offered by several repos comes from: one row a repo (its name over
 * its URL) in [compareItem] order; a row hands its item to [onPick].
 */
@Composable
fun <T> RepoPickerDialog(
    extensionName: String,
    repos: List<T>,
    onPick: (T) -> Unit,
    onDismissRequest: () -> Unit,
    nameOf: (T) -> String,
    urlOf: (T) -> String,
    compareItem: Comparator<T>,
) {
    val sorted = remember(repos, compareItem) { repos.sortedWith(compareItem) }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = repoPickerLambda,
        dismissButton = { TextButton(onClick = onDismissRequest, content = repoPickerCancelLambda) },
        title = { Text(text = extensionName) },
        text = {
            LazyColumn {
                items(sorted) { repo ->
                    ListItem(
                        headlineContent = { Text(text = nameOf(repo)) },
                        supportingContent = { Text(text = urlOf(repo)) },
                        modifier = Modifier.clickable { onPick(repo) },
                    )
                }
            }
        },
    )
}
