/*
 * Handles a tap on a chapter group row: it reports the group's first chapter id to the click
 * handler, then toggles the group's key in the shared expanded-keys set.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

@Suppress("detekt:LambdaParameterEventTrailing")
internal class ChapterGroupClickAction(
    private val row: NovelChapterDisplayRow.ChapterGroup,
    private val onChapterClick: (Long) -> Unit,
    private val expandedGroupKeys: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        onChapterClick(row.firstChapterId)
        expandedGroupKeys.value = expandedGroupKeys.value.toggleGroupExpanded(row.groupKey)
    }
}
