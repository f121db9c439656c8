package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupNovel

/**
 * Comparator that puts novels whose url is not yet known for their source before those whose url is.
 */
class NovelSortComparator(
    private val urlsBySource: MutableMap<Long, List<String>>,
) : Comparator<BackupNovel> {

    /**
     * Novels with a source missing from the map count as not known.
     */
    override fun compare(a: BackupNovel, b: BackupNovel): Int {
        val containsA = urlsBySource[a.source]?.contains(a.url) ?: false
        val containsB = urlsBySource[b.source]?.contains(b.url) ?: false
        // Boolean.compareTo orders false before true, so novels whose url is not yet stored sort
        // first.
        return containsA.compareTo(containsB)
    }
}
