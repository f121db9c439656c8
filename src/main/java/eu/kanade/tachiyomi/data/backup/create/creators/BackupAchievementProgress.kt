package eu.kanade.tachiyomi.data.backup.create.creators

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** Progress of one achievement. */
@Serializable
data class BackupAchievementProgress(
    @ProtoNumber(1) val achievementId: String,
    @ProtoNumber(2) val progress: Int = 0,
    @ProtoNumber(3) val maxProgress: Int = 0,
    @ProtoNumber(4) val isUnlocked: Boolean = false,
    @ProtoNumber(5) val unlockedAt: Long? = null,
)

/** The app activity of one day. */
@Serializable
data class BackupDailyActivityLog(
    @ProtoNumber(1) val date: String,
    @ProtoNumber(2) val chaptersRead: Int = 0,
    @ProtoNumber(3) val episodesWatched: Int = 0,
    @ProtoNumber(4) val appOpens: Int = 0,
)
