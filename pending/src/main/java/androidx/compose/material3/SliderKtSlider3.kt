/*
 * Draws either the default slider track or a dropdown label with an arrow, depending on which
 * constructor built the object. The (content, enabled) constructor sets `$r8$classId` to 1, and
 * the (enabled, colors) constructor sets it to 0. In case 1, `$colors` holds the content lambda
 * and `$enabled` acts as the expanded state.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.internal.`Icons$Filled`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.vector.ImageVector

class `SliderKt$Slider$3` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `$colors`: Any?
    @JvmField val `$enabled`: Boolean

    constructor(content: ComposableLambdaImpl, enabled: Boolean) {
        this.`$r8$classId` = 1
        this.`$colors` = content
        this.`$enabled` = enabled
    }

    constructor(enabled: Boolean, sliderColors: SliderColors) {
        this.`$r8$classId` = 0
        this.`$enabled` = enabled
        this.`$colors` = sliderColors
    }

    override fun invoke(first: Any?, composer: Any?, changed: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                val sliderState = first as SliderState
                val changedFlags = (changed as Number).toInt()
                // Only bits 1 to 3 of the incoming flags are kept before the fixed bits are added:
                // changed 7 gives 7 and 14, which is 6.
                SliderDefaults.Track_4EFweAY(sliderState, null, `$enabled`, `$colors` as SliderColors, null, null, 0.0f, 0.0f, composer as Composer, (changedFlags and 14) or 0x6000000)
            }
            else -> {
                val changedFlags = (changed as Number).toInt()
                val gapComposer = composer as GapComposer
                // For changed 16, 16 and 17 is 16, so the first argument is false and bit 0 is 0.
                // For changed 0 the first argument is true. When shouldExecute returns false, the
                // group is skipped.
                if (gapComposer.shouldExecute((changedFlags and 17) != 16, changedFlags and 1)) {
                    (`$colors` as ComposableLambdaImpl).invoke(gapComposer, 0)
                    OffsetKt.Spacer(gapComposer, SizeKt.size_3ABfNKs(Modifier, ButtonDefaults.IconSpacing))
                    val arrowDropDown: ImageVector = `Icons$Filled`.`getArrowDropDown$material3`()
                    val expanded = `$enabled`
                    val contentDescription: String
                    // Each branch opens its own replace group with a distinct key and closes it,
                    // so flipping expanded replaces one group with the other instead of reusing
                    // it.
                    if (expanded) {
                        gapComposer.startReplaceGroup(1509384391)
                        contentDescription = `Icons$Filled`.getString_2EP1pXo(gapComposer, com.tadami.aurora.R.string.m3c_date_picker_switch_to_day_selection)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1509478662)
                        contentDescription = `Icons$Filled`.getString_2EP1pXo(gapComposer, com.tadami.aurora.R.string.m3c_date_picker_switch_to_year_selection)
                        gapComposer.end(false)
                    }
                    // The same flag turns the arrow 180 degrees when expanded and leaves it at 0
                    // otherwise.
                    IconKt.Icon_ww6aTOc_2(arrowDropDown, contentDescription, BlurKt.rotate(Modifier, if (expanded) 180.0f else 0.0f), 0L, gapComposer, 0, 8)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
