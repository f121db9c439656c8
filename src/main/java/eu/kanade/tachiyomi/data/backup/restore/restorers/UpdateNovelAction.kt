/*
 * Writes a restored novel back to its existing row in two steps: first the main columns, then the
 * custom title, author, description, genre and status fields. Both statements are keyed by the
 * novel's id.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

internal class UpdateNovelAction(private val novel: Novel) :
    suspend (NovelDatabase) -> Any {
    /**
     * Two positions in the main update are passed as null. isSyncing is set to 1 here, whereas the
     * chapter update sets it to 0.
     */
    override suspend fun invoke(db: NovelDatabase): Any {
        // Genres and updateStrategy are encoded by the query's column adapters.
        db.novelsQueries.update(
            novel.source,
            novel.url,
            novel.author,
            novel.description,
            novel.notes,
            novel.genre,
            novel.title,
            novel.status,
            novel.thumbnailUrl,
            novel.favorite,
            novel.lastUpdate,
            null,
            novel.initialized,
            novel.viewerFlags,
            novel.chapterFlags,
            novel.coverLastModified,
            novel.dateAdded,
            novel.updateStrategy,
            null,
            novel.version,
            1L, // isSyncing
            novel.pinned,
            novel.id,
        )
        // The custom fields go through a separate statement after the main update. Its result is
        // what invoke returns, and the return type is Any to fit the declared function type.
        return db.novelsQueries.updateMetadata(
            novel.customTitle,
            novel.customAuthor,
            novel.customDescription,
            novel.customGenre,
            novel.customStatus,
            novel.id,
        )
    }
}
