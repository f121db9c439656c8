/*
 * Opens the create saved search dialog by setting the screen model's dialog state through one
 * atomic update, and changes nothing else.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import kotlinx.coroutines.flow.update

internal class CreateSavedSearchDialogAction(
    private val receiver: BrowseNovelSourceScreenModel,
) : () -> Unit {

    override fun invoke() {
        val screenModel = receiver
        screenModel.mutableState.update { it.copy(dialog = BrowseNovelSourceScreenModel.Dialog.CreateSavedSearch) }
    }
}
