/*
 * Re-runs FlipCard__qGb434 with the card's index and symbol, its revealed, used, selected and
 * enabled flags, both colours, the label, modifier and click handler captured at construction,
 * using the Composer passed as the first argument and ignoring the second.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class CouncilCodeLockKtExternalSyntheticLambda21(
    val index: Int,
    val symbol: String,
    val revealed: Boolean,
    val used: Boolean,
    val selected: Boolean,
    val frontColor: Long,
    val backColor: Long,
    val enabled: Boolean,
    val label: String,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // changed has its lowest bit set before going through updateChangedFlags.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        CouncilCodeLockKt.FlipCard__qGb434(
            index,
            symbol,
            revealed,
            used,
            selected,
            frontColor,
            backColor,
            enabled,
            label,
            modifier,
            onClick,
            composer,
            updateChangedFlags,
        )
        return Unit
    }
}
