package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupNovel

/**
 * Comparator to sort novels based on their last modified date.
 */
class NovelSortByLastModifiedComparator : Comparator<BackupNovel> {

    /**
     * Arguments are swapped so the newest lastModifiedAt comes first; equal values return 0.
     */
    override fun compare(a: BackupNovel, b: BackupNovel): Int {
        val lastModifiedA = a.lastModifiedAt
        val lastModifiedB = b.lastModifiedAt
        return lastModifiedB.compareTo(lastModifiedA) // Sort last modified date descending
    }
}
