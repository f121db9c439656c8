/*
 * Orders library novels by their novel title using natural, case-sensitive compareValues
 * comparison.
 */
package eu.kanade.tachiyomi.data.library.novel

import tachiyomi.domain.library.novel.LibraryNovel

private class NovelLibraryUpdateJobTitleComparator : Comparator<LibraryNovel> {
    override fun compare(o1: LibraryNovel, o2: LibraryNovel): Int {
        return compareValues(o1.novel.title, o2.novel.title)
    }
}
