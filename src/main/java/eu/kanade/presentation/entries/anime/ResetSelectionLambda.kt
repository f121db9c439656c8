package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState
import tachiyomi.domain.entries.anime.model.Anime

// Hands the current selection to the callback, then clears it
private class ResetSelectionLambda(
    private val onSelected: ((List<Anime>) -> Unit)?,
    private val state: MutableState<Set<Anime>>,
) : Function0<Unit> {
    override fun invoke() {
        if (onSelected != null) {
            onSelected.invoke(state.value.toList())
        }
        // Runs whether or not onSelected is null, so the selection always ends empty.
        state.value = emptySet()
    }
}
