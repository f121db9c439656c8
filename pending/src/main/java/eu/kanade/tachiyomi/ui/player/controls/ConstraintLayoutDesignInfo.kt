/*
 * Attaches the given Measurer to the receiver's semantics as its constraint-layout design-info
 * provider, so design-info queries are answered from that Measurer's state.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

private class ConstraintLayoutDesignInfo(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }
}
