/*
 * Writes restored reading progress onto chapters that already exist, issuing one update statement
 * per chapter against a NovelDatabase.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.novel.data.NovelDatabase

internal class UpdateExistingChaptersAction(private val chapters: List<NovelChapter>) :
    suspend (NovelDatabase) -> Unit {
    /**
     * An empty chapter list issues no statement. Each row is matched by the chapter's id, so
     * chapters must already carry their database ids.
     */
    override suspend fun invoke(db: NovelDatabase) {
        // Every column other than the four restored ones is passed as null, and isSyncing is
        // always passed as 0.
        chapters.forEach {
            // Only read state, bookmark, last page read and version are written
            db.novel_chaptersQueries.update(
                null,
                null,
                null,
                null,
                it.read,
                it.bookmark,
                it.lastPageRead,
                null,
                null,
                null,
                null,
                null,
                it.version,
                0L, // isSyncing
                it.id,
            )
        }
    }
}
