/*
 * Orders chapters by chapter number first, then by sourceOrder, and is itself wrapped by the id
 * comparator.
 */
package eu.kanade.presentation.reader.manga

import tachiyomi.domain.items.chapter.model.Chapter

internal class ChapterSourceOrderComparator(
    private val previous: ChapterNumberComparator,
) : Comparator<Chapter> {
    override fun compare(a: Chapter, b: Chapter): Int {
        val byNumber = previous.compare(a, b)
        if (byNumber != 0) return byNumber
        // Two chapters sharing number 5 with sourceOrder 2 and 7 return negative here.
        return a.sourceOrder.compareTo(b.sourceOrder)
    }
}
