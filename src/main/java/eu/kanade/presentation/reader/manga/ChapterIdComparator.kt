/*
 * Orders chapters by the source-order comparator, which checks chapter number first, then breaks
 * any remaining tie by id.
 */
package eu.kanade.presentation.reader.manga

import tachiyomi.domain.items.chapter.model.Chapter

internal class ChapterIdComparator(
    private val previous: ChapterSourceOrderComparator,
) : Comparator<Chapter> {
    override fun compare(a: Chapter, b: Chapter): Int {
        val bySourceOrder = previous.compare(a, b)
        if (bySourceOrder != 0) return bySourceOrder
        // Reached only when number and source order both tie.
        return a.id.compareTo(b.id)
    }
}
