/*
 * Turns a raw slider position into a display label for one page turn setting. The Float is rounded
 * to an Int and converted to a setting value through the option list or helper that classId picks.
 * resolveNovelPageTurnSliderLabel then looks that value up in the label map. The map and classId
 * are fixed at construction, so one instance serves one slider.
 */
package eu.kanade.presentation.reader.novel

import kotlinx.collections.immutable.PersistentMap
import kotlin.math.roundToInt

// Maps a slider position to the label of the matching page turn option.
class NovelPageTurnSliderLabelResolver(
    private val map: PersistentMap<*, *>,
    private val classId: Int,
) : Function1<Float, Any?> {
    /**
     * roundToInt rounds halves upward, so 1.5 becomes 2 and 1.4 becomes 1; a NaN position throws
     * instead of yielding a label.
     */
    override fun invoke(p0: Float): Any? =
        when (classId) {
            0 -> {
                resolveNovelPageTurnSliderLabel(
                    value = resolveSliderValue(p0.roundToInt(), novelPageTurnIntensitySliderOptions),
                    entries = map,
                )
            }
            1 -> {
                resolveNovelPageTurnSliderLabel(
                    value = resolveSliderValue(p0.roundToInt(), novelPageTurnShadowIntensitySliderOptions),
                    entries = map,
                )
            }
            2 -> resolveNovelPageTurnSliderLabel(
                value = resolveSliderValue(p0.roundToInt(), novelPageTurnActivationZoneSliderOptions),
                entries = map,
            )
            // Flip animation speed goes through its own resolver instead of an option list.
            3 -> {
                resolveNovelPageTurnSliderLabel(
                    value = resolveNovelBookFlipAnimationSpeedSliderValue(p0.roundToInt()),
                    entries = map,
                )
            }
            // Cases 2 and 4 use the same activation zone options, so they give the same label for
            // the same position.
            4 -> resolveNovelPageTurnSliderLabel(
                value = resolveSliderValue(p0.roundToInt(), novelPageTurnActivationZoneSliderOptions),
                entries = map,
            )
            else -> resolveNovelPageTurnSliderLabel(
                value = resolveSliderValue(p0.roundToInt(), novelPageTurnSpeedSliderOptions),
                entries = map,
            )
        }
}
