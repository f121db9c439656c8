/*
 * Models of the manga-only backup, written with the same protobuf tags as the manga fields of the
 * full backup so that its output decodes as that format. MihonBackupManga and MihonBackupChapter
 * take no constructor parameters: each is created empty and its mutable properties are assigned
 * one by one, and any property left alone keeps the default shown. Filling one from a BackupManga
 * is a field-by-field copy.
 */
package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The manga-shaped backup a sister app reads: the same field numbers as the manga part of [Backup],
 * and nothing else.
 */
@Serializable
data class MihonBackup(
    @ProtoNumber(1) val backupManga: List<MihonBackupManga>,
    @ProtoNumber(2) val backupCategories: List<BackupCategory> = emptyList(),
    @ProtoNumber(101) val backupSources: List<BackupSource> = emptyList(),
    @ProtoNumber(104) val backupPreferences: List<BackupPreference> = emptyList(),
    @ProtoNumber(105) val backupSourcePreferences: List<BackupSourcePreferences> = emptyList(),
    @ProtoNumber(106) val backupExtensionRepo: List<BackupExtensionRepos> = emptyList(),
)

/** A manga of [MihonBackup], filled field by field. */
@Serializable
class MihonBackupManga {
    @ProtoNumber(1) var source: Long = 0
    @ProtoNumber(2) var url: String = ""
    @ProtoNumber(3) var title: String = ""
    @ProtoNumber(4) var artist: String? = null
    @ProtoNumber(5) var author: String? = null
    @ProtoNumber(6) var description: String? = null
    @ProtoNumber(7) var genre: List<String> = emptyList()
    @ProtoNumber(8) var status: Long = 0
    @ProtoNumber(9) var thumbnailUrl: String? = null
    @ProtoNumber(13) var dateAdded: Long = 0
    @ProtoNumber(14) var viewer: Int = 0
    /**
     * Chapters are MihonBackupChapter, not BackupChapter, so each chapter has to be converted
     * rather than passed through.
     */
    @ProtoNumber(16) var chapters: List<MihonBackupChapter> = emptyList()
    @ProtoNumber(17) var categories: List<Long> = emptyList()
    @ProtoNumber(18) var tracking: List<BackupTracking> = emptyList()
    @ProtoNumber(100) var favorite: Boolean = true
    @ProtoNumber(101) var chapterFlags: Long = 0
    /**
     * Keeps BackupManga's nullable type and snake_case name, so the value can be assigned across
     * directly.
     */
    @ProtoNumber(103) var viewer_flags: Long? = null
    @ProtoNumber(104) var history: List<BackupHistory> = emptyList()
    @ProtoNumber(105) var updateStrategy: eu.kanade.tachiyomi.source.model.UpdateStrategy =
        eu.kanade.tachiyomi.source.model.UpdateStrategy.ALWAYS_UPDATE
    @ProtoNumber(106) var lastModifiedAt: Long = 0
    @ProtoNumber(107) var favoriteModifiedAt: Long? = null
    @ProtoNumber(108) var excludedScanlators: List<String> = emptyList()
    @ProtoNumber(109) var version: Long = 0
    /**
     * Non-null here while BackupManga.notes is nullable, so a null note needs a replacement value
     * before it is assigned.
     */
    @ProtoNumber(110) var notes: String = ""
}

/** A chapter of [MihonBackupManga]. */
@Serializable
class MihonBackupChapter {
    /**
     * lastModifiedAt and version sit at tags 11 and 12 in a chapter, whereas the manga carries its
     * own at 106 and 109.
     */
    @ProtoNumber(1) var url: String = ""
    @ProtoNumber(2) var name: String = ""
    @ProtoNumber(3) var scanlator: String? = null
    @ProtoNumber(4) var read: Boolean = false
    @ProtoNumber(5) var bookmark: Boolean = false
    @ProtoNumber(6) var lastPageRead: Long = 0
    @ProtoNumber(7) var dateFetch: Long = 0
    @ProtoNumber(8) var dateUpload: Long = 0
    @ProtoNumber(9) var chapterNumber: Float = 0f
    @ProtoNumber(10) var sourceOrder: Long = 0
    @ProtoNumber(11) var lastModifiedAt: Long = 0
    @ProtoNumber(12) var version: Long = 0
}
