/*
 * Holds two click actions written as () -> Unit objects. The unlock action trims the typed key and
 * asks GeminiPrivateBridge to unlock with it through a reflective one-argument call. On success it
 * sets the shared unlocked state, notifies the listener, clears the input and logs; any other
 * outcome logs a failure with bridge debug details. The reset action deletes each stored subtitle
 * typography preference so its default applies, then pushes each value to mpv. Finally it
 * refreshes the UI state from mpv's properties rather than from the preferences.
 */
package eu.kanade.presentation.reader.novel

import android.util.Log
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitlesBorderStyle
import eu.kanade.tachiyomi.ui.player.settings.SubtitleJustification
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPrivateBridge
import `is`.xyz.mpv.MPVLib

// Tries to unlock the private bridge with the entered key and logs the outcome.
class PrivateAccessUnlockAction(
    private val emptyKeyTemplate: String,
    private val logKey: String,
    private val onUnlockedChanged: (Boolean) -> Unit,
    private val successTemplate: String,
    private val failureTemplate: String,
    private val onLog: (String) -> Unit,
    private val failureMessage: String,
    private val keyInput: MutableState<String>,
    private val unlockedState: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        val key = keyInput.value.trim()
        // A key made only of whitespace is empty after trim, so it is rejected here without
        // touching the bridge.
        if (key.isBlank()) {
            logTemplate(onLog, emptyKeyTemplate, logKey)
        } else {
            // This stays false unless the bridge returns exactly true. A null bridge, a
            // non-Boolean result, false, or any Throwable all leave it false and fall through to
            // the failure branch.
            var unlocked = false
            val bridge = GeminiPrivateBridge.instance
            if (bridge == null) {
                Log.w("GeminiPrivateBridge", "unlock failed: bridge instance is null")
            } else {
                try {
                    // The bridge is reached reflectively; only an explicit true counts as success.
                    val result = GeminiPrivateBridge.callOneArg(bridge, "unlock", key, String::class.java)
                    val succeeded = (result as? Boolean) == true
                    if (!succeeded) {
                        Log.w("GeminiPrivateBridge", GeminiPrivateBridge.buildDebugUnlockMessage(bridge, key))
                    }
                    unlocked = succeeded
                } catch (e: Throwable) {
                    Log.w("GeminiPrivateBridge", GeminiPrivateBridge.buildDebugUnlockMessage(bridge, key), e)
                }
            }
            if (unlocked) {
                unlockedState.value = true
                onUnlockedChanged(true)
                // The input is cleared only on success, so a rejected key stays in the field for
                // editing.
                keyInput.value = ""
                logTemplate(onLog, successTemplate, logKey)
            } else {
                // The instance is read again instead of reusing bridge, so the failure log shows
                // the instance as it is when logging.
                val currentBridge = GeminiPrivateBridge.instance
                logTemplate(
                    onLog,
                    failureTemplate,
                    logKey,
                    if (currentBridge == null) "bridge instance=null" else GeminiPrivateBridge.buildDebugInfo(currentBridge),
                )
                // failureMessage goes to onLog as a second, separate entry after the formatted
                // template.
                onLog(failureMessage)
            }
        }
    }
}

// Resets the subtitle typography preferences, applies them to mpv and reads the applied values back.
class ResetSubtitleTypographyAction(
    private val preferences: SubtitlePreferences,
    private val bold: MutableState<Boolean>,
    private val italic: MutableState<Boolean>,
    private val justification: MutableState<SubtitleJustification>,
    private val font: MutableState<String>,
    private val fontSize: MutableState<Int>,
    private val borderStyle: MutableState<SubtitlesBorderStyle>,
    private val borderSize: MutableState<Int>,
    private val shadowOffset: MutableState<Int>,
) : () -> Unit {
    override operator fun invoke() {
        // Every block below follows the same order. It deletes the stored value, then calls get(),
        // which returns the preference's default now that nothing is stored, and writes that value
        // to the matching mpv property.
        val preferenceStore = preferences.preferenceStore
        val boldPreference = preferenceStore.getBoolean("pref_bold_subtitles", false)
        boldPreference.delete()
        MPVLib.setPropertyBoolean("sub-bold", boldPreference.get())
        val italicPreference = preferenceStore.getBoolean("pref_italic_subtitles", false)
        italicPreference.delete()
        MPVLib.setPropertyBoolean("sub-italic", italicPreference.get())
        val overrideAssPreference = preferenceStore.getBoolean("pref_override_subtitles_ass", false)
        overrideAssPreference.delete()
        // The override-ASS preference is applied to mpv's sub-ass-justify property.
        MPVLib.setPropertyBoolean("sub-ass-justify", overrideAssPreference.get())
        val justificationPreference = preferences.subtitleJustification()
        justificationPreference.delete()
        // Enum-backed preferences are sent to mpv as the string in their value field.
        MPVLib.setPropertyString("sub-justify", justificationPreference.get().value)
        val fontPreference = preferenceStore.getString("pref_subtitle_font", "Sans Serif")
        fontPreference.delete()
        MPVLib.setPropertyString("sub-font", fontPreference.get())
        val fontSizePreference = preferenceStore.getInt(55, "pref_subtitles_font_size")
        fontSizePreference.delete()
        MPVLib.setPropertyInt("sub-font-size", fontSizePreference.get())
        val borderSizePreference = preferenceStore.getInt(3, "pref_sub_border_size")
        borderSizePreference.delete()
        MPVLib.setPropertyInt("sub-border-size", borderSizePreference.get())
        val shadowOffsetPreference = preferenceStore.getInt(0, "sub_shadow_offset")
        shadowOffsetPreference.delete()
        MPVLib.setPropertyInt("sub-shadow-offset", shadowOffsetPreference.get())
        val borderStylePreference = preferences.borderStyleSubtitles()
        borderStylePreference.delete()
        MPVLib.setPropertyString("sub-border-style", borderStylePreference.get().value)

        // The UI state is read back from mpv only after all the writes, so it shows what mpv
        // actually holds.
        bold.value = MPVLib.getPropertyBoolean("sub-bold")
        italic.value = MPVLib.getPropertyBoolean("sub-italic")
        // first throws NoSuchElementException when no entry's value equals mpv's string. The
        // justification string mpv returns must therefore match one of the enum values.
        justification.value = SubtitleJustification.entries.first {
            it.value == MPVLib.getPropertyString("sub-justify")
        }
        font.value = MPVLib.getPropertyString("sub-font")
        fontSize.value = MPVLib.getPropertyInt("sub-font-size")
        borderStyle.value = SubtitlesBorderStyle.entries.first {
            it.value == MPVLib.getPropertyString("sub-border-style")
        }
        borderSize.value = MPVLib.getPropertyInt("sub-border-size")
        shadowOffset.value = MPVLib.getPropertyInt("sub-shadow-offset")
    }
}
