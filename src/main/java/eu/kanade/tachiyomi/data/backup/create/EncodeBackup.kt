/*
 * Turns a Backup into bytes, either in its own format or, for sister-app compatibility, as a
 * MihonBackup that holds only manga-type entries. In compatibility mode, each novel is first
 * reshaped into a BackupManga and added after the real manga. Every entry and its chapters are
 * then copied field by field into the Mihon types, so a field not assigned there is not written.
 * Apart from the entries, only categories, sources, preferences, source preferences and the manga
 * extension repo are carried into the MihonBackup.
 */
package eu.kanade.tachiyomi.data.backup.create

import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import eu.kanade.tachiyomi.data.backup.models.MihonBackup
import eu.kanade.tachiyomi.data.backup.models.MihonBackupChapter
import eu.kanade.tachiyomi.data.backup.models.MihonBackupManga

internal fun BackupCreator.encodeBackup(options: BackupOptions, backup: Backup): ByteArray {
    return if (options.sisterAppCompatible) {
        // Novels are rebuilt as BackupManga so they travel in the single manga list that
        // MihonBackup accepts. Artist is set to null, and no tracking is passed from the novel.
        // With 3 manga and 2 novels, the merged list holds 5 entries, with the manga first.
        val mergedManga: List<BackupManga> = backup.backupManga + backup.backupNovel.map { novel ->
            BackupManga(
                source = novel.source,
                url = novel.url,
                title = novel.title,
                artist = null,
                author = novel.author,
                description = novel.description,
                notes = novel.notes.orEmpty(),
                genre = novel.genre,
                status = novel.status,
                thumbnailUrl = novel.thumbnailUrl,
                dateAdded = novel.dateAdded,
                chapters = novel.chapters,
                categories = novel.categories,
                favorite = novel.favorite,
                chapterFlags = novel.chapterFlags,
                viewer_flags = novel.viewerFlags,
                history = novel.history,
                updateStrategy = novel.updateStrategy,
                lastModifiedAt = novel.lastModifiedAt,
                favoriteModifiedAt = novel.favoriteModifiedAt,
                excludedScanlators = novel.excludedScanlators,
                version = novel.version,
            )
        }
        // Each merged entry is copied into a new MihonBackupManga through apply, and each of its
        // chapters into a new MihonBackupChapter, keeping only the fields assigned below.
        parser.encodeToByteArray(
            MihonBackup.serializer(),
            MihonBackup(
                backupManga = mergedManga.map { manga ->
                    MihonBackupManga().apply {
                        source = manga.source
                        url = manga.url
                        title = manga.title
                        artist = manga.artist
                        author = manga.author
                        description = manga.description
                        genre = manga.genre
                        status = manga.status
                        thumbnailUrl = manga.thumbnailUrl
                        dateAdded = manga.dateAdded
                        // For converted novels, viewer comes from the BackupManga built above,
                        // which passes no viewer and so carries that class's default.
                        viewer = manga.viewer
                        chapters = manga.chapters.map { chapter ->
                            MihonBackupChapter().apply {
                                url = chapter.url
                                name = chapter.name
                                scanlator = chapter.scanlator
                                read = chapter.read
                                bookmark = chapter.bookmark
                                lastPageRead = chapter.lastPageRead
                                dateFetch = chapter.dateFetch
                                dateUpload = chapter.dateUpload
                                chapterNumber = chapter.chapterNumber
                                sourceOrder = chapter.sourceOrder
                                lastModifiedAt = chapter.lastModifiedAt
                                version = chapter.version
                            }
                        }
                        categories = manga.categories
                        tracking = manga.tracking
                        favorite = manga.favorite
                        chapterFlags = manga.chapterFlags
                        viewer_flags = manga.viewer_flags
                        history = manga.history
                        updateStrategy = manga.updateStrategy
                        lastModifiedAt = manga.lastModifiedAt
                        favoriteModifiedAt = manga.favoriteModifiedAt
                        excludedScanlators = manga.excludedScanlators
                        version = manga.version
                        // orEmpty turns a null note into an empty string before it reaches
                        // MihonBackupManga.
                        notes = manga.notes.orEmpty()
                    }
                },
                backupCategories = backup.backupCategories,
                backupSources = backup.backupSources,
                backupPreferences = backup.backupPreferences,
                backupSourcePreferences = backup.backupSourcePreferences,
                backupExtensionRepo = backup.backupMangaExtensionRepo,
            ),
        )
    } else {
        // Without sister-app compatibility, the whole Backup, backupNovel included, is encoded
        // unchanged with its own serializer.
        parser.encodeToByteArray(Backup.serializer(), backup)
    }
}
