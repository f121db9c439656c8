/*
 * Wraps the reorderable list state's dragging flag as a no-argument Boolean function that reads it
 * fresh on each call.
 */
package eu.kanade.presentation.series.manga

import sh.calvin.reorderable.ReorderableLazyListState

private class AnyItemDraggingCheck(
    private val state: ReorderableLazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean = state.isAnyItemDragging
}
