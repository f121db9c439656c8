package tachiyomi.domain.achievement.model

/**
 * Stored as its ordinal in activity_log.type (0 = APP_OPEN, 1 = READING, 2 = WATCHING).
 */
enum class ActivityType {
    APP_OPEN,
    READING,
    WATCHING,
}
