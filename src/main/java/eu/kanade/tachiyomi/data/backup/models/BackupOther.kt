/*
 * Protobuf models for the anime, series, browse feed, player button, user profile and stats
 * sections of a backup. Each @ProtoNumber fixes a field's tag in the encoding, so renumbering a
 * field stops older backups from filling it, and a field absent from the input takes the default
 * written here. BackupAnime uses the same tags as BackupManga and BackupNovel for the fields they
 * share. Series point at their entries by source id and url through BackupSeriesEntryRef, not by
 * database id.
 */
package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** An anime with its episodes (as chapters), categories (by order) and history. */
@Serializable
data class BackupAnime(
    @ProtoNumber(1) val source: Long,
    @ProtoNumber(2) val url: String,
    @ProtoNumber(3) val title: String = "",
    @ProtoNumber(6) val description: String? = null,
    @ProtoNumber(9) val thumbnailUrl: String? = null,
    @ProtoNumber(13) val dateAdded: Long = 0,
    @ProtoNumber(16) val episodes: List<BackupChapter> = emptyList(),
    @ProtoNumber(17) val categories: List<Long> = emptyList(),
    @ProtoNumber(100) val favorite: Boolean = true,
    @ProtoNumber(104) val history: List<BackupHistory> = emptyList(),
)

/** A position of an entry (by source and url) inside a series. */
@Serializable
data class BackupSeriesEntryRef(
    @ProtoNumber(1) val source: Long,
    @ProtoNumber(2) val url: String,
    @ProtoNumber(3) val position: Int = 0,
)

/**
 * A series of manga entries, each found again by source and url and placed by its position; the
 * tags match BackupNovelSeries field for field.
 */
@Serializable
data class BackupMangaSeries(
    @ProtoNumber(1) val title: String,
    @ProtoNumber(2) val description: String? = null,
    @ProtoNumber(3) val categoryId: Long = 0,
    @ProtoNumber(4) val sortOrder: Long = 0,
    @ProtoNumber(5) val dateAdded: Long = 0,
    @ProtoNumber(6) val pinned: Boolean = false,
    @ProtoNumber(7) val coverMode: Long = 0,
    @ProtoNumber(8) val entries: List<BackupSeriesEntryRef> = emptyList(),
)

/**
 * Same layout as BackupMangaSeries; BackupRestorer hands each one to a new NovelSeriesRestorer and
 * records a failure under the series title.
 */
@Serializable
data class BackupNovelSeries(
    @ProtoNumber(1) val title: String,
    @ProtoNumber(2) val description: String? = null,
    @ProtoNumber(3) val categoryId: Long = 0,
    @ProtoNumber(4) val sortOrder: Long = 0,
    @ProtoNumber(5) val dateAdded: Long = 0,
    @ProtoNumber(6) val pinned: Boolean = false,
    @ProtoNumber(7) val coverMode: Long = 0,
    @ProtoNumber(8) val entries: List<BackupSeriesEntryRef> = emptyList(),
)

/** A feed of the browse screen, with the saved search it shows (when it has one). */
@Serializable
data class BackupFeed(
    @ProtoNumber(1) val source: Long,
    @ProtoNumber(2) val global: Boolean,
    @ProtoNumber(3) val feedOrder: Long,
    @ProtoNumber(4) val mediaType: Long,
    @ProtoNumber(5) val savedSearchName: String? = null,
    @ProtoNumber(6) val savedSearchQuery: String? = null,
    @ProtoNumber(7) val savedSearchFilters: String? = null,
    @ProtoNumber(8) val listingType: Long = 0,
)

/** A player custom button. */
@Serializable
data class BackupCustomButtons(
    @ProtoNumber(1) val name: String,
    @ProtoNumber(2) val isFavorite: Boolean,
    @ProtoNumber(3) val sortIndex: Long,
    @ProtoNumber(4) val content: String,
    @ProtoNumber(5) val longPressContent: String,
    @ProtoNumber(6) val onStartup: String,
)

/**
 * restoreAchievements takes level and currentXP from here only when totalXP beats the stored
 * profile's, and the username only when none is stored.
 */
@Serializable
data class BackupUserProfile(
    @ProtoNumber(1) val username: String? = null,
    @ProtoNumber(2) val level: Int = 0,
    @ProtoNumber(3) val currentXP: Int = 0,
    @ProtoNumber(4) val totalXP: Int = 0,
)

/**
 * BackupRestorer writes none of these values; a present stats record only adds one not-restored
 * entry to its errors.
 */
@Serializable
data class BackupStats(
    @ProtoNumber(1) val totalReadDuration: Long = 0,
    @ProtoNumber(2) val totalWatchDuration: Long = 0,
)
