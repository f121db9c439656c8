package eu.kanade.presentation.library.components

import androidx.compose.ui.graphics.AndroidPath

/**
 * Pre-built [AndroidPath] objects for each contour zone of the glow contour shell.
 */
internal data class GlowContourZonedPaths(
    val shellPath: AndroidPath,
    val accentBasePath: AndroidPath,
    val posterPath: AndroidPath,
    val accentPath: AndroidPath,
    val progressPath: AndroidPath,
)
