/*
 * Shows a message in the snackbar, suspending until it is dismissed.
 */
package eu.kanade.tachiyomi.ui.entries.anime

internal suspend fun AnimeScreenModel.showSeasonsFetchSnackbar(message: String) {
    snackbarHostState.showSnackbar(message)
}
