/*
 * Handles a long press on a chapter group row by passing the group's first chapter id to the
 * long-click handler.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterGroupLongClickAction(
    private val row: NovelChapterDisplayRow.ChapterGroup,
    private val onChapterLongClick: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onChapterLongClick(row.firstChapterId)
    }
}
