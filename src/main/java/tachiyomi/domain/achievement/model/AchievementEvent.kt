/*
 * Defines the event kinds: per-item progress, title completions, feature use, and session start
 * and end. Each kind carries the ids or numbers a rule needs.
 */
package tachiyomi.domain.achievement.model

/**
 * Something the user did that may move achievement progress. Emitted on the AchievementEventBus.
 */
sealed class AchievementEvent {
    data class ChapterRead(val mangaId: Long, val chapterNumber: Int) : AchievementEvent()

    data class EpisodeWatched(val animeId: Long, val episodeNumber: Int) : AchievementEvent()

    data class NovelChapterRead(val novelId: Long, val chapterNumber: Int) : AchievementEvent()

    data class MangaCompleted(val mangaId: Long) : AchievementEvent()

    data class AnimeCompleted(val animeId: Long) : AchievementEvent()

    data class NovelCompleted(val novelId: Long) : AchievementEvent()

    data class FeatureUsed(val feature: Feature) : AchievementEvent()

    data class SessionStarted(val hourOfDay: Int) : AchievementEvent()

    data class SessionEnded(val durationMs: Long) : AchievementEvent()

    /**
     * The features that FeatureUsed can report; RuleContext.getFeatureCount reads a count for each
     * value.
     */
    enum class Feature {
        SETTINGS,
        FILTER,
        LOGO_CLICK,
        SECRET_HALL_UNLOCKED,
        ABOUT_HIDDEN_FEATURE,
    }
}
