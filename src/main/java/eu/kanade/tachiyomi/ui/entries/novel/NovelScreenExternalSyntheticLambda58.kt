/*
 * Type 0 starts a share on the given coroutine scope and returns Unit; any other type computes how
 * many chapters an EPUB export would cover. The count first narrows the chapters by the range
 * selection unless all chapters are exported, then optionally keeps only chapters whose ids are
 * selected.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Type 0 launches a screen action; any other type returns the number of chapters
 * selected for EPUB export.
 */
class NovelScreenExternalSyntheticLambda58(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val type: Int,
) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> {
            val scope = first as CoroutineScope
            val text = second as String?
            val success = third as NovelScreenModel.State.Success
            val context = fourth as Context
            val screen = fifth as NovelScreen
            scope.launch {
                // A null text is passed as an empty string, and the built share callable is
                // invoked with the launched coroutine's scope.
                NovelScreenContent13Share(text.orEmpty(), success, context, screen)(this)
            }
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val activeChapters = first as List<NovelChapter>

            @Suppress("UNCHECKED_CAST")
            val selectedChapterIds = second as Set<Long>
            val selection = third as NovelEpubRangeSelection

            @Suppress("UNCHECKED_CAST")
            val exportAllChapters = (fourth as MutableState<Boolean>).value

            @Suppress("UNCHECKED_CAST")
            val includeSelectionOnly = (fifth as MutableState<Boolean>).value
            val chaptersInRange = if (activeChapters.isEmpty()) {
                emptyList()
            } else if (!exportAllChapters) {
                // Chapters are sorted by chapterNumber, so 2.5 sorts between 2 and 3.
                // sortedBy is stable, so ties keep their order.
                val sortedChapters = activeChapters.sortedBy { it.chapterNumber }
                if (!selection.isValid || selection.startChapter == null || selection.endChapter == null) {
                    emptyList()
                } else {
                    // Range ends are 1-based and inclusive: with 10 chapters and a range of 3 to
                    // 5, startIndex 2 and endIndex 5 give chapters 3, 4 and 5; an end of 20 is cut
                    // to 10, and a start of 0 becomes index 0.
                    val startIndex = (selection.startChapter - 1).coerceAtLeast(0)
                    val endIndex = selection.endChapter.coerceAtMost(sortedChapters.size)
                    // A start past the end, such as 6 to 5, or 15 on 10 chapters, gives an empty
                    // range instead of a subList error.
                    if (startIndex >= endIndex) emptyList() else sortedChapters.subList(startIndex, endIndex)
                }
            } else {
                // Exporting all chapters keeps them in their given order, unsorted.
                activeChapters
            }
            val effectiveChapterCount = if (!includeSelectionOnly) {
                chaptersInRange.size
            } else if (chaptersInRange.isEmpty()) {
                0
            } else {
                chaptersInRange.count { it.id in selectedChapterIds }
            }

            effectiveChapterCount
        }
    }
}
