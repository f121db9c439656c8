package eu.kanade.presentation.more.stats.components

import androidx.compose.ui.graphics.vector.ImageVector

/** One figure of a statistics card: its icon, label and value as shown. */
data class StatsAuroraStatItem(
    val icon: ImageVector,
    val label: String,
    val value: String,
)
