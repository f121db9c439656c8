/*
 * Exposes the subtitle background colour setting as a callable reference object. Code that takes a
 * function from SubtitlePreferences to a value can pass this object to get the stored Int colour
 * preference.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.core.common.preference.Preference

// Reference to SubtitlePreferences.backgroundColorSubtitles, with its body inlined.
internal object BackgroundColorSubtitles : FunctionReferenceImpl(1, SubtitlePreferences::class.java, "backgroundColorSubtitles", "backgroundColorSubtitles()Ltachiyomi/core/common/preference/Preference;", 0), Function1<SubtitlePreferences, Any?> {
    /**
     * Each call asks the store for the same key, so every caller shares one stored ARGB value.
     * Until a value is saved, Color.Transparent.toArgb() supplies a colour with alpha 0.
     */
    override fun invoke(preferences: SubtitlePreferences): Preference<Int> =
        preferences.preferenceStore.getInt(key = "pref_background_color_subtitles", defaultValue = Color.Transparent.toArgb())
}
