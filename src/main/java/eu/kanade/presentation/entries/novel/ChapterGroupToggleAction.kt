/*
 * Tap handler for a chapter group row. A non-collapsible group opens its primary chapter, while a
 * collapsible one adds or removes its groupKey in the shared expandedGroupKeys set.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterGroupToggleAction(
    private val row: NovelChapterDisplayRow.ChapterGroup,
    private val onChapterClick: (Long?) -> Unit,
    private val primaryChapter: NovelChapter,
    private val isExpanded: Boolean,
    private val expandedGroupKeys: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (!row.isCollapsible) {
            onChapterClick(primaryChapter.id)
            return
        }
        val key = row.groupKey
        // isExpanded is captured when the action is built. Assigning a new set to the
        // MutableState, rather than mutating the old one, makes Compose recompose its readers.
        expandedGroupKeys.value = if (isExpanded) {
            expandedGroupKeys.value - key
        } else {
            expandedGroupKeys.value + key
        }
    }
}
