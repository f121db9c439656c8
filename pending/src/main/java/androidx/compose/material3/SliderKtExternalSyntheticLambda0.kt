/*
 * Holds the eleven arguments of one SliderKt.Slider call and, when invoked with a composer, makes
 * that same call again with them, so the slider can be composed again from unchanged inputs.
 */
package androidx.compose.material3

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.ranges.ClosedFloatingPointRange

class `SliderKt$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: Float,
    @JvmField val `f$1`: Function1<*, *>,
    @JvmField val `f$2`: Modifier,
    @JvmField val `f$3`: Boolean,
    @JvmField val `f$4`: ClosedFloatingPointRange<*>,
    @JvmField val `f$5`: Int,
    @JvmField val `f$6`: Function0<*>,
    @JvmField val `f$7`: SliderColors,
    @JvmField val `f$8`: MutableInteractionSourceImpl,
    @JvmField val `f$9`: Int,
    @JvmField val `f$10`: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // OR-ing 1 sets the lowest bit of the stored flags in f$9, the bit that the id-6 branch of
        // SliderKt$$ExternalSyntheticLambda2 reads as its force flag; 6 becomes 7 and 7 stays 7.
        val updateChangedFlags = Updater.updateChangedFlags(`f$9` or 1)
        SliderKt.Slider(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`,
            composer, updateChangedFlags, `f$10`,
        )
        return Unit
    }
}
