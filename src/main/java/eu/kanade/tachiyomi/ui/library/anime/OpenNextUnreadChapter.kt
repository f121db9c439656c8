/*
 * Opens the reader at the next unread chapter of a library manga, or shows a snackbar when there
 * is none.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import tachiyomi.domain.library.manga.LibraryManga

internal suspend fun openNextUnreadChapter(
    mangaScreenModel: MangaLibraryScreenModel,
    item: LibraryManga,
    context: Context,
    snackbarHostState: SnackbarHostState,
) {
    val manga = item.manga
    val chapter = mangaScreenModel.getNextUnreadChapter(manga)
    if (chapter != null) {
        context.startActivity(ReaderActivity.newIntent(context, chapter.mangaId, chapter.id, null))
    } else {
        // Each backslash in the message becomes a double quote. The call suspends until the
        // snackbar is dismissed.
        snackbarHostState.showSnackbar(
            context.resources.getString(R.string.no_next_chapter).replace("\\", "\""),
        )
    }
}
