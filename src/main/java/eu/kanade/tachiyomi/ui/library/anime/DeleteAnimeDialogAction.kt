/*
 * Opens the anime delete dialog by writing the current selection into the screen state.
 */
package eu.kanade.tachiyomi.ui.library.anime

import kotlinx.coroutines.flow.update

internal class DeleteAnimeDialogAction(
    private val screenModel: AnimeLibraryScreenModel,
) : () -> Unit {
    override fun invoke() {
        // The list is read once, so the dialog holds the selection as it was when opened.
        val selection = screenModel.state.value.selection.map { it.anime }
        screenModel.mutableState.update {
            it.copy(dialog = AnimeLibraryScreenModel.Dialog.DeleteAnime(selection))
        }
    }
}
