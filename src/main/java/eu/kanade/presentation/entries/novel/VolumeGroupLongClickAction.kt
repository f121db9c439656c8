/*
 * Sends a long press on a volume group row to onChapterLongClick only when the group holds exactly
 * one chapter, and otherwise does nothing.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

private class VolumeGroupLongClickAction(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterLongClick: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (row.chapters.size == 1) {
            onChapterLongClick(row.chapters.first().id)
        }
    }
}
