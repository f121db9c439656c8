/*
 * Opens the reader on the next unread chapter of a novel library item, or shows a snackbar when
 * there is none.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun openNextNovelChapter(
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    context: Context,
    model: NovelLibraryScreenModel,
    item: NovelLibraryItem,
) {
    // The lookup runs on the IO dispatcher, and withContext resumes on the caller's context before
    // the navigator is used.
    val chapter = withContext(Dispatchers.IO) { model.fetchNextUnreadChapter(item) }
    if (chapter != null) {
        navigator.push(NovelReaderScreen(chapter.id))
    } else {
        // Runs only when the lookup returned null; showSnackbar suspends until the snackbar is
        // dismissed.
        snackbarHostState.showSnackbar(
            context.stringResource(MR.strings.no_next_chapter),
        )
    }
}
