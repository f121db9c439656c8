package eu.kanade.presentation.achievement.components

import androidx.compose.ui.graphics.Color
import tachiyomi.domain.achievement.model.AchievementTier

/** Bronze, silver, gold, then platinum for every higher level. */
internal val AchievementTier.accentColor: Color
    get() = when (level) {
        1 -> Color(0xFFCD7F32)
        2 -> Color(0xFFC0C0C0)
        3 -> Color(0xFFFFD700)
        else -> Color(0xFF8FE3FF)
    }
