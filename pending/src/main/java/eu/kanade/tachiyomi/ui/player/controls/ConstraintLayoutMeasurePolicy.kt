/*
 * Measures and places the children of a Compose ConstraintLayout through one shared Measurer.
 * performMeasure solves the constraint set against the incoming constraints and layout direction.
 * performLayout then places the children from that same Measurer state, so it has to follow
 * performMeasure.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

private class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Read only for its side effect: this subscribes the measurement to content changes, so
        // any write to this state triggers a remeasure.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
        )
        // The same subscription for remeasure requests. ConstraintLayoutRemeasure flips this
        // boolean when a new pass is needed.
        remeasureRequesterState.value
        return layout(
            size.width,
            size.height,
        ) {
            measurer.performLayout(this, measurables)
        }
    }
}
