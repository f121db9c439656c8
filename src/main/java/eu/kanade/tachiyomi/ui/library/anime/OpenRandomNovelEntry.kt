/*
 * Picks a random item from the novel library state and opens it. Series items go to the series
 * screen, other items go to the novel screen, and an empty list shows a snackbar.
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

internal suspend fun openRandomNovelEntry(
    state: NovelLibraryScreenModel.State,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // randomOrNull returns null only when items is empty, and the null branch below handles that
    // case.
    val randomItem = state.items.randomOrNull()
    // Series is matched before else, so series items never reach the novel screen; the else branch
    // only ever sees a non-null item.
    when (randomItem) {
        is NovelLibraryItem.Series -> {
            navigator.push(NovelSeriesScreen(randomItem.librarySeries.id))
        }
        null -> {
            snackbarHostState.showSnackbar(
                context.stringResource(MR.strings.information_no_entries_found),
            )
        }
        else -> {
            navigator.push(NovelScreen(randomItem.id, false))
        }
    }
}
