package eu.kanade.presentation.achievement.components

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementTier

/**
 * Grid of achievement cells with a fixed number of columns.
 *
 * @param modifier Modifier for the grid container
 * @param currentTier The currently selected tier for color coding
 * @param columns Fixed number of columns to display (default 3)
 * @param content Lambda that provides access to achievement cell factories
 */
@Composable
internal fun AchievementGrid(
    modifier: Modifier = Modifier,
    currentTier: AchievementTier,
    columns: Int = 3,
    content: AchievementGridScope.() -> Unit,
) {
    // A fresh scope on every composition keeps cells from piling up across recompositions and
    // restarts keys at 0.
    val scope = AchievementGridScope()
    scope.content()
    val items = scope.items

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
    ) {
        // Keys are list positions, so cell state follows the slot rather than the achievement if
        // the order changes.
        items(
            items = items,
            key = { item -> item.key },
            span = { GridItemSpan(1) },
        ) { item ->
            AchievementCell(
                achievement = item.achievement,
                onClick = { item.onClick() },
                progress = item.progress,
                tierColor = currentTier.accentColor,
            )
        }
    }
}

/** Achievement Grid Scope - provides DSL for defining achievement cells */
internal class AchievementGridScope {
    @PublishedApi
    internal val items = mutableListOf<CellItem>()

    @PublishedApi
    internal data class CellItem(
        val key: Int,
        val achievement: Achievement?,
        val onClick: () -> Unit,
        val progress: Float,
    )

    /** Show an earned achievement with optional tap handler and progress */
    fun earnedCell(achievement: Achievement, onClick: () -> Unit, progress: Float = 1f) {
        // The key is the list size before appending, so keys run 0, 1, 2… and stay unique, as the
        // lazy grid requires.
        items += CellItem(key = items.size, achievement = achievement, onClick = onClick, progress = progress)
    }

    /** Show a placeholder for an achievement not yet earned (but has progress) */
    fun placeholderCell(achievement: Achievement, onClick: () -> Unit, progress: Float) {
        items += CellItem(key = items.size, achievement = achievement, onClick = onClick, progress = progress)
    }

    /** Show an empty placeholder (no achievement data) */
    fun emptyCell() {
        // Empty cells still take a key and a slot, so later cells keep their positions.
        items += CellItem(key = items.size, achievement = null, onClick = {}, progress = 0f)
    }
}
