/*
 * Orders novel chapters by ascending sourceOrder; compareValues sorts nulls first if the property
 * is nullable.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlin.comparisons.compareValues
import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelChapterSourceOrderComparator : Comparator<NovelChapter> {
    override fun compare(a: NovelChapter, b: NovelChapter): Int {
        return compareValues(a.sourceOrder, b.sourceOrder)
    }
}
