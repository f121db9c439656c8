/*
 * Long-press handler for a chapter group row: a collapsible group ignores the long press, and any
 * other group forwards its primary chapter's id to the long-click callback.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal class ChapterGroupLongClickAction(
    private val row: NovelChapterDisplayRow.ChapterGroup,
    private val onChapterLongClick: (Long?) -> Unit,
    private val primaryChapter: NovelChapter,
) : () -> Unit {
    override fun invoke() {
        if (row.isCollapsible) return
        onChapterLongClick(primaryChapter.id)
    }
}
