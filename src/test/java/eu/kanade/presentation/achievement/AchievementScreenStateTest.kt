/*
 * Builds one AchievementScreenState.Success from three achievements: a manga quantity one, a
 * streak in BOTH, and a hidden secret. Only the first two have progress. The tests read the
 * state's derived values: the category filter, progress fractions, the unlocked count, total
 * points, and whether the secret is concealed.
 */
package eu.kanade.presentation.achievement

import eu.kanade.presentation.achievement.screenmodel.AchievementScreenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.model.AchievementType

class AchievementScreenStateTest {

    private val manga = Achievement("manga", AchievementType.QUANTITY, AchievementCategory.MANGA, threshold = 4, points = 10, title = "m")
    private val general = Achievement("general", AchievementType.STREAK, AchievementCategory.BOTH, threshold = 7, points = 5, title = "g")
    private val secret = Achievement("secret", AchievementType.FEATURE, AchievementCategory.SECRET, points = 20, title = "s", isHidden = true, isSecret = true)

    /**
     * manga has 1 of 4 and is not unlocked; general has 7 of 7 and is unlocked. The secret has no
     * progress entry at all.
     */
    private val state = AchievementScreenState.Success(
        achievements = listOf(manga, general, secret),
        progress = mapOf(
            "manga" to AchievementProgress.createStandard("manga", 1, 4, false, 1L),
            "general" to AchievementProgress.createStandard("general", 7, 7, true, 2L),
        ),
    )

    @Test
    fun tabsSplitMediaAndSecrets() {
        // With no category chosen, the list holds manga and general but leaves the secret out.
        assertEquals(listOf(manga, general), state.filteredAchievements)
        // The MANGA tab lists only manga; general's BOTH category does not place it under MANGA.
        assertEquals(listOf(manga), state.copy(selectedCategory = AchievementCategory.MANGA).filteredAchievements)
        assertEquals(listOf(secret), state.copy(selectedCategory = AchievementCategory.SECRET).filteredAchievements)
        // No achievement is in ANIME, and general's BOTH does not place it there either, so the
        // list is empty.
        assertTrue(state.copy(selectedCategory = AchievementCategory.ANIME).filteredAchievements.isEmpty())
    }

    @Test
    fun progressPointsAndConcealment() {
        // 1 of 4 gives 0.25, 7 of 7 gives 1, and the secret with no progress gives 0.
        assertEquals(0.25f, state.progressFraction(manga))
        assertEquals(1f, state.progressFraction(general))
        assertEquals(0f, state.progressFraction(secret))
        assertEquals(1, state.unlockedCount)
        // Only general is unlocked, so the points are its 5; manga's 10 are not counted.
        assertEquals(5, state.totalPoints)
        assertTrue(state.isConcealed(secret))
        val found = state.copy(progress = state.progress + ("secret" to AchievementProgress.createStandard("secret", 1, 1, true, 3L)))
        // Once the secret has unlocked progress, it is no longer concealed.
        assertFalse(found.isConcealed(secret))
    }
}
