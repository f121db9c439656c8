/*
 * Shows a fixed "Unable to find folder" message on the model's snackbar host.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal class ShowFolderNotFoundSnackbar(private val model: NovelScreenModel) {
    suspend fun run(): Unit = model.run { snackbarHostState.showSnackbar("Unable to find folder") }
}
