/*
 * Pairs a swipe action's icon with whether that action is an undo.
 */
package eu.kanade.presentation.entries.novel

internal data class NovelSwipeActionSpec(
    val icon: NovelSwipeIcon,
    val isUndo: Boolean,
)
