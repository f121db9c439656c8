package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupStats
import eu.kanade.tachiyomi.data.backup.models.BackupUserProfile

/**
 * Data class to hold achievement backup data
 */
data class AchievementBackupData(
    val achievements: List<BackupAchievementProgress>,
    val userProfile: BackupUserProfile?,
    val activityLog: List<BackupDailyActivityLog>,
    val stats: BackupStats?,
)
