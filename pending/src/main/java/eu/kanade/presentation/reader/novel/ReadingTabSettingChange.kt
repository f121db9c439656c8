/*
 * Turns a single untyped value from a reading-tab control into a write to the novel reader's
 * preferences. Each instance is fixed to one setting kind and one scope when it is built. When the
 * source-override flag is set, writes go through updateSourceOverride for the stored source id and
 * replace one field of that override copy. Otherwise the matching global preference is set.
 * Because the class is itself an (Any?) -> Unit, it can be handed straight to a control as its
 * change callback. Each call writes one setting, except a theme change, which writes three fields.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import kotlin.math.roundToInt

// Writes one reader setting, picked by kind, either globally or into the source's override.
private class ReadingTabSettingChange(
    private val preferences: NovelReaderPreferences,
    private val useSourceOverride: Boolean,
    private val sourceId: Long,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * The value's runtime type must match the kind. Each branch casts it with as, so a null, or a
     * value of another type, throws before anything is written.
     */
    override fun invoke(value: Any?) {
        // Kinds 0 through 27 each map to one setting. Any other number, negative ones included,
        // falls to the last branch and is treated as the text shadow toggle, so the value must
        // then be a Boolean.
        when (kind) {
            0 -> {
                // Kind 0 is the only branch that expects a TextAlign; any other value type makes
                // this cast fail.
                val alignment = value as TextAlign
                if (useSourceOverride) {
                    // copy keeps every other field of the override as it is and replaces only the
                    // text alignment.
                    preferences.updateSourceOverride(sourceId) { it.copy(textAlign = alignment) }
                } else {
                    preferences.textAlign().set(alignment)
                }
            }
            // Kinds 1 to 3 pass the scope flag, preferences and source id on to shared helpers
            // instead of choosing the scope here.
            1 -> updateScreenFloatSetting(useSourceOverride, preferences, sourceId, value as Float)
            2 -> updateScreenBooleanSetting(useSourceOverride, preferences, sourceId, value as Boolean)
            3 -> updateScreenSecondFloatSetting(useSourceOverride, preferences, sourceId, value as Float)
            4 -> {
                val mode = value as NovelTtsHighlightMode
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsHighlightMode = mode) }
                } else {
                    preferences.ttsHighlightMode().set(mode)
                }
            }
            5 -> {
                // Kinds 5 to 11 are Boolean TTS options that share one shape: cast the value, then
                // write either to the override or to the global preference.
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsWordHighlightEnabled = enabled) }
                } else {
                    preferences.ttsWordHighlightEnabled().set(enabled)
                }
            }
            6 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsAutoAdvanceChapter = enabled) }
                } else {
                    preferences.ttsAutoAdvanceChapter().set(enabled)
                }
            }
            7 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsFollowAlong = enabled) }
                } else {
                    preferences.ttsFollowAlong().set(enabled)
                }
            }
            8 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsPauseOnManualNavigation = enabled) }
                } else {
                    preferences.ttsPauseOnManualNavigation().set(enabled)
                }
            }
            9 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsKeepScreenOnDuringPlayback = enabled) }
                } else {
                    preferences.ttsKeepScreenOnDuringPlayback().set(enabled)
                }
            }
            10 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsPreferTranslatedText = enabled) }
                } else {
                    preferences.ttsPreferTranslatedText().set(enabled)
                }
            }
            11 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsReadChapterTitle = enabled) }
                } else {
                    preferences.ttsReadChapterTitle().set(enabled)
                }
            }
            12 -> {
                // The control reports a percent. Dividing by 100 stores a multiplier, so a slider
                // value of 150 becomes 1.5 and 100 becomes 1.0.
                val multiplier = (value as Float) / 100f
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsSpeechRate = multiplier) }
                } else {
                    preferences.ttsSpeechRate().set(multiplier)
                }
            }
            13 -> {
                // Pitch uses the same percent-to-multiplier scale as speech rate, so 80 is saved
                // as 0.8.
                val multiplier = (value as Float) / 100f
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(ttsPitch = multiplier) }
                } else {
                    preferences.ttsPitch().set(multiplier)
                }
            }
            14 -> {
                // Shadow blur and the two shadow offsets are stored as the raw Float, with no
                // rounding or scaling.
                val px = value as Float
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(textShadowBlur = px) }
                } else {
                    preferences.textShadowBlur().set(px)
                }
            }
            15 -> {
                val px = value as Float
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(textShadowX = px) }
                } else {
                    preferences.textShadowX().set(px)
                }
            }
            16 -> {
                val px = value as Float
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(textShadowY = px) }
                } else {
                    preferences.textShadowY().set(px)
                }
            }
            17 -> {
                // The font family string is stored as given; this branch does not check it against
                // any list.
                val family = value as String
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(fontFamily = family) }
                } else {
                    preferences.fontFamily().set(family)
                }
            }
            18 -> {
                val theme = value as NovelReaderTheme
                ThemeModeSelection(theme)
                // In override scope, the theme and both colors are written by three separate
                // updateSourceOverride calls, each applying one copy. In both scopes the colors
                // are reset after the theme, so picking a theme replaces colors chosen before it.
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(theme = theme) }
                    preferences.updateSourceOverride(sourceId) { it.copy(backgroundColor = "") }
                    preferences.updateSourceOverride(sourceId) { it.copy(textColor = "") }
                } else {
                    preferences.theme().set(theme)
                    preferences.backgroundColor().set("")
                    preferences.textColor().set("")
                }
            }
            19 -> {
                // The Float slider value is rounded to the nearest Int before it is stored, so
                // 42.6 is saved as 43.
                val strength = ((value as Float).roundToInt())
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) {
                        it.copy(nativeTextureStrengthPercent = strength)
                    }
                } else {
                    preferences.nativeTextureStrengthPercent().set(strength)
                }
            }
            20 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(oledEdgeGradient = enabled) }
                } else {
                    preferences.oledEdgeGradient().set(enabled)
                }
            }
            21 -> {
                // The preset is stored as one value; this branch does not change font size, family
                // or other individual typography fields.
                val preset = value as NovelReaderTypographyPreset
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(typographyPreset = preset) }
                } else {
                    preferences.typographyPreset().set(preset)
                }
            }
            22 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(pageEdgeShadow = enabled) }
                } else {
                    preferences.pageEdgeShadow().set(enabled)
                }
            }
            23 -> {
                // Opacity is stored exactly as the control reports it, with no division by 100 as
                // in the speech branches.
                val opacity = value as Float
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(pageEdgeShadowAlpha = opacity) }
                } else {
                    preferences.pageEdgeShadowAlpha().set(opacity)
                }
            }
            24 -> {
                // Font size is rounded the same way as texture strength, so 17.4 becomes 17.
                val size = (value as Float).roundToInt()
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(fontSize = size) }
                } else {
                    preferences.fontSize().set(size)
                }
            }
            25 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    // Kinds 25 to 27 force indentation, bold and italic. Each toggle is stored on
                    // its own, so bold and italic can both be on.
                    preferences.updateSourceOverride(sourceId) { it.copy(forceParagraphIndent = enabled) }
                } else {
                    preferences.forceParagraphIndent().set(enabled)
                }
            }
            26 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(forceBoldText = enabled) }
                } else {
                    preferences.forceBoldText().set(enabled)
                }
            }
            27 -> {
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(forceItalicText = enabled) }
                } else {
                    preferences.forceItalicText().set(enabled)
                }
            }
            else -> {
                // This is the fallback branch. A kind outside 0..27, for example 28, writes the
                // text shadow toggle.
                val enabled = value as Boolean
                if (useSourceOverride) {
                    preferences.updateSourceOverride(sourceId) { it.copy(textShadow = enabled) }
                } else {
                    preferences.textShadow().set(enabled)
                }
            }
        }
    }
}
