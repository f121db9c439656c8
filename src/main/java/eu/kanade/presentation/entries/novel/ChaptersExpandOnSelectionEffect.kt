/*
 * Expands the chapter list when selection mode is active, the list is collapsed and it holds more
 * than five chapters; otherwise the flag stays as it is.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChaptersExpandOnSelectionEffect(
    private val isSelectionMode: Boolean,
    private val listChapterCount: Int,
    private val chaptersExpanded: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (isSelectionMode && !chaptersExpanded.value && listChapterCount > 5) {
            chaptersExpanded.value = true
        }
    }
}
