/*
 * Decides what happens when a drag gesture on the tabs is released. It reads the drag distance
 * that has built up in the shared float ref and picks a neighbouring tab or an edge bounce. It
 * reports any new index through onTargetSelected and then resets the ref for the next drag. An
 * edge bounce launches a coroutine on the given scope that pushes edgeBounceTargetPx out by
 * maxBouncePx and sets it back to 0 after 90 ms.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class TabbedScreenAuroraSwipeRelease(
    private val index: Int,
    private val tabs: ImmutableList<Tab>,
    private val ref: Ref.FloatRef,
    private val threshold: Float,
    private val scope: CoroutineScope,
    private val onTargetSelected: (Int) -> Unit,
    private val maxBouncePx: Float,
    private val edgeBounceTargetPx: MutableFloatState,
) : () -> kotlin.Unit {
    override fun invoke() {
        val lastIndex = tabs.lastIndex
        val dragDeltaPx = ref.element
        val swipeDecision = when {
            lastIndex <= 0 -> InstantTabSwitchDecision(0, false)
            // Drags shorter than threshold keep the current tab; with threshold 40, a drag of -25
            // stays on index.
            abs(dragDeltaPx) < threshold -> InstantTabSwitchDecision(index, false)
            // A positive drag goes to the previous tab; on the first tab it bounces instead.
            dragDeltaPx > 0f -> if (index <= 0) {
                InstantTabSwitchDecision(0, true)
            } else {
                InstantTabSwitchDecision(index - 1, false)
            }
            index >= lastIndex -> InstantTabSwitchDecision(lastIndex, true)
            else -> InstantTabSwitchDecision(index + 1, false)
        }
        val shouldBounceEdge = swipeDecision.shouldBounceEdge
        val targetIndex = swipeDecision.targetIndex
        if (shouldBounceEdge) {
            // The sign is read here, before the ref is cleared at the end of invoke.
            val direction = if (ref.element > 0f) 1f else -1f
            scope.launch {
                edgeBounceTargetPx.value = direction * maxBouncePx
                delay(90)
                edgeBounceTargetPx.value = 0f
            }
        } else {
            edgeBounceTargetPx.value = 0f
        }
        if (targetIndex != index) {
            onTargetSelected(targetIndex)
        }
        // Cleared after the decision so the next gesture starts from zero.
        ref.element = 0f
    }
}
