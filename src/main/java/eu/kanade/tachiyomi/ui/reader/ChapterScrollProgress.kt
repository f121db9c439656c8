package eu.kanade.tachiyomi.ui.reader

/**
 * Offsets default to zero pixels and no ratio when only the index is given.
 */
data class ChapterScrollProgress(
    val index: Int,
    // offset in pixels
    val offsetPx: Int = 0,
    // 0..1_000_000 scaled ratio
    val offsetRatioPpm: Int? = null,
)
