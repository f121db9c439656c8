/*
 * Handles confirmation of two dialogs, with classId naming which Dialog subtype the cast expects.
 * Branch 0 clears the episode selection and then deletes the dialog's episodes through
 * launchNonCancellable. The other branch swaps a DuplicateAnime dialog for a Migrate dialog that
 * runs from the current anime to the duplicate.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchNonCancellable

class AnimeScreenLambda17(
    private val model: AnimeScreenModel,
    private val dialog: AnimeScreenModel.Dialog,
    private val classId: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                model.toggleAllSelection(false)

                val episodes = (dialog as AnimeScreenModel.Dialog.DeleteEpisodes).episodes
                model.screenModelScope.launchNonCancellable(
                    AnimeScreenModel_deleteEpisodes_1(model, episodes),
                )
                return Unit
            }

            else -> {
                val duplicate = (dialog as AnimeScreenModel.Dialog.DuplicateAnime).duplicate
                // Without a success state there is no current anime to migrate from, so the open
                // dialog is left as it is.
                val anime = model.successState?.anime ?: return Unit

                // Replace the open dialog with the migration dialog
                model.mutableState.update { state ->
                    when (state) {
                        AnimeScreenModel.State.Loading -> state
                        is AnimeScreenModel.State.Success -> state.copy(
                            dialog = AnimeScreenModel.Dialog.Migrate(anime, duplicate),
                        )
                    }
                }
                return Unit
            }
        }
    }
}
