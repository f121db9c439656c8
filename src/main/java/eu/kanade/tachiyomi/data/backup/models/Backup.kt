package eu.kanade.tachiyomi.data.backup.models

import eu.kanade.tachiyomi.data.backup.create.creators.BackupAchievementProgress
import eu.kanade.tachiyomi.data.backup.create.creators.BackupDailyActivityLog
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The whole backup file (gzip-compressed protobuf). The first numbers are the manga-shaped layout that
 * [MihonBackup] shares; anime, novel and the app's own sections follow.
 */
@Serializable
data class Backup(
    @ProtoNumber(1) val backupManga: List<BackupManga> = emptyList(),
    @ProtoNumber(2) val backupCategories: List<BackupCategory> = emptyList(),
    @ProtoNumber(101) val backupSources: List<BackupSource> = emptyList(),
    @ProtoNumber(104) val backupPreferences: List<BackupPreference> = emptyList(),
    @ProtoNumber(105) val backupSourcePreferences: List<BackupSourcePreferences> = emptyList(),
    @ProtoNumber(106) val backupMangaExtensionRepo: List<BackupExtensionRepos> = emptyList(),
    @ProtoNumber(107) val backupMangaExtensionStore: List<BackupExtensionStore> = emptyList(),
    @ProtoNumber(108) val backupMangaSeries: List<BackupMangaSeries> = emptyList(),
    @ProtoNumber(109) val backupFeeds: List<BackupFeed> = emptyList(),
    @ProtoNumber(200) val backupAnime: List<BackupAnime> = emptyList(),
    @ProtoNumber(201) val backupAnimeCategories: List<BackupCategory> = emptyList(),
    @ProtoNumber(202) val backupAnimeSources: List<BackupAnimeSource> = emptyList(),
    @ProtoNumber(203) val backupAnimeExtensionRepo: List<BackupExtensionRepos> = emptyList(),
    @ProtoNumber(204) val backupAnimeExtensionStore: List<BackupExtensionStore> = emptyList(),
    @ProtoNumber(205) val backupCustomButton: List<BackupCustomButtons> = emptyList(),
    @ProtoNumber(300) val backupNovel: List<BackupNovel> = emptyList(),
    @ProtoNumber(301) val backupNovelCategories: List<BackupCategory> = emptyList(),
    @ProtoNumber(302) val backupNovelSources: List<BackupSource> = emptyList(),
    @ProtoNumber(303) val backupNovelExtensionRepo: List<BackupExtensionRepos> = emptyList(),
    @ProtoNumber(304) val backupNovelExtensionStore: List<BackupExtensionStore> = emptyList(),
    @ProtoNumber(305) val backupNovelSeries: List<BackupNovelSeries> = emptyList(),
    @ProtoNumber(400) val backupExtensions: List<BackupExtension> = emptyList(),
    @ProtoNumber(500) val backupAchievements: List<BackupAchievementProgress> = emptyList(),
    @ProtoNumber(501) val backupUserProfile: BackupUserProfile? = null,
    @ProtoNumber(502) val backupActivityLog: List<BackupDailyActivityLog> = emptyList(),
    @ProtoNumber(503) val backupStats: BackupStats? = null,
)
