package eu.kanade.tachiyomi.ui.home

/** Decoration drawn around the greeting; Auto picks one by the time of day. */
enum class GreetingDecorationPreset(val key: String, val symbol: String?) {
    Auto("auto", null),
    None("none", null),
    Sparkle("sparkle", "✦"),
    Star("star", "★"),
    Heart("heart", "♥"),
    Moon("moon", "☾"),
}

/** How the home header draws the greeting line. */
data class GreetingStyle(
    val font: NicknameFontPreset,
    val color: NicknameColorPreset,
    val customColorHex: String,
    val fontSize: Int,
    val alpha: Int,
    val decoration: GreetingDecorationPreset,
    val italic: Boolean,
)
