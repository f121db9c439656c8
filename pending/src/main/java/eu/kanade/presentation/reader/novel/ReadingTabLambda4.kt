/*
 * Handles the margin, line height and paragraph spacing sliders of the reading tab, fills the
 * appearance mode and background texture lists, and forwards any other int slider, with the branch
 * chosen by classId. Each write goes to the override for sourceId when isPerSource is set, and to
 * the global preference otherwise. The typography branches write the CUSTOM preset before the
 * value, so an edited value is not left under a named preset.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import kotlin.math.roundToInt

/**
 * Reading tab slider and list callbacks, selected by [classId]. Changing a typography value
 * switches the preset to custom first.
 */
class ReadingTabLambda4(
    val target: Any,
    val isPerSource: Boolean,
    val preferences: NovelReaderPreferences,
    val sourceId: Long,
    val classId: Int,
) : (Any?) -> Any? {

    /**
     * This constructor reorders its arguments and stores settings as target. The else branch
     * expects target to be a MutableIntState, so that branch must be built with the primary
     * constructor.
     */
    constructor(
        classId: Int,
        sourceId: Long,
        preferences: NovelReaderPreferences,
        settings: NovelReaderSettings,
        isPerSource: Boolean,
    ) : this(settings, isPerSource, preferences, sourceId, classId)

    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> {
                val settings = target as NovelReaderSettings
                val it = p0 as Float
                val preset = NovelReaderTypographyPreset.CUSTOM
                // The preset write is skipped when the preset is already CUSTOM, so repeated
                // slider changes do not write it again.
                if (settings.typographyPreset != preset) {
                    val presetUpdate = ReadingTabLambda53(3)
                    if (isPerSource) {
                        preferences.updateSourceOverride(sourceId, GeneralTabLambda0(presetUpdate, preset, 2))
                    } else {
                        preferences.typographyPreset().set(preset)
                    }
                }
                // Margin is stored as an int, e.g. 15.6f is stored as 16.
                val normalized = it.roundToInt()
                val marginUpdate = ReadingTabLambda53(4)
                if (isPerSource) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(marginUpdate, normalized, 2))
                } else {
                    preferences.margin().set(normalized)
                }
                return Unit
            }
            // Emits one item per appearance mode entry with a null key, so items are identified by
            // their position and the enum order sets the list order.
            1 -> {
                val settings = target as NovelReaderSettings
                val scope = p0 as LazyListScope
                val entries = NovelReaderAppearanceMode.entries
                val size = entries.size
                val contentType = ReadingTabAppearanceModeContentType(entries)
                val itemContent = ReadingTabAppearanceModeItemContent(entries, settings, isPerSource, preferences, sourceId)
                scope.items(size, null, contentType, composableLambdaInstance(802480018, true, itemContent))
                return Unit
            }
            // Builds the background texture list the same way as the appearance mode list: one
            // unkeyed item per enum entry.
            2 -> {
                val settings = target as NovelReaderSettings
                val scope = p0 as LazyListScope
                val entries = NovelReaderBackgroundTexture.entries
                val size = entries.size
                val contentType = ReadingTabBackgroundTextureContentType(entries)
                val itemContent = ReadingTabBackgroundTextureItemContent(entries, settings, isPerSource, preferences, sourceId)
                scope.items(size, null, contentType, composableLambdaInstance(802480018, true, itemContent))
                return Unit
            }
            // Unlike margin and spacing, line height is stored as the raw Float without rounding.
            3 -> {
                val settings = target as NovelReaderSettings
                val lineHeight = p0 as Float
                val preset = NovelReaderTypographyPreset.CUSTOM
                if (settings.typographyPreset != preset) {
                    val presetUpdate = ReadingTabLambda53(26)
                    if (isPerSource) {
                        preferences.updateSourceOverride(sourceId, GeneralTabLambda0(presetUpdate, preset, 2))
                    } else {
                        preferences.typographyPreset().set(preset)
                    }
                }
                val lineHeightUpdate = ReadingTabLambda53(27)
                if (isPerSource) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(lineHeightUpdate, lineHeight, 2))
                } else {
                    preferences.lineHeight().set(lineHeight)
                }
                return Unit
            }
            4 -> {
                val settings = target as NovelReaderSettings
                val it2 = p0 as Float
                val preset = NovelReaderTypographyPreset.CUSTOM
                if (settings.typographyPreset != preset) {
                    val presetUpdate = ReadingTabLambda53(10)
                    if (isPerSource) {
                        preferences.updateSourceOverride(sourceId, GeneralTabLambda0(presetUpdate, preset, 2))
                    } else {
                        preferences.typographyPreset().set(preset)
                    }
                }
                // Paragraph spacing is rounded the same way as margin, e.g. 7.4f is stored as 7.
                val normalized2 = it2.roundToInt()
                val spacingUpdate = ReadingTabLambda53(11)
                if (isPerSource) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(spacingUpdate, normalized2, 2))
                } else {
                    preferences.paragraphSpacing().set(normalized2)
                }
                return Unit
            }
            else -> {
                // Any classId other than 0 to 4 lands here and needs target to be an int state.
                val state = target as MutableIntState
                val floatValue = p0 as Float
                // Returns whatever onIntSliderValueChange returns, while every other branch
                // returns Unit.
                return onIntSliderValueChange(state, isPerSource, preferences, sourceId, floatValue)
            }
        }
    }
}
