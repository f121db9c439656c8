package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** Font of the nickname (and of the greeting); [key] is the stored preference value. */
enum class NicknameFontPreset(val key: String, val fontFamily: FontFamily) {
    Default("default", FontFamily.Default),
    Serif("serif", FontFamily.Serif),
    Monospace("monospace", FontFamily.Monospace),
    Cursive("cursive", FontFamily.Cursive),
    ;

    companion object {
        fun fromKey(key: String): NicknameFontPreset = entries.firstOrNull { it.key == key } ?: Default
    }
}

/**
 * Colour of the nickname (and of the greeting). Theme and Accent follow the theme; Custom uses the
 * stored hex colour; the others carry their own [color].
 */
enum class NicknameColorPreset(val key: String, val color: Color?) {
    Theme("theme", null),
    Accent("accent", null),
    Gold("gold", Color(0xFFFFD54F)),
    Rose("rose", Color(0xFFF48FB1)),
    Mint("mint", Color(0xFF80CBC4)),
    Custom("custom", null),
    ;

    companion object {
        fun fromKey(key: String): NicknameColorPreset = entries.firstOrNull { it.key == key } ?: Theme
    }
}

/**
 * Animated effect drawn on the nickname; [key] is the stored preference value, the id the Treasury
 * writes when a profile effect is applied (`profile_nickname_effect_` + key is its unlockable).
 */
enum class NicknameEffectPreset(val key: String) {
    None("none"),
    AuroraCrown("aurora_crown"),
    GlitchRune("glitch_rune"),
    GlitchRuneRed("glitch_rune_red"),
    Cipher("cipher"),
    TrinityPrism("trinity_prism"),
    ShadowCrown("shadow_crown"),
    RankSigils("rank_sigils"),
    ;

    companion object {
        fun fromKey(key: String): NicknameEffectPreset = entries.firstOrNull { it.key == key } ?: None
    }
}

/** Parses "#RRGGBB" or "#AARRGGBB"; anything else gives null. */
internal fun parseNicknameHexColor(hex: String): Color? {
    val digits = hex.removePrefix("#")
    if (digits.length != 6 && digits.length != 8) return null
    val value = digits.toLongOrNull(16) ?: return null
    return Color(if (digits.length == 6) value or 0xFF000000 else value)
}
