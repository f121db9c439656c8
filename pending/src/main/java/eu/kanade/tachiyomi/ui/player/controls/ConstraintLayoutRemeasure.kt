/*
 * Forces a fresh layout pass. Toggling the boolean changes a state that the measure policy reads,
 * and knownDirty marks the constraint set for re-evaluation.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class ConstraintLayoutRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
