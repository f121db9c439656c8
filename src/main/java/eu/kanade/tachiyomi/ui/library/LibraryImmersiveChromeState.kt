package eu.kanade.tachiyomi.ui.library

/**
 * The library's chrome in immersive mode: whether it shows, and the drag distance gathered toward
 * hiding or showing it.
 */
data class LibraryImmersiveChromeState(
    val accumulatedScrollPx: Float = 0f,
    val isVisible: Boolean = true,
)
