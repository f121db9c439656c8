/*
 * Draws the achievements browser from an AchievementScreenState and reports taps back through
 * callbacks, holding no state of its own. Loading shows a centred spinner. Success shows a counts
 * line, the tabs, and either an empty view or a grid. In the grid, unlocked achievements get
 * earned cells and the rest get placeholder cells with their progress fraction. A selected
 * achievement in the state opens the detail dialog over the list, and collectionTier turns the
 * unlock ratio into the tier the grid is given.
 */
package eu.kanade.presentation.achievement.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.achievement.components.AchievementCategoryTabs
import eu.kanade.presentation.achievement.components.AchievementDetailDialog
import eu.kanade.presentation.achievement.components.AuroraEmptyState
import eu.kanade.presentation.achievement.components.AchievementGrid
import eu.kanade.presentation.achievement.screenmodel.AchievementScreenState
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementTier
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The achievements browser: a summary line, the category tabs and the grid of the chosen tab.
 * Tapping a cell opens its details.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AchievementScreen(
    state: AchievementScreenState,
    onClickBack: () -> Unit,
    onCategoryChanged: (AchievementCategory) -> Unit,
    onAchievementClick: (Achievement) -> Unit,
    onDismissDialog: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        containerColor = AuroraTheme.colors.background,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(AYMR.strings.achievements)) },
                navigationIcon = {
                    IconButton(onClick = onClickBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        when (state) {
            // The scaffold's padding keeps both the spinner and the list clear of the top bar.
            AchievementScreenState.Loading -> Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                CircularProgressIndicator()
            }
            is AchievementScreenState.Success -> {
                Column(Modifier.fillMaxSize().padding(padding)) {
                    // Counts cover every achievement, secret ones included, not just the chosen
                    // tab. For example, 5 unlocked of 20, worth 10, 20 and 30 points for the
                    // unlocked ones... reads "5 / 20 · 60 XP".
                    Text(
                        text = "${state.unlockedCount} / ${state.achievements.size} · ${state.totalPoints} XP",
                        color = AuroraTheme.colors.textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                    AchievementCategoryTabs(
                        category = state.selectedCategory,
                        onCategoryChange = onCategoryChanged,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // filteredAchievements is a getter that filters again on each read; it is read
                    // here and again for the grid below.
                    if (state.filteredAchievements.isEmpty()) {
                        AuroraEmptyState(Modifier.fillMaxSize())
                    } else AchievementGrid(
                        modifier = Modifier.fillMaxSize(),
                        currentTier = collectionTier(state),
                    ) {
                        // Earned and locked cells both open the same detail callback; only locked
                        // ones carry a progress fraction, which the state clamps to 0 to 1.
                        state.filteredAchievements.forEach { achievement ->
                            if (state.isUnlocked(achievement)) {
                                earnedCell(achievement, onClick = { onAchievementClick(achievement) })
                            } else {
                                placeholderCell(
                                    achievement,
                                    onClick = { onAchievementClick(achievement) },
                                    progress = state.progressFraction(achievement),
                                )
                            }
                        }
                    }
                }
                // The dialog sits inside the Success branch, so it can only show once data has
                // loaded. Dismissing clears selectedAchievement in the model, and that removes the
                // dialog.
                state.selectedAchievement?.let { achievement ->
                    AchievementDetailDialog(achievement, state, onDismissDialog)
                }
            }
        }
    }
}

/** The colour tier of the whole collection: one level per quarter of the achievements unlocked. */
internal fun collectionTier(state: AchievementScreenState.Success): AchievementTier {
    // coerceAtLeast(1) keeps an empty list from dividing by zero; with no achievements the level
    // is 1.
    val total = state.achievements.size.coerceAtLeast(1)
    // Integer division gives 0–24% unlocked level 1, 25–49% level 2, 50–74% level 3, and 75% or
    // more level 4, since the cap of 3 is added to 1. For example, 7 of 20 gives 28 / 20 = 1, so
    // level 2; 20 of 20 gives 4, capped to 3, so level 4.
    val level = 1 + (state.unlockedCount * 4 / total).coerceAtMost(3)
    // Only level is derived from the state; the other fields are fixed and carry nothing from it.
    return AchievementTier(level = level, threshold = 0, points = 0, title = "", description = null, badgeIcon = null)
}
