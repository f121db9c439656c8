/*
 * Wraps the subtitle border colour setting in a one-argument function object, so it can be passed
 * wherever a SubtitlePreferences-to-value function is expected.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import kotlin.jvm.internal.FunctionReferenceImpl
import tachiyomi.core.common.preference.Preference

// Reference to SubtitlePreferences.borderColorSubtitles, with its body inlined.
internal object BorderColorSubtitles : FunctionReferenceImpl(1, SubtitlePreferences::class.java, "borderColorSubtitles", "borderColorSubtitles()Ltachiyomi/core/common/preference/Preference;", 0), Function1<SubtitlePreferences, Any?> {
    /**
     * The value is kept as a packed ARGB Int. With nothing stored it defaults to opaque black,
     * 0xFF000000, which is -16777216 as a signed Int.
     */
    override fun invoke(preferences: SubtitlePreferences): Preference<Int> =
        preferences.preferenceStore.getInt(key = "pref_border_color_subtitles", defaultValue = Color.Black.toArgb())
}
