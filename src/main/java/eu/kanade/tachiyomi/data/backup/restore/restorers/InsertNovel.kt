/*
 * Inserts a novel row built from a model, then writes the model's custom metadata onto that same
 * row, and returns the new row id. The order matters: the metadata update targets the id read back
 * right after the insert, so the two steps must stay adjacent.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

internal suspend fun NovelDatabase.insertNovel(novel: Novel): Long {
    // The model's id is not passed, and nextUpdate and calculateInterval start at 0 rather than
    // taking the model's values.
    novelsQueries.insert(
        source = novel.source,
        url = novel.url,
        author = novel.author,
        description = novel.description,
        notes = novel.notes,
        genre = novel.genre,
        title = novel.title,
        status = novel.status,
        thumbnailUrl = novel.thumbnailUrl,
        favorite = novel.favorite,
        lastUpdate = novel.lastUpdate,
        nextUpdate = 0L,
        initialized = novel.initialized,
        viewerFlags = novel.viewerFlags,
        chapterFlags = novel.chapterFlags,
        coverLastModified = novel.coverLastModified,
        dateAdded = novel.dateAdded,
        updateStrategy = novel.updateStrategy,
        calculateInterval = 0L,
        version = novel.version,
        pinned = novel.pinned,
    )
    // SQLite's last inserted rowid on this connection names the novel just inserted, but only if
    // no other insert runs in between.
    val lastId = novelsQueries.selectLastInsertedRowId().executeAsOne()
    // The custom title, author, description, genre and status are not part of the insert, so
    // without this update they would be lost.
    novelsQueries.updateMetadata(
        customTitle = novel.customTitle,
        customAuthor = novel.customAuthor,
        customDescription = novel.customDescription,
        customGenre = novel.customGenre,
        customStatus = novel.customStatus,
        novelId = lastId,
    )
    return lastId
}
