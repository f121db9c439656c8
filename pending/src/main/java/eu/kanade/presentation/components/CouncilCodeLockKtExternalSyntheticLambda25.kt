/*
 * Holds one of two composable callbacks picked by constructor and stored in variant. Variant 0
 * calls HazardBar_3J_VO9M with the colour and modifier, and variant 1 calls
 * CalendarIndicator_PZ_HvWI with number, colour and modifier. The field number serves differently
 * per variant: in variant 0 it holds the changed bits, and in variant 1 it is the first argument
 * passed to CalendarIndicator_PZ_HvWI.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import priverix.feature.upcoming.components.calendar.CalendarIndicatorKt

class CouncilCodeLockKtExternalSyntheticLambda25 : Function2<Any?, Any?, Any?> {
    val variant: Int
    val number: Int
    val color: Long
    val modifier: Modifier

    constructor(i: Int, l: Long, modifier: Modifier, i1: Int) {
        variant = 1
        number = i
        color = l
        this.modifier = modifier
    }

    constructor(l: Long, modifier: Modifier, i: Int) {
        variant = 0
        color = l
        this.modifier = modifier
        number = i
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o as Composer
                val updateChangedFlags = Updater.updateChangedFlags(number or 1)
                CouncilCodeLockKt.HazardBar_3J_VO9M(color, modifier, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val composer = o as Composer
                // This branch passes a fixed flag value rather than captured bits.
                val updateChangedFlags = Updater.updateChangedFlags(49)
                CalendarIndicatorKt.CalendarIndicator_PZ_HvWI(number, color, modifier, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
