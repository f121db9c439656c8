/*
 * Holds three captured values and, depending on `$r8$classId`, either draws the default slider
 * thumb or lays out a time-picker clock face. The field names fit only case 0: in case 1,
 * `$interactionSource` holds TimePickerColors and `$colors` holds an AnalogTimePickerState.
 */
package androidx.compose.material3

import androidx.collection.IntList
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.tokens.TimePickerTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda2`

class `SliderKt$Slider$2` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `$interactionSource`: Any?
    @JvmField val `$colors`: Any?
    @JvmField val `$enabled`: Boolean

    constructor(interactionSource: Any?, colors: Any?, enabled: Boolean, classId: Int) {
        this.`$r8$classId` = classId
        this.`$interactionSource` = interactionSource
        this.`$colors` = colors
        this.`$enabled` = enabled
    }

    override fun invoke(first: Any?, composer: Any?, changed: Any?): Any? {
        when (`$r8$classId`) {
            // Case 0 ignores its first argument and the incoming flags, and passes a fixed flag
            // value to the thumb.
            0 -> {
                SliderDefaults.Thumb_9LiSoMs(`$interactionSource` as MutableInteractionSourceImpl, null, `$colors` as SliderColors, `$enabled`, 0L, composer as Composer, 196608)
            }
            else -> {
                val usedVerticalSpaces = first as IntList
                val modifierSize = SizeKt.size_3ABfNKs(Modifier, TimePickerTokens.ClockDialContainerSize)
                val gapComposer = composer as GapComposer
                // The semantics lambda is built once and stored in the composer's slot, so later
                // compositions read it back instead of creating a new one.
                var rememberedSemantics = gapComposer.rememberedValue()
                if (rememberedSemantics === Composer.Empty) {
                    rememberedSemantics = `SaversKt$$ExternalSyntheticLambda2`(2)
                    gapComposer.updateRememberedValue(rememberedSemantics)
                }
                // The clock face content is wrapped by rememberComposableLambda over the captured
                // colors, the used-space list and the state. It is laid out at
                // OuterCircleToSizeRatio inside a box of ClockDialContainerSize.
                TimePickerKt.CircularLayout(
                    SemanticsModifierKt.semantics(modifierSize, false, rememberedSemantics as Function1<*, *>),
                    TimePickerKt.OuterCircleToSizeRatio,
                    Expect_jvmKt.rememberComposableLambda(-99063847, `TimePickerKt$ClockFace$1$2`(`$interactionSource` as TimePickerColors, usedVerticalSpaces, `$colors` as AnalogTimePickerState, `$enabled`), gapComposer),
                    gapComposer,
                    432,
                )
            }
        }
        return Unit
    }
}
