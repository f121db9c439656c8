/*
 * Orders chapters by the injected number comparator and breaks ties by name.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

import kotlin.comparisons.compareValues

internal class ChapterNumberThenNameComparator(
    private val chapterNumberComparator: ChapterNumberComparator,
) : Comparator<SNovelChapter> {
    override fun compare(c1: SNovelChapter, c2: SNovelChapter): Int {
        val chapterNumberDiff = chapterNumberComparator.compare(c1, c2)
        // Only equal numbers reach the name check. For example, 3.0 sorts before 5.0 whatever the
        // names, while two 5.0 chapters sort by natural String order of name.
        if (chapterNumberDiff != 0) return chapterNumberDiff
        return compareValues(c1.name, c2.name)
    }
}
