/*
 * Imports an EPUB from a URI into the novel library and reports the result in a short snackbar.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.importEpub

internal suspend fun importEpubAndReport(
    activeNovelScreenModel: NovelLibraryScreenModel,
    uri: Uri,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // The success message is shown only after importEpub returns. An Exception from the import
    // skips it and shows the failure message instead.
    try {
        activeNovelScreenModel.importEpub(uri)
        // Each backslash in the loaded string becomes a double quote. showSnackbar suspends until
        // the snackbar is dismissed.
        snackbarHostState.showSnackbar(
            context.resources.getString(R.string.novel_library_import_success).replace("\\", "\""),
            duration = SnackbarDuration.Short,
        )
    } catch (e: Exception) {
        snackbarHostState.showSnackbar(
            context.resources.getString(R.string.novel_library_import_failed).replace("\\", "\""),
            duration = SnackbarDuration.Short,
        )
    }
}
