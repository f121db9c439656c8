package eu.kanade.tachiyomi.ui.player.controls.components

/** A chapter of the playing video: its [index] in mpv's chapter list, its name and start (seconds). */
data class IndexedSegment(
    val name: String,
    val start: Float,
    val index: Int = 0,
)
