/*
 * Shows the metadata-saved message as a snackbar in its own coroutine, after replacing backslashes
 * in the resource text with double quotes.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import com.tadami.aurora.R
import kotlinx.coroutines.launch

fun NovelScreenModel.showMetadataSavedSnackbar() {
    screenModelScope.launch {
        val message = context.getString(R.string.metadata_saved_successfully).replace("\\", "\"")
        snackbarHostState.showSnackbar(message)
    }
}
