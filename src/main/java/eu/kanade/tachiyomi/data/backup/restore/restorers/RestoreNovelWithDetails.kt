/*
 * Restores one backed-up novel. It looks for a stored novel with the same source and url, then
 * either adds the backup as new or merges the two and saves the result. Chapters, categories,
 * history and excluded scanlators are then restored onto that saved novel. The merge direction and
 * the choice of notes both depend on which side has the higher version.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelRestorer.restoreNovelWithDetails(
    novel: BackupNovel,
    backupCategories: List<BackupCategory>?,
): Novel {
    // A null result means no stored novel has this source and url, so the backup is treated as
    // new.
    val dbNovel = getNovelByUrlAndSourceId.novelRepository.getNovelByUrlAndSourceId(
        novel.source,
        novel.url,
    )
    // Built on the defaults from Novel.create(), so any field not set here, such as the id, keeps
    // its default. Backup notes that are null become an empty string.
    val newNovel = Novel.create().copy(
        source = novel.source,
        favorite = novel.favorite,
        dateAdded = novel.dateAdded,
        viewerFlags = novel.viewerFlags,
        chapterFlags = novel.chapterFlags,
        url = novel.url,
        title = novel.title,
        author = novel.author,
        description = novel.description,
        notes = novel.notes ?: "",
        genre = novel.genre,
        status = novel.status,
        thumbnailUrl = novel.thumbnailUrl,
        updateStrategy = novel.updateStrategy,
        lastModifiedAt = novel.lastModifiedAt,
        favoriteModifiedAt = novel.favoriteModifiedAt,
        version = novel.version,
        customTitle = novel.customTitle,
        customAuthor = novel.customAuthor,
        customDescription = novel.customDescription,
        customGenre = novel.customGenre,
        customStatus = novel.customStatus,
    )
    // The existing branch always keeps the stored id, so the update writes over the existing row
    // and never adds a second one.
    val updatedNovel = if (dbNovel == null) {
        restoreNewNovel(newNovel)
    } else {
        // The backup's notes win only when the backup is newer and actually has notes
        val notes = if (newNovel.version > dbNovel.version) {
            // Example: backup version 5, stored version 3 and null backup notes give the stored
            // notes; with equal versions the stored notes are kept.
            novel.notes ?: dbNovel.notes
        } else {
            dbNovel.notes
        }
        // The argument order of copyFrom flips on the version check. In both branches the id and
        // notes are then set explicitly, and markForSourceReinit is applied before updateNovel
        // saves the result.
        if (newNovel.version > dbNovel.version) {
            updateNovel(markForSourceReinit(copyFrom(dbNovel, newNovel).copy(id = dbNovel.id, notes = notes)))
        } else {
            updateNovel(markForSourceReinit(copyFrom(newNovel, dbNovel).copy(id = dbNovel.id, notes = notes)))
        }
    }

    // Details are attached to the novel returned by the insert or update, so they refer to its
    // database id.
    return restoreNovelDetails(
        novel = updatedNovel,
        chapters = novel.chapters,
        categories = novel.categories,
        backupCategories = backupCategories,
        history = novel.history,
        excludedScanlators = novel.excludedScanlators,
    )
}
