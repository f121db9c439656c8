/*
 * Shows a snackbar with the metadata-saved string, with each backslash replaced by a double quote.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.tadami.aurora.R

suspend fun NovelScreenModel.updateNovelMetadataSnackbar() {
    snackbarHostState.showSnackbar(context.resources.getString(R.string.metadata_saved_successfully).replace("\\", "\""))
}
