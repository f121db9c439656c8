/*
 * Long-click on a volume group row acts only when the group holds exactly one chapter, passing
 * that chapter's id; groups of zero or several chapters do nothing.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

internal class VolumeGroupLongClick(
    private val row: NovelChapterDisplayRow.VolumeGroup,
    private val onChapterLongClick: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val chapters = row.chapters
        if (chapters.size == 1) {
            onChapterLongClick(chapters.first().id)
        }
    }
}
