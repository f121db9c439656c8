package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.data.MangaUpdateStrategyColumnAdapter
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

internal class UpdateNovelAction(private val novel: Novel) :
    suspend (NovelDatabase) -> Any {
    override suspend fun invoke(db: NovelDatabase): Any {
        // Genres are stored as one joined string, e.g. [Action, Drama] becomes "Action, Drama";
        // updateStrategy is encoded through the column adapter.
        db.novelsQueries.update(
            novel.source,
            novel.url,
            novel.author,
            novel.description,
            novel.notes,
            novel.genre?.joinToString(separator = ", "),
            novel.title,
            novel.status,
            novel.thumbnailUrl,
            novel.favorite,
            novel.pinned,
            novel.lastUpdate,
            null,
            novel.initialized,
            novel.viewerFlags,
            novel.chapterFlags,
            novel.coverLastModified,
            novel.dateAdded,
            MangaUpdateStrategyColumnAdapter.encode(novel.updateStrategy),
            null,
            novel.version,
            1L, // isSyncing
            novel.id,
        )
        // Custom title, author, description, genre and status go through a separate query, and
        // only its result is returned.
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
