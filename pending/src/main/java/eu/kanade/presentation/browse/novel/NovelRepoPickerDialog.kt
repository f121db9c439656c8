/*
 * Opens the shared repository picker for novel plugins, telling it how to read a repo's URL and
 * name.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.runtime.Composable
import eu.kanade.presentation.browse.RepoPickerDialog
import tachiyomi.domain.extension.novel.model.NovelPlugin

@Composable
fun NovelRepoPickerDialog(
    extensionName: String,
    repos: List<NovelPlugin.Available>,
    onOpenUrl: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Each plugin's URL and name are read from its repo, and plugins are compared in ascending
    // versionCode order.
    RepoPickerDialog(
        extensionName = extensionName,
        repos = repos,
        onOpenUrl = onOpenUrl,
        onDismissRequest = onDismissRequest,
        urlOf = { it.repo.repoUrl },
        nameOf = { it.repo.repoName },
        compareItem = compareBy { it.versionCode },
    )
}
