/*
 * Hands out typed subtitle preferences from the shared store. Colours are ARGB Ints defaulting to
 * white text, a black border and a transparent background. Justification and border style are
 * stored as enums.
 */
package eu.kanade.tachiyomi.ui.player.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitlesBorderStyle
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

/**
 * Subtitle look in the player; colours are ARGB ints.
 */
class SubtitlePreferences(
    val preferenceStore: PreferenceStore,
) {

    /**
     * The colour chooser compares this value with each colour's ARGB for equality.
     */
    fun textColorSubtitles(): Preference<Int> =
        preferenceStore.getInt(key = "pref_text_color_subtitles", defaultValue = Color.White.toArgb())

    fun borderColorSubtitles(): Preference<Int> =
        preferenceStore.getInt(key = "pref_border_color_subtitles", defaultValue = Color.Black.toArgb())

    fun backgroundColorSubtitles(): Preference<Int> =
        preferenceStore.getInt(key = "pref_background_color_subtitles", defaultValue = Color.Transparent.toArgb())

    /**
     * After delete, get() returns Auto here and OutlineAndShadow below, which the panel's reset
     * then pushes to mpv.
     */
    fun subtitleJustification(): Preference<SubtitleJustification> =
        preferenceStore.getEnum("pref_subtitle_justification", SubtitleJustification.Auto)

    fun borderStyleSubtitles(): Preference<SubtitlesBorderStyle> =
        preferenceStore.getEnum("pref_border_style_subtitles", SubtitlesBorderStyle.OutlineAndShadow)
}
