/*
 * Orders items of any type ascending by the Long id its selector returns.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelChapterSecondTieBreakComparator<T>(
    private val chapterId: (T) -> Long,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(chapterId(a), chapterId(b))
}
