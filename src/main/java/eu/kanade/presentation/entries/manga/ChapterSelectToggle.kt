/*
 * Toggles a row's selection on long press, expands the chapter list when item.selected reads false
 * and shouldAutoExpandAuroraChaptersList agrees, and always ends with long-press haptic feedback.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

internal class ChapterSelectToggle(
    private val onChapterSelected: (ChapterList.Item, Boolean, Boolean, Boolean) -> Unit,
    private val item: ChapterList.Item,
    private val chapters: List<ChapterList.Item>,
    private val haptic: HapticFeedback,
    private val chaptersExpanded: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(

    ) {
        val nextSelected = !item.selected
        onChapterSelected(item, nextSelected, true, true)
        // item.selected is read again after the callback, so expansion follows whatever value it
        // holds at that point.
        if (!item.selected && shouldAutoExpandAuroraChaptersList(
                chapters.size,
                chaptersExpanded.value,
            )
        ) {
            chaptersExpanded.value = true
        }
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
