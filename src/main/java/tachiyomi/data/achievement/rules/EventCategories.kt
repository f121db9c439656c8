package tachiyomi.data.achievement.rules

import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementEvent

/** Media category of a reading or watching event, null for other events. */
internal fun AchievementEvent.consumptionCategory(): AchievementCategory? = when (this) {
    is AchievementEvent.ChapterRead -> AchievementCategory.MANGA
    is AchievementEvent.EpisodeWatched -> AchievementCategory.ANIME
    is AchievementEvent.NovelChapterRead -> AchievementCategory.NOVEL
    else -> null
}

/** Media category of a completion event, null for other events. */
internal fun AchievementEvent.completionCategory(): AchievementCategory? = when (this) {
    is AchievementEvent.MangaCompleted -> AchievementCategory.MANGA
    is AchievementEvent.AnimeCompleted -> AchievementCategory.ANIME
    is AchievementEvent.NovelCompleted -> AchievementCategory.NOVEL
    else -> null
}

/** BOTH, ALL and MIXED take events of every medium; SECRET takes none. */
internal fun AchievementCategory.accepts(eventCategory: AchievementCategory?): Boolean = when {
    eventCategory == null -> false
    this == AchievementCategory.BOTH || this == AchievementCategory.ALL || this == AchievementCategory.MIXED -> true
    else -> this == eventCategory
}
