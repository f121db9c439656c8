/*
 * Tap handler for a volume group row that either opens its sole chapter or updates the Compose
 * state holding the set of expanded group keys passed in by the caller.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class VolumeGroupToggleAction25(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterClick: (Long) -> Unit,
    private val primaryChapter: NovelChapter,
    private val isExpanded: Boolean,
    private val expandedGroupKeys: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        val groupKey = row.groupKey
        // A single-chapter group opens its chapter; larger groups toggle their expansion.
        if (row.chapters.size == 1) {
            onChapterClick(primaryChapter.id)
        } else {
            // isExpanded is fixed at construction, so it must reflect whether groupKey is in the
            // set; if true the key is removed, otherwise added. An empty group also lands here,
            // and assigning a new Set is what makes the state change visible.
            expandedGroupKeys.value = if (isExpanded) {
                expandedGroupKeys.value - groupKey
            } else {
                expandedGroupKeys.value + groupKey
            }
        }
    }
}
