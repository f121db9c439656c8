/*
 * Orders novel chapters by their sourceOrder value, ascending, for use in sorting.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

private class NovelChapterSourceOrderComparator : Comparator<NovelChapter> {
    override fun compare(a: NovelChapter, b: NovelChapter): Int = compareValues(a.sourceOrder, b.sourceOrder)
}
