/*
 * Writes one value from a novel reader settings control into the setting chosen by classId, then
 * runs callback. Each branch casts the untyped argument to the type its setting holds and turns
 * slider floats into stored values. It then writes either to the per-source override for sourceId
 * or to the global preference, depending on sourceOverride. classId, sourceOverride and sourceId
 * are fixed at construction, so one instance always targets the same setting and the same store.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import kotlin.math.roundToInt

// Applies a changed general-tab setting either to the source override or to the global preference.
class GeneralTabLambda(
    private val preferences: NovelReaderPreferences,
    private val sourceOverride: Boolean,
    private val sourceId: Long,
    private val callback: () -> Unit,
    private val classId: Int,
) : (Any?) -> Unit {
    /**
     * p1 must have the runtime type its branch casts to (Boolean, Float or one of the two enums),
     * or the cast throws ClassCastException before anything is written and callback is never
     * reached.
     */
    override fun invoke(p1: Any?) {
        // Cases 0 to 28 each name one setting; any other classId, negative ones included, falls to
        // the else branch and is treated as the showKindleInfoBlock toggle.
        when (classId) {
            // Boolean toggles share one shape: with sourceOverride set, the lambda given to
            // updateSourceOverride returns a copy of the override it receives with only this field
            // changed, and the global preference is left alone; otherwise only the global
            // preference is set.
            0 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(ttsEnabled = value) } else preferences.ttsEnabled().set(value)
                }
            1 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(swipeGestures = value) } else preferences.swipeGestures().set(value)
                }
            2 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(swipeToNextChapter = value) } else preferences.swipeToNextChapter().set(value)
                }
            3 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(swipeToPrevChapter = value) } else preferences.swipeToPrevChapter().set(value)
                }
            4 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(tapToScroll = value) } else preferences.tapToScroll().set(value)
                }
            5 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(pageReader = value) } else preferences.pageReader().set(value)
                }
            // Slider floats go through roundToInt first, which rounds halves upward (2.5 gives 3,
            // 2.4 gives 2), and resolveSliderValue then maps that integer against this setting's
            // option list.
            6 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveSliderValue(v, novelPageTurnSpeedSliderOptions).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(pageTurnSpeed = it) }, { preferences.pageTurnSpeed() })
                    }
                }
            // Same path as case 6, resolved against the intensity option list.
            7 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveSliderValue(v, novelPageTurnIntensitySliderOptions).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(pageTurnIntensity = it) }, { preferences.pageTurnIntensity() })
                    }
                }
            // Same path as case 6, resolved against the shadow-intensity option list.
            8 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveSliderValue(v, novelPageTurnShadowIntensitySliderOptions).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(pageTurnShadowIntensity = it) }, { preferences.pageTurnShadowIntensity() })
                    }
                }
            // Resolved against the activation-zone option list, which case 15 also uses.
            9 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveSliderValue(v, novelPageTurnActivationZoneSliderOptions).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(pageTurnActivationZone = it) }, { preferences.pageTurnActivationZone() })
                    }
                }
            // Plain toggle like case 0; the value is stored as given.
            10 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(preferWebViewRenderer = value) } else preferences.preferWebViewRenderer().set(value)
                }
            11 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(richNativeRendererExperimental = value) } else preferences.richNativeRendererExperimental().set(value)
                }
            12 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(showPageChapterTitle = value) } else preferences.showPageChapterTitle().set(value)
                }
            // Enum choices need no conversion; the selected constant is stored as it arrives.
            13 ->
                (p1 as NovelPageTransitionStyle).let { v ->
                    val value = v
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(pageTransitionStyle = value) } else preferences.pageTransitionStyle().set(value)
                }
            // This speed uses its own resolver instead of resolveSliderValue with an option list.
            14 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveNovelBookFlipAnimationSpeedSliderValue(v).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(bookFlipAnimationSpeed = it) }, { preferences.bookFlipAnimationSpeed() })
                    }
                }
            // Shares the activation-zone option list with case 9, so the dead-zone slider resolves
            // through the same steps as the page-turn activation zone.
            15 ->
                (p1 as Float).roundToInt().let { v ->
                    resolveSliderValue(v, novelPageTurnActivationZoneSliderOptions).let { value ->
                        generalTabUpdate(sourceOverride, preferences, sourceId, value, { copy(swipeToNextChapterDeadZone = it) }, { preferences.swipeToNextChapterDeadZone() })
                    }
                }
            16 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(useVolumeButtons = value) } else preferences.useVolumeButtons().set(value)
                }
            17 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(bionicReading = value) } else preferences.bionicReading().set(value)
                }
            // Stored as the chosen enum constant, the same way as case 13.
            18 ->
                (p1 as NovelAutoScrollChapterEndBehavior).let { v ->
                    val value = v
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(autoScrollChapterEndBehavior = value) } else preferences.autoScrollChapterEndBehavior().set(value)
                }
            19 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(autoScrollAdaptiveDelay = value) } else preferences.autoScrollAdaptiveDelay().set(value)
                }
            // The rounded value is clamped before scaling: 3.6 rounds to 4 and is stored as 4000L,
            // 12.0 clamps to 10 and becomes 10000L, and any negative input becomes 0L; multiplying
            // by 1000L makes the stored value a Long.
            20 ->
                // Slider gives whole seconds; stored in milliseconds
                ((p1 as Float).roundToInt().coerceIn(0, 10) * 1000L).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(autoScrollEndPauseMs = value) } else preferences.autoScrollEndPauseMs().set(value)
                }
            // Speed is clamped to 1..100 before autoScrollSpeedToInterval turns it into the stored
            // interval, so 0.3 (rounding to 0) is treated as 1 and 140.0 as 100.
            21 ->
                (p1 as Float).roundToInt().let { v ->
                    autoScrollSpeedToInterval(v.coerceIn(1, 100)).let { value ->
                        if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(autoScrollInterval = value) } else preferences.autoScrollInterval().set(value)
                    }
                }
            // Unlike cases 20 and 21, the offset is stored as the rounded integer with no
            // clamping, so any range limit comes from the slider itself.
            22 ->
                (p1 as Float).roundToInt().let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(autoScrollOffset = value) } else preferences.autoScrollOffset().set(value)
                }
            // The remaining cases, this one and the else branch included, are toggles with the
            // same override-or-global shape as case 0.
            23 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(verticalSeekbar = value) } else preferences.verticalSeekbar().set(value)
                }
            24 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(prefetchNextChapter = value) } else preferences.prefetchNextChapter().set(value)
                }
            25 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(fullScreenMode = value) } else preferences.fullScreenMode().set(value)
                }
            26 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(keepScreenOn = value) } else preferences.keepScreenOn().set(value)
                }
            27 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(showScrollPercentage = value) } else preferences.showScrollPercentage().set(value)
                }
            28 ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(showBatteryAndTime = value) } else preferences.showBatteryAndTime().set(value)
                }
            else ->
                (p1 as Boolean).let { value ->
                    if (sourceOverride) preferences.updateSourceOverride(sourceId) { it.copy(showKindleInfoBlock = value) } else preferences.showKindleInfoBlock().set(value)
                }
        }
        // Runs after every branch that completes its write, whichever store was used, so the
        // caller hears of each change exactly once per call.
        callback()
    }

}
