/*
 * Passes a list copy of the selected anime to the optional callback, then clears the selection.
 * With no callback, the selection is only cleared.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import tachiyomi.domain.entries.anime.model.Anime

private class ResetSelectionLambda4(
    private val onSelected: ((List<Anime>) -> Unit)?,
    private val state: MutableState<Set<Anime>>,
) : Function0<Unit> {
    override fun invoke() {
        if (onSelected != null) {
            onSelected.invoke(state.value.toList())
        }
        state.value = emptySet()
    }
}
