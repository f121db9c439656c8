/*
 * Decides what a tap on a chapter row does from the row's own selection and whether any chapter is
 * selected, then opens, selects or unselects it through the supplied callbacks.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import tachiyomi.domain.items.chapter.model.Chapter

internal class ChapterClickHandler(
    private val item: ChapterList.Item,
    private val isAnyChapterSelected: Boolean,
    private val onChapterClicked: (Chapter) -> Unit,
    private val onChapterSelected: (ChapterList.Item, Boolean, Boolean, Boolean) -> Unit,
    private val chapters: List<ChapterList.Item>,
    private val chaptersExpanded: androidx.compose.runtime.MutableState<Boolean>,
) : (Chapter) -> Unit {
    override fun invoke(
        chapter: Chapter,
    ) {
        // Branch order matters: a selected row always unselects, even while others are selected,
        // and the chapter opens only when nothing is selected.
        val action = when {
            item.selected -> AuroraChapterClickAction.UnselectChapter
            isAnyChapterSelected -> AuroraChapterClickAction.SelectChapter
            else -> AuroraChapterClickAction.OpenChapter
        }
        when (action) {
            AuroraChapterClickAction.OpenChapter -> onChapterClicked(item.chapter)
            AuroraChapterClickAction.SelectChapter -> {
                onChapterSelected(item, true, true, false)
                // Selecting may also expand the list, when shouldAutoExpandAuroraChaptersList
                // allows it for this chapter count.
                if (shouldAutoExpandAuroraChaptersList(chapters.size, chaptersExpanded.value)) {
                    chaptersExpanded.value = true
                }
            }
            AuroraChapterClickAction.UnselectChapter -> {
                onChapterSelected(item, false, true, false)
            }
        }
    }
}
