/*
 * Orders chapters ascending by chapterNumber; equal numbers compare as zero, leaving ties to the
 * wrapping comparators.
 */
package eu.kanade.presentation.reader.manga

import tachiyomi.domain.items.chapter.model.Chapter

internal class ChapterNumberComparator : Comparator<Chapter> {
    override fun compare(a: Chapter, b: Chapter): Int = a.chapterNumber.compareTo(b.chapterNumber)
}
