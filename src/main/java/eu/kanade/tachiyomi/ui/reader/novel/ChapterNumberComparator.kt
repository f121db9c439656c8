/*
 * Orders novel chapters by ascending chapter number, and equal numbers compare as 0.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

import kotlin.comparisons.compareValues

internal class ChapterNumberComparator : Comparator<SNovelChapter> {
    override fun compare(c1: SNovelChapter, c2: SNovelChapter): Int {
        return compareValues(c1.chapter_number, c2.chapter_number)
    }
}
