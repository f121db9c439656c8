/*
 * Handles a tap on a volume group row: a single-chapter group forwards that chapter's id to the
 * click callback, while larger groups flip their key in the shared expanded-keys state.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

internal class VolumeGroupToggle(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterClick: (Long) -> Unit,
    private val expandedGroupKeys: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        val groupKey = row.groupKey
        val chapters = row.chapters
        if (chapters.size == 1) {
            onChapterClick(chapters.first().id)
        } else {
            // Assigns a fresh set built with minus or plus, so the state receives a new value; for
            // example {3} toggling key 5 gives {3, 5}, then back to {3}.
            expandedGroupKeys.value = if (groupKey in expandedGroupKeys.value) {
                expandedGroupKeys.value - groupKey
            } else {
                expandedGroupKeys.value + groupKey
            }
        }
    }
}
