/*
 * Opens a random anime from the current library category, or shows a no-entries snackbar when the
 * screen model returns no item.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun openRandomAnimeEntry(
    screenModel: AnimeLibraryScreenModel,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // A null result means there is nothing to open; any non-null item is opened by the id of its
    // nested anime.
    val item = screenModel.getRandomAnimelibItemForCurrentCategory()

    when (item) {
        null -> {
            snackbarHostState.showSnackbar(
                context.stringResource(MR.strings.information_no_entries_found),
            )
        }
        else -> navigator.push(AnimeScreen(item.libraryAnime.anime.id, false))
    }
}
