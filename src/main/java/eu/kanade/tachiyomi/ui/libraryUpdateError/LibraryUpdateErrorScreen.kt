/*
 * Shows the list of library update errors and connects each of its actions to the screen model.
 * Content takes the navigator, creates the model once with the application context and collects
 * its state. It then passes that state and the model's handlers to the presentation composable of
 * the same name. A tap on a row pushes the entry screen for that record's media. The single-row
 * delete and retry wrap the row in a one-item list, so they share the code paths of the bulk
 * actions.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreen
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import androidx.compose.runtime.collectAsState

/** More → Library update errors: the entries the library updates failed on. */
class LibraryUpdateErrorScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // The model is given the application context, not the composition's context, because it
        // survives recompositions and passes this context to the update jobs' startNow.
        val screenModel = rememberScreenModel { LibraryUpdateErrorScreenModel(context.applicationContext) }
        val state by screenModel.state.collectAsState()

        // Back is enabled only while something is selected, so Back clears the selection first;
        // with nothing selected, Back reaches the navigator and pops the screen.
        BackHandler(enabled = state.selectionMode, onBack = screenModel::clearSelection)

        LibraryUpdateErrorScreen(
            state = state,
            navigateUp = navigator::pop,
            onMediaSelected = screenModel::selectMedia,
            onClick = { item ->
                val record = item.record
                navigator.push(
                    when (record.media) {
                        // The when is used as a value and has no else branch, so it must cover
                        // every media value; adding a media kind means adding a branch here.
                        LibraryUpdateErrorMedia.Manga -> MangaScreen(record.entryId, false)
                        LibraryUpdateErrorMedia.Anime -> AnimeScreen(record.entryId, false)
                        LibraryUpdateErrorMedia.Novel -> NovelScreen(record.entryId, false)
                    },
                )
            },
            onErrorSelected = screenModel::toggleSelection,
            onErrorDelete = { screenModel.delete(listOf(it)) },
            onRetry = { screenModel.retry(listOf(it)) },
            onRetryAll = screenModel::retryAll,
            onSelectAll = screenModel::selectAll,
            onInvertSelection = screenModel::invertSelection,
            onRetrySelected = screenModel::retrySelected,
            onDeleteSelected = screenModel::deleteSelected,
        )
    }
}
