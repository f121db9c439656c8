package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.ui.graphics.vector.ImageVector

/** Download action with its icon, label and optional badge. */
private data class DownloadActionItem(
    val icon: ImageVector,
    val label: String,
    val badgeText: String?,
    val onClick: () -> Unit,
)
