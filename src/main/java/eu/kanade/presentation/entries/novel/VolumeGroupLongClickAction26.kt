/*
 * Long-press handler for a volume group row that forwards the primary chapter's id to the
 * long-click callback.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class VolumeGroupLongClickAction26(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterLongClick: (Long) -> Unit,
    private val primaryChapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        // Groups with zero or several chapters ignore the long press entirely, so nothing is
        // forwarded.
        if (row.chapters.size == 1) {
            onChapterLongClick(primaryChapter.id)
        }
    }
}
