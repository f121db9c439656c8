package eu.kanade.tachiyomi.ui.player.controls.components.panels

/**
 * How subtitles are set off from the video; [value] is mpv's sub-border-style value.
 */
enum class SubtitlesBorderStyle(val value: String) {
    OutlineAndShadow("outline-and-shadow"),
    OpaqueBox("opaque-box"),
    BackgroundBox("background-box"),
}
