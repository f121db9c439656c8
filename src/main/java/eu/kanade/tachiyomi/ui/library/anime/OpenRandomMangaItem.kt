/*
 * Opens one library entry chosen by the manga screen model, or shows a snackbar when it returns
 * none. The item's kind picks the destination, and the function suspends while the snackbar is
 * showing.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreen
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun openRandomMangaItem(
    manga: MangaLibraryScreenModel,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // A null result is the only case that reaches the snackbar branch.
    val item = manga.getRandomLibraryItemForCurrentCategory()
    if (item != null) {
        // Series items open their series screen by series id; every other item opens the entry
        // screen by its manga's id.
        if (item is MangaLibraryItem.Series) {
            navigator.push(MangaSeriesScreen(item.librarySeries.id))
        } else {
            navigator.push(MangaScreen(item.libraryManga.manga.id, false))
        }
    } else {
        snackbarHostState.showSnackbar(context.stringResource(MR.strings.information_no_entries_found))
    }
}
