/*
 * Makes the subtitle text colour setting available as a function object taking
 * SubtitlePreferences, for callers that expect a function rather than a method.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.core.common.preference.Preference

// Reference to SubtitlePreferences.textColorSubtitles, with its body inlined.
internal object TextColorSubtitles : FunctionReferenceImpl(1, SubtitlePreferences::class.java, "textColorSubtitles", "textColorSubtitles()Ltachiyomi/core/common/preference/Preference;", 0), Function1<SubtitlePreferences, Any?> {
    /**
     * When unset, the preference yields opaque white, 0xFFFFFFFF, which toArgb packs into the
     * signed Int -1. The return type narrows the Any? of Function1 to Preference<Int>.
     */
    override fun invoke(preferences: SubtitlePreferences): Preference<Int> =
        preferences.preferenceStore.getInt(key = "pref_text_color_subtitles", defaultValue = Color.White.toArgb())
}
