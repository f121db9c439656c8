/*
 * Pairs the tab index to switch to with whether an edge bounce should play.
 */
package eu.kanade.presentation.components

data class InstantTabSwitchDecision(
    val targetIndex: Int,
    val shouldBounceEdge: Boolean,
)
