/*
 * Opens a random item from a novel library state snapshot, or shows a snackbar when there is
 * nothing to open. It suspends while the snackbar is showing.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreen
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun openRandomNovelItem(
    novel: NovelLibraryScreenModel.State,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // randomOrNull returns null only when the list is empty, so an empty library leads to the
    // snackbar.
    val item = novel.items.randomOrNull()
    if (item != null) {
        // Series items open by series id; every other item opens by its cover novel's id.
        if (item is NovelLibraryItem.Series) {
            navigator.push(NovelSeriesScreen(item.librarySeries.id))
        } else {
            navigator.push(NovelScreen(item.coverNovel.id, false))
        }
    } else {
        snackbarHostState.showSnackbar(context.stringResource(MR.strings.information_no_entries_found))
    }
}
