/*
 * Bundles a nickname's font, size, colour, outline, glow and effect choices into one comparable
 * value.
 */
package eu.kanade.tachiyomi.ui.home

data class NicknameStyle(
    val font: NicknameFontPreset,
    val fontSize: Int,
    val color: NicknameColorPreset,
    val outline: Boolean,
    val outlineWidth: Int,
    val glow: Boolean,
    val effect: NicknameEffectPreset,
    val customColorHex: String,
)
