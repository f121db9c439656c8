package tachiyomi.data.achievement.loader

import tachiyomi.data.achievement.model.AchievementJson
import tachiyomi.domain.achievement.model.Achievement

/**
 * True when any JSON achievement defines rewards but its stored counterpart has none.
 */
fun shouldBackfillRewards(
  dbAchievements: List<Achievement>,
  jsonAchievements: List<AchievementJson>,
): Boolean {
  // With duplicate ids, the last stored achievement wins.
  val dbById = dbAchievements.associateBy { it.id }
  return jsonAchievements.any { jsonAchievement ->
    val jsonRewards = jsonAchievement.rewards
    if (jsonRewards.isNullOrEmpty()) {
      false
    } else {
      // An id missing from the database yields null, which counts as needing backfill.
      val dbReward = dbById[jsonAchievement.id]?.rewards
      dbReward.isNullOrEmpty()
    }
  }
}
