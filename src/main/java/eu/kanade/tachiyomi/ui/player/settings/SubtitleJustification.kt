package eu.kanade.tachiyomi.ui.player.settings

/**
 * Subtitle alignment; [value] is mpv's sub-justify value.
 */
enum class SubtitleJustification(val value: String) {
    Auto("auto"),
    Left("left"),
    Center("center"),
    Right("right"),
}
