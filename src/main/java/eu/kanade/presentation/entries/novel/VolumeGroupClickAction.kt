/*
 * Handles a tap on a volume group row. A group with exactly one chapter opens that chapter, and a
 * group with zero or several chapters toggles its key in the shared expanded set.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

private class VolumeGroupClickAction(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterClick: (Long) -> Unit,
    private val expandedGroupKeys: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        if (row.chapters.size == 1) {
            onChapterClick(row.chapters.first().id)
        } else {
            // A new set is assigned rather than changed in place, so Compose sees the change. For
            // example, {3} with groupKey 3 becomes {}, and {} becomes {3}.
            expandedGroupKeys.value = if (row.groupKey in expandedGroupKeys.value) {
                expandedGroupKeys.value - row.groupKey
            } else {
                expandedGroupKeys.value + row.groupKey
            }
        }
    }
}
