/*
 * Holds one stored activity row per date string, with daily counters, a level, a type and
 * timestamps.
 */
package tachiyomi.data.achievement

data class Activity_log(
    val date: String,
    val level: Long,
    val type: Long,
    val chapters_read: Long,
    val episodes_watched: Long,
    val app_opens: Long,
    val achievements_unlocked: Long,
    val duration_ms: Long,
    val last_updated: Long,
)
