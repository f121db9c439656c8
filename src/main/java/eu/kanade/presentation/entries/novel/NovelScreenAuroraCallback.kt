package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState

// Applies the selection when requested and raises the flag once the count exceeds five.
internal class NovelScreenAuroraCallback<T>(
    private val applySelection: Boolean,
    private val selection: Set<T>,
    private val count: Int,
    private val selectionState: MutableState<Set<T>>,
    private val flagState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (applySelection) selectionState.value = selection
        // The flag is only ever raised here, never cleared; a count of exactly five leaves it
        // unchanged.
        if (!flagState.value && count > 5) flagState.value = true
    }
}
